package com.maxhall.freefish;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AppRuntime;
import unnamed.DeviceSoundPool;
import unnamed.ResultCallback;

/**
 * Does the Flutter engine's part and no more: starts MainActivity, hands it the method calls of
 * the file named by -Dcalls (one a line: the method name, then optionally a JSON object of
 * arguments) and prints each reply.
 *
 * mvn -B -q test -Dtest=StartExample -Dcalls=src/test/java/com/maxhall/freefish/sample-calls.txt
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSoundPool.class)
public class StartExample {
    @Test
    public void run() throws Exception {
        DeviceSoundPool.knowMedia();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "src/test/java/com/maxhall/freefish/sample-calls.txt")))) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            Object arguments = space < 0 ? null : toMap(new JSONObject(line.substring(space + 1)));
            String[] reply = {"no reply"};
            try {
                activity.methodHandler.onMethodCall(new AppRuntime(method, arguments), new ResultCallback() {
                    @Override
                    public void success(Object result) {
                        reply[0] = String.valueOf(result);
                    }

                    @Override
                    public void notImplemented() {
                        reply[0] = "notImplemented";
                    }
                });
            } catch (RuntimeException e) {
                reply[0] = "error: " + e.getMessage();
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(method + " -> " + reply[0]);
        }
    }

    // Nested objects become Maps, as the engine's codec gives them.
    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value == JSONObject.NULL ? null : value);
        }
        return map;
    }
}
