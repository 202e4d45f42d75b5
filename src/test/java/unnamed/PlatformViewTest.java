/*
 * Tests FlutterRenderTarget's use of the shared AppRuntime, its accessibility bridge holder and
 * its check on pending views. The first target creates the shared runtime and later targets reuse
 * it. checkPendingView passes on the main thread and throws off it only for an id that is pending.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.flutter.view.AccessibilityBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformViewTest {
    @Test
    public void renderTargetSharesTheRuntimeHoldsTheBridgeAndChecksPendingViews() throws Exception {
        // Clearing the static first lets the test see the first construction create the runtime.
        AppRuntime.shared = null;
        FlutterRenderTarget target = new FlutterRenderTarget();
        AppRuntime shared = AppRuntime.shared;
        assertNotNull(shared);
        // A second target must leave the existing runtime in place.
        new FlutterRenderTarget();
        assertSame(shared, AppRuntime.getInstance());
        assertEquals("flutter_assets/assets/audio/draw.wav", FishAudioManager.getAssetPath("draw"));

        AccessibilityBridge bridge = new AccessibilityBridge();
        target.attachBridge(bridge);
        assertSame(bridge, target.accessibilityBridge.bridge);
        target.detachBridge();
        assertNull(target.accessibilityBridge.bridge);
        assertFalse(target.usesVirtualDisplay(0));

        target.pendingViews.put(7, new Object());
        // On the test's main thread a pending id passes the check.
        target.checkPendingView(7);
        Throwable[] offMain = new Throwable[2];
        Thread thread = new Thread(() -> {
            // Id 6 is not pending and passes, while 7 is pending and must throw off the main
            // thread; id - 6 maps them to slots 0 and 1.
            for (int id : new int[]{6, 7}) {
                try {
                    target.checkPendingView(id);
                } catch (Throwable e) {
                    offMain[id - 6] = e;
                }
            }
        });
        thread.start();
        thread.join();
        assertNull(offMain[0]);
        assertTrue(offMain[1] instanceof IllegalStateException);
    }
}
