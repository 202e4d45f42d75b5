/*
 * On a media error, releases and clears the manager's ocean player, turns playMusic off and logs
 * both error codes.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Drops a failed ocean player, so the next updatePlayback builds a new one.
 */
public final class MusicErrorListener implements MediaPlayer.OnErrorListener {
    public final FishAudioManager manager;

    public MusicErrorListener(FishAudioManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        MediaPlayer oceanPlayer = this.manager.oceanPlayer;
        if (oceanPlayer != null) {
            oceanPlayer.release();
        }
        this.manager.oceanPlayer = null;
        this.manager.playMusic = false;
        Log.w("FishAudio", "Ocean music failed: " + what + ", " + extra);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }
}
