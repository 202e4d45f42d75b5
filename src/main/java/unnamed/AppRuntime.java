package unnamed;

import java.util.Map;

/**
 * Plays two roles: a method call (method and arguments) and, built with a kind, the shared
 * runtime that holds the asset loader.
 */
public final class AppRuntime {
    public static AppRuntime shared;

    public final int kind;
    public final String method;
    public final Object arguments;
    public final AssetLoader loader;

    public AppRuntime(String method, Object arguments) {
        this.kind = 0;
        this.method = method;
        this.arguments = arguments;
        this.loader = null;
    }

    public AppRuntime(int kind) {
        this.kind = kind;
        this.method = null;
        this.arguments = null;
        this.loader = new AssetLoader();
    }

    public static synchronized AppRuntime getInstance() {
        if (shared == null) {
            shared = new AppRuntime(10);
        }
        return shared;
    }

    /**
     * Reads one entry of the arguments map; null when the call has no arguments.
     */
    public Object argument(String key) {
        return this.arguments == null ? null : ((Map) this.arguments).get(key);
    }
}
