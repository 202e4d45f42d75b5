/*
 * Drives MainActivity's method handler under Robolectric as the Flutter engine would, with
 * DeviceSoundPool installed as the SoundPool shadow. Each test gets a fresh activity, sends calls
 * through the call helper and asserts on FishAudioManager's fields, the system service shadows and
 * the fish_audio preferences. Timed behaviour, such as heavy-effect delays and ambient fades, is
 * stepped with advance on the main looper's clock.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;

import com.maxhall.freefish.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSoundPool.class)
public class AudioChannelTest {
    private MainActivity activity;

    @Before
    public void start() {
        DeviceSoundPool.knowMedia();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Sends a call as the engine does, with key-value arguments, and runs the due tasks.
    private Object call(String method, Object... keyValues) {
        // Arguments come as name, value pairs; an odd count throws on the missing value.
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            arguments.put((String) keyValues[i], keyValues[i + 1]);
        }
        List<Object> replies = new ArrayList<>();
        // No pairs means null arguments, the case in which AppRuntime.argument answers null for
        // every key.
        activity.methodHandler.onMethodCall(new AppRuntime(method, keyValues.length == 0 ? null : arguments), new ResultCallback() {
            @Override
            public void success(Object result) {
                replies.add(result);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        });
        // Exactly one answer must arrive before onMethodCall returns; nothing posted later can
        // count, since idle runs only afterwards.
        assertEquals(1, replies.size());
        // Runs the main-thread tasks that are already due; delayed ones wait for advance.
        shadowOf(Looper.getMainLooper()).idle();
        return replies.get(0);
    }

    private FishAudioManager audioOn() {
        call("configureAudio", "active", true);
        return activity.audioManager;
    }

    private DeviceSoundPool pool() {
        return Shadow.extract(activity.audioManager.effectPool);
    }

    private ShadowSoundPool.Playback lastPlayed() {
        List<ShadowSoundPool.Playback> played = pool().played();
        return played.get(played.size() - 1);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("fish_audio", Context.MODE_PRIVATE);
    }

    /**
     * Moves the paused main looper's clock forward and runs every task falling due, such as
     * heavy-effect timers and fade ticks.
     */
    private void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void configureAudioTakesFocusLoadsEffectsAndStartsMusic() {
        FishAudioManager manager = audioOn();
        AudioManager system = activity.getSystemService(AudioManager.class);
        assertNotNull(shadowOf(system).getLastAudioFocusRequest());
        assertTrue(manager.audioFocused);
        // All 14 effect loads reported status 0, since SoundLoadListener adds only those ids.
        assertEquals(14, manager.playingIds.size());
        assertTrue(manager.oceanPlayer.isPlaying());
        // Nothing was stored before, so a true here shows configureAudio wrote the music switch
        // though only active was sent.
        assertTrue(prefs().getBoolean("music", false));

        // With music and effects both off, focus is abandoned although active stays true.
        call("configureAudio", "active", true, "music", false, "effects", false);
        assertFalse(manager.audioFocused);
        assertNotNull(shadowOf(system).getLastAbandonedAudioFocusRequest());
        assertFalse(manager.oceanPlayer.isPlaying());
        assertFalse(prefs().getBoolean("effects", true));
    }

    @Test
    public void focusDeniedOrLostSilencesAudio() {
        AudioManager system = activity.getSystemService(AudioManager.class);
        // The shadow refuses the next focus request, so the manager starts unfocused and a preview
        // answers false.
        shadowOf(system).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        FishAudioManager manager = audioOn();
        assertFalse(manager.audioFocused);
        assertEquals(false, call("previewSound", "name", "draw"));

        shadowOf(system).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        audioOn();
        // Calls the listener directly: the negative loss clears audioFocused and the music pauses,
        // the positive gain restores both.
        manager.focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(manager.oceanPlayer.isPlaying());
        manager.focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(manager.oceanPlayer.isPlaying());
    }

    @Test
    public void musicErrorDropsThePlayerAndTheNextUpdateBuildsOne() {
        FishAudioManager manager = audioOn();
        // Fires the player's error listener with what 1 and extra 0, the path MusicErrorListener
        // handles.
        shadowOf(manager.oceanPlayer).invokeErrorListener(1, 0);
        assertNull(manager.oceanPlayer);
        assertFalse(manager.playMusic);
        audioOn();
        assertTrue(manager.oceanPlayer.isPlaying());
    }

    @Test
    public void persistFalseKeepsThePreferences() {
        FishAudioManager manager = audioOn();
        // persist false changes the live switch, while the stored music stays true from the first
        // call.
        call("configureAudio", "active", true, "music", false, "persist", false);
        assertFalse(manager.musicEnabled);
        assertTrue(prefs().getBoolean("music", false));
        call("setSoundEnabled", "name", "draw", "enabled", false, "persist", false);
        assertFalse(prefs().contains("sound_draw"));
    }

    @Test
    public void audioSettingsReportsSwitchesThenEverySound() {
        // Stored switches are what audioSettings reports; a sound never stored, like weather_rain,
        // reads as true.
        prefs().edit().putBoolean("music", false).putBoolean("sound_whale", false).commit();
        Map<?, ?> settings = (Map<?, ?>) call("audioSettings");
        List<Object> keys = new ArrayList<>(settings.keySet());
        // 24 keys: music, effects and 22 sound_ entries; the order checks rely on the reply
        // keeping insertion order.
        assertEquals(24, keys.size());
        assertEquals(Arrays.asList("music", "effects", "sound_draw"), keys.subList(0, 3));
        assertEquals("sound_underwater_trench", keys.get(23));
        assertEquals(false, settings.get("music"));
        assertEquals(false, settings.get("sound_whale"));
        assertEquals(true, settings.get("sound_weather_rain"));
    }

    @Test
    public void setSoundEnabledStoresStopsAndEndsTheHeavyEffect() {
        FishAudioManager manager = audioOn();
        // Thunder is a heavy effect, so playing it sets delayedEffectPending and records its
        // stream id.
        call("playSound", "name", "thunder");
        Integer stream = manager.streamIds.get("thunder");
        assertTrue(manager.delayedEffectPending);

        // Disabling it stores false, stops exactly that stream and clears the pending flag before
        // its delay has passed.
        call("setSoundEnabled", "name", "thunder", "enabled", false);
        assertFalse(prefs().getBoolean("sound_thunder", true));
        assertEquals(Arrays.asList(stream), pool().stopped);
        assertFalse(manager.delayedEffectPending);

        call("setSoundEnabled", "name", "bogus", "enabled", false);
        assertFalse(prefs().contains("sound_bogus"));
    }

    @Test
    public void playSoundPlaysTheLoadedEffect() {
        FishAudioManager manager = audioOn();
        // playSound answers null; draw's gain 0.55 times volume 0.5 gives 0.275.
        assertNull(call("playSound", "name", "draw", "volume", 0.5));
        assertEquals(manager.soundIds.get("draw").intValue(), lastPlayed().soundId);
        assertEquals(0.275f, lastPlayed().leftVolume, 1e-6);
    }

    @Test
    public void effectGainIsBaseGainTimesVolumeLimitedToOne() {
        audioOn();
        // Rows are name, requested volume, expected gain: base gain times a volume held to 0..1,
        // so draw at 2.0 gives 0.55, while -1.0 and NaN both give 0. Bases here: draw and thunder
        // 0.55, dolphin and whale 0.12, giant and storm 0.35.
        Object[][] cases = {{"draw", 2.0, 0.55f}, {"draw", -1.0, 0f}, {"draw", Double.NaN, 0f},
                {"dolphin", 1.0, 0.12f}, {"whale", 1.0, 0.12f}, {"giant", 1.0, 0.35f}, {"storm", 1.0, 0.35f},
                {"thunder", 1.0, 0.55f}};
        for (Object[] c : cases) {
            call("playSound", "name", c[0], "volume", c[1]);
            assertEquals(c[0] + " at " + c[1], (float) c[2], lastPlayed().rightVolume, 1e-6);
        }
    }

    @Test
    public void aNewPlayStopsOnlyThePreviousStreamOfItsName() {
        FishAudioManager manager = audioOn();
        call("playSound", "name", "draw");
        Integer first = manager.streamIds.get("draw");
        call("playSound", "name", "eat");
        assertTrue(pool().stopped.isEmpty());
        call("playSound", "name", "draw");
        // Playing eat stopped nothing; replaying draw stops only the stream stored for the first
        // draw.
        assertEquals(Arrays.asList(first), pool().stopped);
    }

    @Test
    public void heavyEffectLowersTheMusicUntilItsDelayHasPassed() {
        FishAudioManager manager = audioOn();
        long[][] delays = {{0, 4800}, {1, 3600}, {2, 5100}};
        String[] names = {"giant", "storm", "thunder"};
        for (long[] d : delays) {
            call("playSound", "name", names[(int) d[0]]);
            // While the delay runs the music is halved: 0.24 / 2 = 0.12.
            assertEquals(0.12f, shadowOf(manager.oceanPlayer).getLeftVolume(), 1e-6);
            // One millisecond short of the delay the flag is still set; the last millisecond runs
            // the timer, clearing it and restoring 0.24.
            advance(d[1] - 1);
            assertTrue(manager.delayedEffectPending);
            advance(1);
            assertFalse(manager.delayedEffectPending);
            assertEquals(0.24f, shadowOf(manager.oceanPlayer).getLeftVolume(), 1e-6);
        }
    }

    @Test
    public void previewSoundPausesEffectsAndAnswersWhetherItPlayed() {
        assertEquals(false, call("previewSound", "name", "draw"));
        FishAudioManager manager = audioOn();
        call("playSound", "name", "draw");
        int pauses = pool().autoPauses;
        // A preview pauses all effects once more and leaves eat as the only tracked stream; an
        // unknown name answers false.
        assertEquals(true, call("previewSound", "name", "eat", "volume", 1.0));
        assertEquals(pauses + 1, pool().autoPauses);
        assertEquals(Arrays.asList("eat"), new ArrayList<>(manager.streamIds.keySet()));
        assertEquals(false, call("previewSound", "name", "bogus"));
    }

    @Test
    public void stopSoundsPausesEffectsAndForgetsTheirStreams() {
        FishAudioManager manager = audioOn();
        call("playSound", "name", "giant");
        int pauses = pool().autoPauses;
        // stopSounds auto-pauses the pool, empties streamIds and clears the pending flag that
        // giant set.
        call("stopSounds");
        assertEquals(pauses + 1, pool().autoPauses);
        assertTrue(manager.streamIds.isEmpty());
        assertFalse(manager.delayedEffectPending);
    }

    @Test
    public void setAmbientAudioFadesLayersToTheirTargets() {
        FishAudioManager manager = audioOn();
        Map<String, Object> levels = new HashMap<>();
        levels.put("weather_rain", 0.5);
        levels.put("weather_storm", 5.0);
        call("setAmbientAudio", "levels", levels);
        // The expected targets: rain at 0.5 becomes 0.08, storm at 5.0 becomes 0.48, and the
        // unnamed wind gets 0.
        assertEquals(0.08f, manager.ambientLayers.get("weather_rain"), 1e-6);
        assertEquals(0.48f, manager.ambientLayers.get("weather_storm"), 1e-6);
        assertEquals(0f, manager.ambientLayers.get("weather_wind"), 0);
        assertEquals(Arrays.asList("weather_rain", "weather_storm"), new ArrayList<>(manager.loadedBuffers.keySet()));
        AudioTrack storm = manager.loadedBuffers.get("weather_storm").track;
        // Storm already plays right after the call, yet its volume still sits under the target.
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, storm.getPlayState());
        assertTrue(manager.volumes.get("weather_storm") < 0.48f);
        // At 0.05 per 50 ms tick storm goes 0.05 … 0.45, then 0.48: ten ticks, or 500 ms, well
        // inside one second.
        advance(1000);
        assertEquals(0.48f, manager.volumes.get("weather_storm"), 1e-6);

        // Even with immediate set, storm reads below its target right after the call and reaches
        // it only through the fade.
        call("setAmbientAudio", "levels", levels, "immediate", true);
        assertTrue(manager.volumes.get("weather_storm") < 0.48f);
        advance(1000);
        assertEquals(0.48f, manager.volumes.get("weather_storm"), 1e-6);

        // No levels at all sets every target to 0; the fade then pauses storm once its volume hits
        // 0.
        call("setAmbientAudio");
        advance(1000);
        assertEquals(0f, manager.volumes.get("weather_storm"), 0);
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, storm.getPlayState());
    }

    @Test
    public void disposeAudioReleasesAndTheNextCallMakesAFreshManager() {
        FishAudioManager manager = audioOn();
        // disposeAudio releases the manager and clears the activity's field; the old object keeps
        // released true, with pool and player null.
        call("disposeAudio");
        assertNull(activity.audioManager);
        assertTrue(manager.released);
        assertFalse(manager.audioFocused);
        assertNull(manager.effectPool);
        assertNull(manager.oceanPlayer);
        assertNotSame(manager, audioOn());
    }

    @Test
    public void aReleasedManagerIgnoresCalls() {
        FishAudioManager manager = audioOn();
        // Released directly, the manager stays on the activity; none of the calls below may change
        // its state or the preferences.
        manager.release();
        call("configureAudio", "active", true, "music", false);
        call("setAmbientAudio", "levels", new HashMap<>(Map.of("weather_rain", 1.0)));
        call("setSoundEnabled", "name", "draw", "enabled", false);
        assertTrue(manager.musicEnabled);
        assertTrue(manager.ambientLayers.isEmpty());
        assertFalse(prefs().contains("sound_draw"));
        assertFalse(manager.playEffect("draw", 1.0));
    }

    @Test
    public void keepAwakeSetsAndClearsTheScreenFlag() {
        // The flag is read after call's idle, so the check holds whether the window changed at
        // once or through a posted task.
        call("keepAwake", "enabled", true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        call("keepAwake", "enabled", false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void shareFileOffersThePngThroughTheFileProvider() throws Exception {
        // The file sits under getFilesDir, which the expected content URI exposes as the files
        // path.
        File shot = new File(activity.getFilesDir(), "shot.png");
        assertTrue(shot.createNewFile());
        // true means a chooser was started around an ACTION_SEND of image/png carrying that URI.
        assertEquals(true, call("shareFile", "path", shot.getPath(), "subject", "Catch"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.parse("content://com.maxhall.freefish.fileprovider/files/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        assertEquals(false, call("shareFile", "path", new File(activity.getFilesDir(), "none.png").getPath()));
        assertEquals(false, call("shareFile", "subject", "Catch"));
    }

    @Test
    public void openUrlOpensOnlyHttpsLinksWithAHost() {
        assertEquals(true, call("openUrl", "url", "https://example.com/fish"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        // Rejected: plain http, https without a host, a host of only a space, and another scheme.
        for (String url : new String[]{"http://example.com", "https://", "https:// /", "mailto:a@b.c"}) {
            assertEquals(url, false, call("openUrl", "url", url));
        }
        // No url also answers false, and none of the rejected calls started an activity.
        assertEquals(false, call("openUrl"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void isTelevisionAppSupportPathAndUnknownMethods() {
        assertEquals(false, call("isTelevision"));
        shadowOf(activity.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertEquals(true, call("isTelevision"));
        assertEquals(activity.getFilesDir().getAbsolutePath(), call("appSupportPath"));
        assertEquals("notImplemented", call("fly"));
    }

    @Test
    public void handleReplyAnswersTheResponderOnce() throws Exception {
        List<Boolean> answers = new ArrayList<>();
        // The cast picks the constructor taking an EventResponder; the outer handler is built from
        // that inner one.
        AudioMethodHandler handler = new AudioMethodHandler(new AudioMethodHandler((EventResponder) answers::add));
        handler.handleReply(new JSONObject("{\"handled\": true}"));
        handler.handleReply(new JSONObject("{\"handled\": false}"));
        handler.handleReply(null);
        handler.handleReply(new JSONObject("{\"handled\": \"maybe\"}"));
        // Only a handled value of true answers true; false, a null reply and a non-boolean all
        // answer false, each exactly once.
        assertEquals(Arrays.asList(true, false, false, false), answers);
    }
}
