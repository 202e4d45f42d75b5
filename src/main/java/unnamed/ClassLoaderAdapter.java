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

    /**
     * Calls a method of the window extensions that the device's WindowExtensionsProvider hands
     * out; null where there are none.
     */
    public Object callWindowExtensions(String methodName) {
        Object extensions = call("androidx.window.extensions.WindowExtensionsProvider", null, "getWindowExtensions");
        return extensions == null ? null : call(null, extensions, methodName);
    }
}
