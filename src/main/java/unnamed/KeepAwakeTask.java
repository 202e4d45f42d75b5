package unnamed;

import android.view.WindowManager;

import com.maxhall.freefish.MainActivity;

/**
 * Keeps the screen on, or lets it sleep again; runs on the UI thread.
 */
public final class KeepAwakeTask implements Runnable {
    public final boolean keepAwake;
    public final MainActivity activity;

    public KeepAwakeTask(boolean keepAwake, MainActivity activity) {
        this.keepAwake = keepAwake;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.keepAwake) {
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
