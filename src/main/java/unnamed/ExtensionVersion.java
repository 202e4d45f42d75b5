package unnamed;

import java.math.BigInteger;

/**
 * A sidecar version, major.minor.patch; number orders versions.
 */
public final class ExtensionVersion {
    public static final ExtensionVersion MINIMUM = new ExtensionVersion(0, 1, 0);

    public final LazyValue number;

    public ExtensionVersion(int major, int minor, int patch) {
        this.number = new LazyValue(() -> BigInteger.valueOf(major).shiftLeft(32).or(BigInteger.valueOf(minor))
                .shiftLeft(32).or(BigInteger.valueOf(patch)));
    }

    /**
     * The device's window-extensions API level, 0 where it has none.
     */
    public static int getLevel() {
        Object level = new ClassLoaderAdapter(StorageConfig.class.getClassLoader()).callWindowExtensions("getVendorApiLevel");
        return level instanceof Integer ? (Integer) level : 0;
    }
}
