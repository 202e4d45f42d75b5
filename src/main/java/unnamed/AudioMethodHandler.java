/*
 * Answers named calls from the app runtime by driving the main activity's audio manager, sharing a
 * file, opening a link or reporting device facts, replying through the result callback and sending
 * notImplemented for unknown names. Branches that change audio settings create the activity's
 * FishAudioManager when it is missing and store it back, so later calls share that instance until
 * disposeAudio releases it and clears the field. Branches that only play or stop sound do nothing
 * when there is no manager. handleReply is a separate use of the same class that forwards a JSON
 * 'handled' flag to a responder.
 */
package unnamed;

import android.content.Intent;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.maxhall.freefish.MainActivity;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioMethodHandler implements CallHandler, ReplyHandler {
    /**
     * onMethodCall casts this to MainActivity, while handleReply casts it to another
     * AudioMethodHandler whose own target is an EventResponder; neither checks, so each instance
     * suits only one of the two roles.
     */
    public final Object target;

    @Override
    public void handleReply(Object obj) {
        AudioMethodHandler handler = (AudioMethodHandler) this.target;
        // Stays false for a null reply or a JSONException, which is logged, so the responder still
        // gets an answer.
        boolean handled = false;
        if (obj != null) {
            try {
                handled = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((EventResponder) handler.target).respond(handled);
    }

    @Override
    public void onMethodCall(AppRuntime appRuntime, ResultCallback result) {
        Integer num;
        MainActivity mainActivity = (MainActivity) this.target;
        String method = appRuntime.method;
        switch (method) {
            case "playSound":
                // Without a manager the sound is skipped, yet the call still succeeds; a missing
                // volume means 1.0, and playEffect's return value is dropped here.
                FishAudioManager fishAudioManager = mainActivity.audioManager;
                if (fishAudioManager != null) {
                    String playName = (String) appRuntime.argument("name");
                    Double playVolume = (Double) appRuntime.argument("volume");
                    fishAudioManager.playEffect(playName, playVolume != null ? playVolume.doubleValue() : 1.0d);
                }
                result.success(null);
                return;
            case "keepAwake":
                // A missing flag counts as false; the task is posted to the UI thread and success
                // is sent without waiting for it.
                Boolean enabledFlag = (Boolean) appRuntime.argument("enabled");
                boolean keepAwake = enabledFlag != null && enabledFlag.booleanValue();
                mainActivity.runOnUiThread(new KeepAwakeTask(keepAwake, mainActivity));
                result.success(null);
                return;
            case "shareFile":
                String path = (String) appRuntime.argument("path");
                String subject = (String) appRuntime.argument("subject");
                // Stays false for a null path, a file that does not exist, or any exception, such
                // as FileProvider refusing a path outside its configured roots; it becomes true
                // only once the chooser has been started.
                boolean shared = false;
                if (path != null) {
                    try {
                        File file = new File(path);
                        if (file.exists()) {
                            // The authority is the package name plus '.fileprovider', which must
                            // match the provider the app declares.
                            Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".fileprovider", file);
                            Intent intent = new Intent("android.intent.action.SEND");
                            // The type is always image/png, whatever the file holds.
                            intent.setType("image/png");
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            if (subject != null) {
                                intent.putExtra("android.intent.extra.SUBJECT", subject);
                            }
                            // Lets the receiving app read the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // A null subject gives the chooser no title.
                            mainActivity.startActivity(Intent.createChooser(intent, subject));
                            shared = true;
                        }
                    } catch (Exception ignored) {
                    }
                }
                result.success(Boolean.valueOf(shared));
                return;
            case "stopSounds":
                FishAudioManager stopManager = mainActivity.audioManager;
                if (stopManager != null) {
                    // Only effects are paused; with no manager nothing happens, but success is
                    // still sent.
                    stopManager.pauseEffects();
                }
                result.success(null);
                return;
            case "openUrl":
                String url = (String) appRuntime.argument("url");
                Uri parse = url != null ? Uri.parse(url) : null;
                boolean opened = false;
                try {
                    // Only non-blank https links are opened in a browser.
                    if (parse != null && IoUtils.areEqual(parse.getScheme(), "https")) {
                        String host = parse.getHost();
                        if (host != null && !StringUtils.isBlank(host)) {
                            mainActivity.startActivity(new Intent("android.intent.action.VIEW", parse).addCategory("android.intent.category.BROWSABLE"));
                            opened = true;
                        }
                    }
                } catch (Exception ignored) {
                }
                result.success(Boolean.valueOf(opened));
                return;
            case "setAmbientAudio":
                FishAudioManager ambientManager = mainActivity.audioManager;
                if (ambientManager == null) {
                    ambientManager = new FishAudioManager(mainActivity);
                    mainActivity.audioManager = ambientManager;
                }
                Map levels = (Map) appRuntime.argument("levels");
                if (levels == null) {
                    // A missing map is treated as empty, so every layer is given level 0.
                    levels = Collections.EMPTY_MAP;
                }
                Boolean immediateFlag = (Boolean) appRuntime.argument("immediate");
                boolean immediate = immediateFlag != null && immediateFlag.booleanValue();
                // A released manager ignores the call, but success is still sent.
                if (!ambientManager.released) {
                    // Only names already in weatherVolumes get a target, computed as base volume
                    // times level; extra keys in levels are ignored. A NaN or infinite level
                    // becomes 0, so a base of 0.8 with a NaN level stores 0.0.
                    for (Map.Entry<String, Float> entry : ambientManager.weatherVolumes.entrySet()) {
                        String key = entry.getKey();
                        float floatValue = entry.getValue().floatValue();
                        Number number = (Number) levels.get(key);
                        double doubleValue = number != null ? number.doubleValue() : 0.0d;
                        // A level is only applied when it is finite.
                        ambientManager.ambientLayers.put(key, floatValue * (Math.abs(doubleValue) <= Double.MAX_VALUE ? (float) MathUtils.clamp(doubleValue) : 0.0f));
                    }
                    // With immediate set, every loaded track is paused if playing, then muted, and
                    // its recorded volume is reset to 0, so updateAmbientLayers starts each layer
                    // from silence.
                    if (immediate) {
                        for (Map.Entry<String, AmbientWavPlayer> entry2 : ambientManager.loadedBuffers.entrySet()) {
                            String key = entry2.getKey();
                            AmbientWavPlayer ambientWavPlayer = entry2.getValue();
                            if (ambientWavPlayer.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                                ambientWavPlayer.track.pause();
                            }
                            ambientWavPlayer.track.setVolume(0.0f);
                            ambientManager.volumes.put(key, Float.valueOf(0.0f));
                        }
                    }
                    // Runs only after every target and any immediate reset have been recorded.
                    ambientManager.updateAmbientLayers();
                }
                result.success(null);
                return;
            case "audioSettings":
                FishAudioManager settingsManager = mainActivity.audioManager;
                if (settingsManager == null) {
                    settingsManager = new FishAudioManager(mainActivity);
                    mainActivity.audioManager = settingsManager;
                }
                // The music and effects flags come first. They are followed by one sound_<name>
                // entry for each sound and weather name, read from prefs with true as the default.
                // The linked maps keep that order, and a name found in both lists yields a single
                // key.
                AmbientLayer[] layers = new AmbientLayer[2];
                Boolean music = settingsManager.musicEnabled;
                layers[0] = new AmbientLayer("music", music);
                Boolean effects = settingsManager.effectsEnabled;
                layers[1] = new AmbientLayer("effects", effects);
                Map settings = MapUtils.mapOf(layers);
                Collection soundNames = settingsManager.sounds;
                Collection weatherNames = settingsManager.weatherVolumes.keySet();
                ArrayList names = new ArrayList(weatherNames.size() + soundNames.size());
                names.addAll(soundNames);
                names.addAll(weatherNames);
                int capacity = MapUtils.mapCapacity(names.size());
                Map soundFlags = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                int count = names.size();
                int index = 0;
                while (index < count) {
                    String name = (String) names.get(index);
                    index++;
                    soundFlags.put("sound_" + name, Boolean.valueOf(settingsManager.prefs.getBoolean("sound_" + name, true)));
                }
                AbstractMap merged = new LinkedHashMap(settings);
                merged.putAll(soundFlags);
                result.success(merged);
                return;
            case "isTelevision":
                result.success(Boolean.valueOf(mainActivity.isTelevision()));
                return;
            case "previewSound":
                // Any playing effects are paused before the preview starts; the reply is
                // playEffect's result, or false when no manager exists.
                FishAudioManager pauseManager = mainActivity.audioManager;
                if (pauseManager != null) {
                    pauseManager.pauseEffects();
                }
                FishAudioManager previewManager = mainActivity.audioManager;
                boolean played = false;
                if (previewManager != null) {
                    String previewName = (String) appRuntime.argument("name");
                    Double previewVolume = (Double) appRuntime.argument("volume");
                    played = previewManager.playEffect(previewName, previewVolume != null ? previewVolume.doubleValue() : 1.0d);
                }
                result.success(Boolean.valueOf(played));
                return;
            case "appSupportPath":
                result.success(mainActivity.getFilesDir().getAbsolutePath());
                return;
            case "configureAudio":
                FishAudioManager configManager = mainActivity.audioManager;
                if (configManager == null) {
                    configManager = new FishAudioManager(mainActivity);
                    mainActivity.audioManager = configManager;
                }
                // Defaults are active false and music, effects and persist true, so a call with no
                // arguments sets started to false, turns both channels on and saves them.
                Boolean activeFlag = (Boolean) appRuntime.argument("active");
                boolean active = activeFlag != null && activeFlag.booleanValue();
                Boolean musicFlag = (Boolean) appRuntime.argument("music");
                boolean musicOn = musicFlag != null ? musicFlag.booleanValue() : true;
                Boolean effectsFlag = (Boolean) appRuntime.argument("effects");
                boolean effectsOn = effectsFlag != null ? effectsFlag.booleanValue() : true;
                Boolean persistFlag = (Boolean) appRuntime.argument("persist");
                boolean persist = persistFlag != null ? persistFlag.booleanValue() : true;
                if (!configManager.released) {
                    configManager.started = active;
                    configManager.musicEnabled = musicOn;
                    configManager.effectsEnabled = effectsOn;
                    // Saved under 'music' and 'effects'; SharedPreferences.apply writes
                    // asynchronously.
                    if (persist) {
                        configManager.prefs.edit().putBoolean("music", musicOn).putBoolean("effects", effectsOn).apply();
                    }
                    // Runs only after started, musicEnabled and effectsEnabled hold their new
                    // values.
                    configManager.updateFocus();
                }
                result.success(null);
                return;
            case "disposeAudio":
                FishAudioManager disposeManager = mainActivity.audioManager;
                if (disposeManager != null) {
                    disposeManager.release();
                }
                // Cleared even when no manager existed, so the next branch that needs one builds a
                // fresh instance.
                mainActivity.audioManager = null;
                result.success(null);
                return;
            case "setSoundEnabled":
                FishAudioManager soundManager = mainActivity.audioManager;
                if (soundManager == null) {
                    soundManager = new FishAudioManager(mainActivity);
                    mainActivity.audioManager = soundManager;
                }
                String soundName = (String) appRuntime.argument("name");
                Boolean enabledArg = (Boolean) appRuntime.argument("enabled");
                boolean soundEnabled = enabledArg != null ? enabledArg.booleanValue() : true;
                Boolean persistArg = (Boolean) appRuntime.argument("persist");
                boolean persistSound = persistArg != null ? persistArg.booleanValue() : true;
                // A null name, a released manager, or a name in neither sounds nor weatherVolumes
                // is ignored, but success is still sent.
                if (!soundManager.released && soundName != null) {
                    if (soundManager.sounds.contains(soundName) || soundManager.weatherVolumes.containsKey(soundName)) {
                        if (persistSound) {
                            // Uses the same key format that audioSettings reads back.
                            soundManager.prefs.edit().putBoolean("sound_".concat(soundName), soundEnabled).apply();
                        }
                        // Disabling removes the name's stream id, so a repeated disable finds none
                        // and stops nothing; a null effectPool just skips the stop.
                        if (!soundEnabled && (num = (Integer) soundManager.streamIds.remove(soundName)) != null) {
                            int intValue = num.intValue();
                            SoundPool soundPool = soundManager.effectPool;
                            if (soundPool != null) {
                                soundPool.stop(intValue);
                            }
                        }
                        // Disabling giant, storm or thunder also clears the pending delayed effect
                        // and cancels thunderTask before scheduleUpdate runs.
                        if (!soundEnabled && Arrays.asList(new String[]{"giant", "storm", "thunder"}).contains(soundName)) {
                            soundManager.delayedEffectPending = false;
                            soundManager.handler.removeCallbacks(soundManager.thunderTask);
                            soundManager.scheduleUpdate();
                        }
                    }
                }
                result.success(null);
                return;
            default:
                result.notImplemented();
                return;
        }
    }

    public AudioMethodHandler(Object obj) {
        this.target = obj;
    }
}
