package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

/**
 * Window layout at extensions level 1, which also needs the class loader.
 */
public final class LayoutBackendV1 implements ActivityListener {
    public final WindowLayoutComponent component;
    public final ClassLoaderAdapter adapter;

    public LayoutBackendV1(WindowLayoutComponent component, ClassLoaderAdapter adapter) {
        this.component = component;
        this.adapter = adapter;
    }
}
