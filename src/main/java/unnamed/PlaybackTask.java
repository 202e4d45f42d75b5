/*
 * Runs one of two jobs picked by kind: kind 0 applies the manager's music volume to the ocean
 * player, kind 1 moves every loaded ambient track one FADE_STEP toward its target. The fade
 * reposts itself on the manager's handler until each track sits at its target, so one post drives
 * a whole fade. Both jobs read FishAudioManager's shared fields, and the fade also writes its
 * volumes map.
 */
package unnamed;

import android.media.AudioTrack;
import android.media.MediaPlayer;

import java.util.Map;

/**
 * Kind 0 sets the ocean music's volume; kind 1 fades the ambient layers toward their targets.
 */
public final class PlaybackTask implements Runnable {
    // Volume change of one ambient tick, and the time between ticks.
    public static final float FADE_STEP = 0.05f;
    public static final long FADE_INTERVAL_MS = 50L;

    public final FishAudioManager manager;
    public final int kind;

    public PlaybackTask(FishAudioManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            updateMusicVolume();
        } else {
            fadeAmbient();
        }
    }

    // The music is lowered to half while a heavy effect's delay is pending.
    private void updateMusicVolume() {
        MediaPlayer oceanPlayer = this.manager.oceanPlayer;
        if (oceanPlayer != null) {
            float volume = this.manager.delayedEffectPending ? this.manager.musicVolume / 2 : this.manager.musicVolume;
            oceanPlayer.setVolume(volume, volume);
        }
    }

    private void fadeAmbient() {
        FishAudioManager manager = this.manager;
        // Any of these conditions stops the fade without reposting, so a later post has to start
        // it again.
        if (manager.released || !(manager.started && manager.enabled && manager.audioFocused && manager.effectsEnabled)) {
            return;
        }
        boolean fading = false;
        for (Map.Entry<String, AmbientWavPlayer> entry : manager.loadedBuffers.entrySet()) {
            String key = entry.getKey();
            AudioTrack track = entry.getValue().track;
            Float target = manager.ambientLayers.get(key);
            // A missing target or a missing recorded volume counts as 0, so a new layer fades up
            // from silence.
            float to = target != null ? target : 0.0f;
            Float current = manager.volumes.get(key);
            float from = current != null ? current : 0.0f;
            // Steps at most FADE_STEP and never overshoots: from 0 toward 0.48 it goes 0.05, 0.10
            // … 0.45, then 0.48.
            float volume = from < to ? Math.min(to, from + FADE_STEP) : Math.max(to, from - FADE_STEP);
            manager.volumes.put(key, volume);
            track.setVolume(volume);
            if (volume > 0.0f) {
                if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                    track.play();
                }
            } else if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                track.pause();
            }
            fading |= volume != to;
        }
        if (fading) {
            manager.handler.postDelayed(this, FADE_INTERVAL_MS);
        }
    }
}
