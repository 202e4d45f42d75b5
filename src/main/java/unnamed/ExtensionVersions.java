package unnamed;

public final class ExtensionVersions {
    /**
     * The version of the device's sidecar, null where there is none or it can't be read.
     */
    public static ExtensionVersion current() {
        Object version = new ClassLoaderAdapter(StorageConfig.class.getClassLoader())
                .call("androidx.window.sidecar.SidecarProvider", null, "getApiVersion");
        if (!(version instanceof String)) {
            return null;
        }
        String[] parts = ((String) version).trim().split("\\.");
        try {
            return new ExtensionVersion(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0,
                    parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
