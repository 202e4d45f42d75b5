package unnamed;

import android.media.MediaPlayer;

/**
 * The ocean music is ready; it starts when music may sound.
 */
public final class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    public final FishAudioManager manager;

    public MusicPreparedListener(FishAudioManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        if (this.manager.released) {
            return;
        }
        this.manager.playMusic = true;
        this.manager.updatePlayback();
    }
}
