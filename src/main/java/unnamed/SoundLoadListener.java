/*
 * Adds the sample id of each SoundPool load that reports status 0 to the manager's playingIds;
 * other statuses change nothing.
 */
package unnamed;

import android.media.SoundPool;

/**
 * Only samples that loaded (status 0) may be played.
 */
public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final FishAudioManager manager;

    public SoundLoadListener(FishAudioManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            this.manager.playingIds.add(sampleId);
        }
    }
}
