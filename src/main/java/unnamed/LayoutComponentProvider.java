/*
 * Fetches the device's WindowLayoutComponent reflectively through the adapter's window-extensions
 * call; the stored class loader takes no part in getComponent.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

public final class LayoutComponentProvider {
    public final ClassLoader classLoader;
    public final ClassLoaderAdapter adapter;

    public LayoutComponentProvider(ClassLoader classLoader, ClassLoaderAdapter adapter) {
        this.classLoader = classLoader;
        this.adapter = adapter;
    }

    /**
     * The device's layout component, or null where it has none.
     */
    public WindowLayoutComponent getComponent() {
        Object component = this.adapter.callWindowExtensions("getWindowLayoutComponent");
        // Null, or an object of any other type, comes back as null.
        return component instanceof WindowLayoutComponent ? (WindowLayoutComponent) component : null;
    }
}
