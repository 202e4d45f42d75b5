package unnamed;

/**
 * Runs when the delay of the last heavy effect (giant, storm, thunder) has passed.
 */
public final class ThunderTask implements Runnable {
    public final int kind;
    public final FishAudioManager manager;

    public ThunderTask(int kind, FishAudioManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.delayedEffectPending = false;
        this.manager.scheduleUpdate();
    }
}
