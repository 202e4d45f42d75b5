/*
 * A Robolectric shadow of SoundPool that acts like a device for tests. Each load takes the next
 * sample id and returns it at once, then reports completion through a post to the main looper, so
 * the listener fires only when that looper runs. Each play is recorded by the base shadow and gets
 * the next stream id. Calls to stop and autoPause are only recorded, in public fields, for tests
 * to assert on. knowMedia makes MediaPlayer accept data sources.
 */
package unnamed;

import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, as a device plays it: SoundPool gives each load an id and reports it loaded
 * later, each play gets its own stream, and MediaPlayer knows the bundled media.
 */
@Implements(SoundPool.class)
public class DeviceSoundPool extends ShadowSoundPool {
    /**
     * Sample and stream ids come from separate counters, so one sound can share its number with a
     * stream.
     */
    private int nextSampleId;
    private int nextStreamId;
    public final List<Integer> stopped = new ArrayList<>();
    public int autoPauses;

    public static void knowMedia() {
        // Every data source resolves to media lasting 1000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Implementation
    protected int _load(FileDescriptor fd, long offset, long length, int priority) {
        // Pre-increment makes the first sample id 1, so no load returns 0.
        int sampleId = ++nextSampleId;
        SoundPool pool = ReflectionHelpers.getField(this, "realObject");
        // Posting rather than calling lets the load return its id before the listener hears of it,
        // as on a device.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The listener is read when the post runs, so a listener set after the load is still
            // reached.
            SoundPool.OnLoadCompleteListener listener = ReflectionHelpers.getField(this, "listener");
            // Status 0 reports every load as successful.
            listener.onLoadComplete(pool, sampleId, 0);
        });
        return sampleId;
    }

    @Implementation
    protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerId) {
        // The base shadow records the play, which played() later reads back.
        super._play(soundId, left, right, priority, loop, rate, playerId);
        return ++nextStreamId;
    }

    @Implementation
    protected void stop(int streamId) {
        stopped.add(streamId);
    }

    @Implementation
    protected void autoPause() {
        autoPauses++;
    }

    public List<Playback> played() {
        // Reads the list the base shadow keeps privately, through reflection.
        return ReflectionHelpers.getField(this, "playedSounds");
    }
}
