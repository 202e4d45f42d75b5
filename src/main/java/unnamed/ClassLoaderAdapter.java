package unnamed;

/**
 * Finds the device's window parts by name.
 */
public final class ClassLoaderAdapter {
    public final ClassLoader classLoader;

    public ClassLoaderAdapter(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /**
     * Calls a public method without arguments of the named class (on target, or statically when
     * target is null); null where the device has no such class or method.
     */
    public Object call(String className, Object target, String methodName) {
        try {
            Class<?> type = target != null ? target.getClass() : this.classLoader.loadClass(className);
            return type.getMethod(methodName).invoke(target);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    // The object that the device's WindowExtensionsProvider hands out, or null.
    public Object windowExtensions() {
        return call("androidx.window.extensions.WindowExtensionsProvider", null, "getWindowExtensions");
    }
}
