/*
 * Builds a window layout backend from the WindowLayoutComponent found through StorageConfig's
 * class loader, choosing it by extension level. Level 2 or higher gets V2, level 1 gets V1 with a
 * class-loader adapter, and any lower level gets the stub. It returns null when there is no class
 * loader or no component.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

import java.util.Objects;

public final class WindowAdapterFactory extends FunctionBase implements ValueFactory {
    public static final WindowAdapterFactory INSTANCE = new WindowAdapterFactory(0);

    public WindowAdapterFactory(int arity) {
        super(arity);
    }

    @Override
    public final Object create() {
        try {
            ClassLoader classLoader = StorageConfig.class.getClassLoader();
            LayoutComponentProvider provider;
            if (classLoader != null) {
                provider = new LayoutComponentProvider(classLoader, new ClassLoaderAdapter(classLoader));
            } else {
                provider = null;
            }
            if (provider != null) {
                WindowLayoutComponent component = provider.getComponent();
                if (component != null) {
                    ClassLoaderAdapter adapter = new ClassLoaderAdapter(Objects.requireNonNull(classLoader));
                    // For example, level 3 takes the V2 branch, while level 0 or a negative level
                    // falls through to LayoutBackendStub.
                    int level = ExtensionVersion.getLevel();
                    if (level >= 2) {
                        return new LayoutBackendV2(component);
                    }
                    if (level == 1) {
                        return new LayoutBackendV1(component, adapter);
                    }
                    return new LayoutBackendStub();
                }
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }
}
