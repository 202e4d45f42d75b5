package unnamed;

import android.content.Context;

/**
 * Wraps the device's sidecar.
 */
public final class ExtensionAdapter {
    public final Object sidecar;

    public ExtensionAdapter(Context context) {
        Object sidecar = null;
        try {
            Class<?> provider = StorageConfig.class.getClassLoader().loadClass("androidx.window.sidecar.SidecarProvider");
            sidecar = provider.getMethod("getSidecarImpl", Context.class).invoke(null, context);
        } catch (ReflectiveOperationException | LinkageError e) {
            // No sidecar on this device.
        }
        this.sidecar = sidecar;
    }

    // True only when the device handed out a sidecar.
    public boolean validate() {
        return this.sidecar != null;
    }
}
