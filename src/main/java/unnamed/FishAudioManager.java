/*
 * Plays a game's audio in three channels: short effects through a SoundPool, a looping "ocean"
 * track through a MediaPlayer, and ambient WAV layers through AmbientWavPlayer tracks. All
 * playback depends on the shared flags started, enabled and audioFocused, plus the music and
 * effects preferences. updateFocus requests or abandons audio focus and then calls updatePlayback,
 * which first refreshes the ambient layers and then creates, pauses or starts the effect pool and
 * the music player. Follow-up work is posted to a main-looper Handler. release tears everything
 * down once, after which most methods return early.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.maxhall.freefish.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class FishAudioManager {

    /**
     * Effect clip names; updatePlayback loads each one into the SoundPool through getAssetPath.
     */
    public final List<String> sounds;
    public final Context context;
    public final SharedPreferences prefs;
    public final AudioManager audioManager;
    public final AudioAttributes audioAttributes;
    public final AudioFocusRequest focusRequest;
    public final AudioFocusListener focusListener;
    public final ThunderTask thunderTask;
    public final PlaybackTask updateTask;

    /**
     * Fixed gain for each ambient layer name, for example "weather_storm" at 0.48.
     */
    public final Map<String, Float> weatherVolumes;
    /**
     * Ambient players keyed by layer name; updateAmbientLayers fills it lazily and release frees
     * each player's track.
     */
    public final LinkedHashMap<String, AmbientWavPlayer> loadedBuffers;
    /**
     * Volume last recorded for each loaded ambient layer; it is set to 0 when ambient audio is
     * silenced.
     */
    public final LinkedHashMap<String, Float> volumes;
    /**
     * Requested level for each ambient layer; layers at zero or below are never loaded.
     */
    public final LinkedHashMap<String, Float> ambientLayers;
    public final PlaybackTask updateAmbientTask;
    /**
     * SoundPool sample id for each effect name, recorded when the load is started.
     */
    public final LinkedHashMap<String, Integer> soundIds;
    /**
     * Latest stream id for each effect name, so replaying an effect can stop its previous stream.
     */
    public final LinkedHashMap<String, Integer> streamIds;
    /**
     * playEffect refuses any sample id that is not in this set; release clears it.
     */
    public final LinkedHashSet<Integer> playingIds;
    public final Handler handler;
    /**
     * Applied to both channels of the ocean player when it is created.
     */
    public float musicVolume;

    public boolean enabled;
    public boolean musicEnabled;
    public boolean effectsEnabled;
    public boolean started;
    /**
     * Set when a heavy effect posts thunderTask; cleared whenever effects are paused.
     */
    public boolean delayedEffectPending;
    /**
     * Once true, every method except scheduleUpdate returns at once.
     */
    public boolean released;
    public boolean audioFocused;
    public boolean wasPlaying;
    /**
     * updatePlayback starts or pauses an existing ocean player only while this is true.
     */
    public boolean playMusic;

    public SoundPool effectPool;
    public MediaPlayer oceanPlayer;

    /**
     * Nothing is loaded and no focus is requested here; the "music" and "effects" preferences only
     * seed the toggles, and both default to true.
     */
    public FishAudioManager(MainActivity activity) {
        this.context = activity;
        this.sounds = Arrays.asList(new String[]{"draw", "enter", "eat", "hit", "dash", "summon", "dive", "leap", "discovery", "giant", "storm", "thunder", "dolphin", "whale"});
        this.prefs = activity.getSharedPreferences("fish_audio", Context.MODE_PRIVATE);
        this.audioManager = (AudioManager) activity.getSystemService("audio");
        // The same attributes are shared by the effect pool, music player, ambient players and
        // focus request.
        this.audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
        this.enabled = true;
        this.musicEnabled = this.prefs.getBoolean("music", true);
        this.effectsEnabled = this.prefs.getBoolean("effects", true);
        this.loadedBuffers = new LinkedHashMap<>();
        this.volumes = new LinkedHashMap<>();
        this.weatherVolumes = MapUtils.mapOf(new AmbientLayer[]{new AmbientLayer("weather_wind", Float.valueOf(0.16f)), new AmbientLayer("weather_rain", Float.valueOf(0.16f)), new AmbientLayer("weather_storm", Float.valueOf(0.48f)), new AmbientLayer("weather_spout", Float.valueOf(0.55f)), new AmbientLayer("underwater_shallow", Float.valueOf(0.18f)), new AmbientLayer("underwater_deep", Float.valueOf(0.25f)), new AmbientLayer("underwater_vent", Float.valueOf(0.26f)), new AmbientLayer("underwater_trench", Float.valueOf(0.27f))});
        this.ambientLayers = new LinkedHashMap<>();
        this.updateAmbientTask = new PlaybackTask(this, 1);
        this.soundIds = new LinkedHashMap<>();
        this.streamIds = new LinkedHashMap<>();
        this.playingIds = new LinkedHashSet<>();
        // Runs posted tasks on the main thread, the same thread the players are driven from.
        this.handler = new Handler(Looper.getMainLooper());
        this.musicVolume = 0.24f;
        this.thunderTask = new ThunderTask(0, this);
        this.updateTask = new PlaybackTask(this, 0);
        this.focusListener = new AudioFocusListener(this);
        // The request object exists only on API 26 and later; older versions use the listener
        // overload in updateFocus instead.
        this.focusRequest = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? AudioFocusBuilder.createRequestBuilder().setAudioAttributes(this.audioAttributes).setOnAudioFocusChangeListener(this.focusListener).build() : null);
    }

    // Builds the asset lookup path of a bundled audio clip.
    public static String getAssetPath(String str) {
        AssetLoader loader = AppRuntime.getInstance().loader;
        String path = "assets/audio/" + str + ".wav";
        // For example, "hit" resolves to the assets directory, a separator, then
        // "assets/audio/hit.wav".
        return loader.appInfo.assetsDir + File.separator + path;
    }

    public final void release() {
        if (this.released) {
            return;
        }
        this.started = false;
        // started is cleared and updateFocus runs before released is set, so updateFocus still
        // runs: it takes its abandon branch and updatePlayback pauses the effects and music.
        updateFocus();
        this.released = true;
        // Drops every pending callback, including thunderTask and both update tasks, so none of
        // them runs against freed players.
        this.handler.removeCallbacksAndMessages(null);
        MediaPlayer mediaPlayer = this.oceanPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        this.oceanPlayer = null;
        for (AmbientWavPlayer ambientWavPlayer : this.loadedBuffers.values()) {
            ambientWavPlayer.track.release();
        }
        this.loadedBuffers.clear();
        SoundPool soundPool = this.effectPool;
        if (soundPool != null) {
            soundPool.release();
        }
        this.effectPool = null;
        this.playingIds.clear();
    }

    /**
     * Returns true only when the pool actually started a stream; every gate flag must allow it and
     * the name must map to a sample id.
     */
    public final boolean playEffect(String name, double volume) {
        if (this.released || !this.started || !this.enabled || !this.audioFocused || !this.effectsEnabled) {
            return false;
        }
        Integer num = this.soundIds.get(name);
        if (num == null) {
            return false;
        }
        int intValue = num.intValue();
        if (!this.playingIds.contains(Integer.valueOf(intValue))) {
            return false;
        }
        boolean heavy = IoUtils.areEqual(name, "giant") || IoUtils.areEqual(name, "storm") || IoUtils.areEqual(name, "thunder");
        // The tests run in order, so "thunder" gets 0.55 although it is heavy, "giant" and "storm"
        // get 0.35, "dolphin" and "whale" get 0.12, and everything else gets 0.55.
        float baseGain = (IoUtils.areEqual(name, "dolphin") || IoUtils.areEqual(name, "whale")) ? 0.12f : IoUtils.areEqual(name, "thunder") ? 0.55f : heavy ? 0.35f : 0.55f;
        // NaN or infinite volume fails the range test and gives 0, so the effect plays silently
        // rather than throwing.
        float gain = baseGain * ((float) ((Math.abs(volume) <= Double.MAX_VALUE) ? MathUtils.clamp(volume) : 0.0d));
        SoundPool soundPool = this.effectPool;
        int streamId = 0;
        if (soundPool != null) {
            // Plays at priority 1, with no loop, at normal rate; SoundPool returns 0 when no
            // stream starts.
            streamId = soundPool.play(intValue, gain, gain, 1, 0, 1.0f);
        }
        if (streamId != 0 && (name != null)) {
            // Keeps one stream per name: a replay stops the stream stored before it.
            Number previous = streamIds.put(name, streamId);
            if (previous != null) {
                int intValue2 = previous.intValue();
                SoundPool soundPool2 = this.effectPool;
                if (soundPool2 != null) {
                    soundPool2.stop(intValue2);
                }
            }
        }
        // Only one delayed thunderTask is kept; after "giant" it waits 4800 ms, after "thunder"
        // 5100 ms, and after "storm" 3600 ms.
        if (heavy && streamId != 0) {
            this.delayedEffectPending = true;
            Handler handler = this.handler;
            ThunderTask thunderTask = this.thunderTask;
            handler.removeCallbacks(thunderTask);
            handler.postDelayed(thunderTask, IoUtils.areEqual(name, "giant") ? 4800L : IoUtils.areEqual(name, "thunder") ? 5100L : 3600L);
            scheduleUpdate();
        }
        return streamId != 0;
    }

    public final void pauseEffects() {
        if (this.released) {
            return;
        }
        SoundPool soundPool = this.effectPool;
        if (soundPool != null) {
            // autoPause pauses every active stream; the ids are dropped because the paused streams
            // are no longer tracked.
            soundPool.autoPause();
        }
        this.streamIds.clear();
        this.delayedEffectPending = false;
        this.handler.removeCallbacks(this.thunderTask);
        scheduleUpdate();
    }

    /**
     * Holds focus only while audio is wanted, then always reapplies playback through
     * updatePlayback.
     */
    public final void updateFocus() {
        if (this.released) {
            return;
        }
        if (this.started && this.enabled && (this.musicEnabled || this.effectsEnabled)) {
            // Focus is requested only when it is not already held, so repeated calls don't stack
            // requests.
            if (!this.audioFocused) {
                int result;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    result = this.audioManager.requestAudioFocus(this.focusRequest);
                } else {
                    result = this.audioManager.requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
                // Delayed or failed requests leave audioFocused false.
                this.audioFocused = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioFocusBuilder.abandonFocusRequest(this.audioManager, this.focusRequest);
            } else {
                this.audioManager.abandonAudioFocus(this.focusListener);
            }
            this.audioFocused = false;
        }
        updatePlayback();
    }

    /**
     * The order of the steps is ambient layers, then the effect pool, then music; creating the
     * ocean player returns early, since it is the last step.
     */
    public final void updatePlayback() {
        if (this.released) {
            return;
        }
        updateAmbientLayers();
        boolean active = this.started && this.enabled && this.audioFocused;
        if (active && this.effectsEnabled) {
            if (this.effectPool == null) {
                // At most five effect streams sound at the same time.
                SoundPool effectPool = new SoundPool.Builder().setMaxStreams(5).setAudioAttributes(this.audioAttributes).build();
                this.effectPool = effectPool;
                effectPool.setOnLoadCompleteListener(new SoundLoadListener(this));
                // Each clip is loaded on its own: a failing clip is logged and skipped while the
                // rest still load.
                for (String str : this.sounds) {
                    try {
                        AssetFileDescriptor openFd = this.context.getAssets().openFd(getAssetPath(str));
                        // The descriptor is closed on both paths, and any throwable from load is
                        // passed to closeFinally and then rethrown.
                        try {
                            this.soundIds.put(str, Integer.valueOf(effectPool.load(openFd, 1)));
                        } catch (Throwable t) {
                            IoUtils.closeFinally(openFd, t);
                            throw t;
                        }
                        IoUtils.closeFinally(openFd, null);
                    } catch (Exception e) {
                        Log.w("FishAudio", "Could not load " + str, e);
                    }
                }
            }
        } else {
            // The pool is paused rather than released, so its loaded samples stay for later use.
            SoundPool soundPool = this.effectPool;
            if (soundPool != null) {
                soundPool.autoPause();
            }
            this.delayedEffectPending = false;
            this.handler.removeCallbacks(this.thunderTask);
            scheduleUpdate();
        }
        if (active && this.musicEnabled) {
            MediaPlayer currentPlayer = this.oceanPlayer;
            if (currentPlayer == null) {
                try {
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    this.oceanPlayer = mediaPlayer;
                    mediaPlayer.setAudioAttributes(this.audioAttributes);
                    AssetFileDescriptor openFd2 = this.context.getAssets().openFd(getAssetPath("ocean"));
                    try {
                        mediaPlayer.setDataSource(openFd2.getFileDescriptor(), openFd2.getStartOffset(), openFd2.getLength());
                    } catch (Throwable t) {
                        IoUtils.closeFinally(openFd2, t);
                        throw t;
                    }
                    openFd2.close();
                    mediaPlayer.setLooping(true);
                    float f = this.musicVolume;
                    mediaPlayer.setVolume(f, f);
                    mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this));
                    mediaPlayer.setOnErrorListener(new MusicErrorListener(this));
                    // Preparation is asynchronous, so playback can't start in this call.
                    mediaPlayer.prepareAsync();
                    return;
                } catch (Exception e2) {
                    // A partly built player is released and cleared, so the next call tries to
                    // create it again.
                    MediaPlayer brokenPlayer = this.oceanPlayer;
                    if (brokenPlayer != null) {
                        brokenPlayer.release();
                    }
                    this.oceanPlayer = null;
                    Log.w("FishAudio", "Could not load ocean music", e2);
                }
            } else if (this.playMusic && !currentPlayer.isPlaying()) {
                MediaPlayer player = this.oceanPlayer;
                if (player != null) {
                    player.start();
                }
            }
        } else if (this.playMusic) {
            MediaPlayer player = this.oceanPlayer;
            if (player != null && player.isPlaying()) {
                MediaPlayer playingPlayer = this.oceanPlayer;
                if (playingPlayer != null) {
                    playingPlayer.pause();
                }
            }
        }
    }

    /**
     * Removing before posting keeps at most one updateTask pending.
     */
    public final void scheduleUpdate() {
        this.handler.removeCallbacks(this.updateTask);
        this.handler.post(this.updateTask);
    }

    /**
     * Any pending ambient task is cancelled first; it is posted again only when ambient audio is
     * active.
     */
    public final void updateAmbientLayers() {
        this.handler.removeCallbacks(this.updateAmbientTask);
        if (this.released) {
            return;
        }
        if (this.started && this.enabled && this.audioFocused && this.effectsEnabled) {
            for (Map.Entry<String, Float> entry : this.ambientLayers.entrySet()) {
                String key = entry.getKey();
                // Skips silent layers and layers that are already loaded, so each clip is read
                // only once.
                if (entry.getValue().floatValue() <= 0.0f || this.loadedBuffers.containsKey(key)) {
                    continue;
                }
                try {
                    InputStream inp = this.context.getAssets().open(getAssetPath(key));
                    byte[] byteArray;
                    try {
                        // The buffer starts at 8192 bytes, or larger if available() reports more,
                        // and reading continues until read returns -1.
                        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.max(8192, inp.available()));
                        byte[] buffer = new byte[8192];
                        for (int read = inp.read(buffer); read >= 0; read = inp.read(buffer)) {
                            bos.write(buffer, 0, read);
                        }
                        byteArray = bos.toByteArray();
                    } catch (Throwable t) {
                        IoUtils.closeFinally(inp, t);
                        throw t;
                    }
                    inp.close();
                    this.loadedBuffers.put(key, new AmbientWavPlayer(byteArray, Objects.requireNonNull(this.audioAttributes)));
                } catch (Exception e) {
                    Log.w("FishAudio", "Could not load " + key, e);
                }
            }
            // After loading, updateAmbientLayers posts the ambient task to apply the layers.
            this.handler.post(this.updateAmbientTask);
            return;
        }
        for (Map.Entry<String, AmbientWavPlayer> entry2 : this.loadedBuffers.entrySet()) {
            String key2 = entry2.getKey();
            AmbientWavPlayer ambientWavPlayer = entry2.getValue();
            if (ambientWavPlayer.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                ambientWavPlayer.track.pause();
            }
            // Every loaded track is zeroed, paused or not, and the 0 is recorded in volumes.
            ambientWavPlayer.track.setVolume(0.0f);
            this.volumes.put(key2, Float.valueOf(0.0f));
        }
    }
}
