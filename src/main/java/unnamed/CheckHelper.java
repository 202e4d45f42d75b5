package unnamed;

import android.os.Looper;

public final class CheckHelper {
    // Platform views may only be touched on the main thread.
    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
