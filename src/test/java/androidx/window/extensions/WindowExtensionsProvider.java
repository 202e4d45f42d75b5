package androidx.window.extensions;

import androidx.window.extensions.layout.WindowLayoutComponent;

/**
 * The device's window extensions as a test sets them: a layout component (none by default) at an
 * API level.
 */
public class WindowExtensionsProvider {
    public static WindowLayoutComponent component;
    public static int level;

    public static Extensions getWindowExtensions() {
        return new Extensions();
    }

    public static class Extensions {
        public WindowLayoutComponent getWindowLayoutComponent() {
            return component;
        }

        public int getVendorApiLevel() {
            return level;
        }
    }
}
