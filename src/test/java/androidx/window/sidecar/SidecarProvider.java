package androidx.window.sidecar;

import android.content.Context;

/**
 * The device's sidecar as a test sets it: none by default.
 */
public class SidecarProvider {
    public static String apiVersion;
    public static Object sidecar;

    public static String getApiVersion() {
        return apiVersion;
    }

    public static Object getSidecarImpl(Context context) {
        return sidecar;
    }
}
