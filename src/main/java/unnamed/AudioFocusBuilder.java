/*
 * Static helpers that build a focus request for a lasting gain and later abandon that request on
 * the given AudioManager.
 */
package unnamed;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Focus requests of API 26 and later.
 */
public final class AudioFocusBuilder {
    public static AudioFocusRequest.Builder createRequestBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void abandonFocusRequest(AudioManager audioManager, AudioFocusRequest request) {
        audioManager.abandonAudioFocusRequest(request);
    }
}
