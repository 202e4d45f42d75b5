package unnamed;

import android.media.AudioManager;

/**
 * A gain of focus lets the game sound again and a loss silences it.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final FishAudioManager manager;

    public AudioFocusListener(FishAudioManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Gains are positive, losses negative.
        this.manager.audioFocused = focusChange > 0;
        this.manager.updatePlayback();
    }
}
