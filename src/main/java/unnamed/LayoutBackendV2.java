/*
 * Keeps only the WindowLayoutComponent, with no ClassLoaderAdapter beside it as LayoutBackendV1
 * has.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

/**
 * Window layout from extensions level 2 on.
 */
public final class LayoutBackendV2 implements ActivityListener {
    public final WindowLayoutComponent component;

    public LayoutBackendV2(WindowLayoutComponent component) {
        this.component = component;
    }
}
