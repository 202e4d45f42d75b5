package unnamed;

/**
 * Knows where the Flutter build's assets lie inside the app's assets.
 */
public final class AssetLoader {
    public final AppInfo appInfo = new AppInfo();

    public static final class AppInfo {
        public final String assetsDir = "flutter_assets";
    }
}
