/*
 * Tests how window layout storage chooses a backend from fake device state held in static provider
 * fields. With no layout component, every call, from any thread, gets one shared fallback
 * listener. That listener holds a sidecar adapter only when a sidecar exists and its version is
 * usable. With a component, WindowAdapterFactory picks the backend class by extensions level. The
 * fold and origin predicates and listener registration are checked on hand-built features and
 * activities. Because the static fields outlive each test, @After clears them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Rect;

import androidx.window.extensions.WindowExtensionsProvider;
import androidx.window.extensions.layout.WindowLayoutComponent;
import androidx.window.sidecar.SidecarDisplayFeature;
import androidx.window.sidecar.SidecarProvider;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WindowLayoutTest {
    @After
    public void noDeviceParts() {
        // Resets to no component, level 0, no sidecar and no cached fallback, so one test's device
        // cannot leak into the next.
        WindowExtensionsProvider.component = null;
        WindowExtensionsProvider.level = 0;
        SidecarProvider.apiVersion = null;
        SidecarProvider.sidecar = null;
        FallbackListener.instance = null;
    }

    private static StorageResult storage() {
        return StorageProvider.getStorage(RuntimeEnvironment.getApplication());
    }

    @Test
    public void withoutLayoutComponentEveryThreadGetsTheOneFallback() throws Exception {
        StorageResult first = storage();
        // With no sidecar set, the fallback holds no adapter.
        assertNull(((FallbackListener) first.listener).adapter);
        StorageResult[] other = new StorageResult[1];
        // A second thread gets the same listener, so the fallback is shared by the process, not
        // kept per thread.
        Thread thread = new Thread(() -> other[0] = storage());
        thread.start();
        thread.join();
        assertSame(first.listener, other[0].listener);
        assertSame(first.listener, storage().listener);
    }

    @Test
    public void theFallbackKeepsOnlyAUsableSidecarOfTheMinimumVersion() {
        // Any non-null object stands as the sidecar; only the version decides below.
        SidecarProvider.sidecar = new Object();
        for (String version : Arrays.asList("0.0.9", "0.1.0", "1.2", "x.1")) {
            // Clearing the cache makes each version build a new fallback instead of reusing the
            // first one's adapter.
            FallbackListener.instance = null;
            SidecarProvider.apiVersion = version;
            // 0.1.0 and 1.2 get an adapter; 0.0.9 is lower, and x.1 does not start with a number,
            // so they get none.
            boolean usable = version.equals("0.1.0") || version.equals("1.2");
            assertEquals(version, usable, ((FallbackListener) storage().listener).adapter != null);
        }
        FallbackListener.instance = null;
        SidecarProvider.sidecar = null;
        assertNull(((FallbackListener) storage().listener).adapter);
    }

    @Test
    public void theLayoutBackendFollowsTheExtensionsLevel() {
        // Without a layout component the factory creates no backend.
        assertNull(WindowAdapterFactory.INSTANCE.create());
        WindowExtensionsProvider.component = new WindowLayoutComponent() {
        };
        // Level 0 gives the stub, 1 gives V1, and 2 and 3 both give V2, so levels above 2 stay on
        // V2.
        Class<?>[] byLevel = {LayoutBackendStub.class, LayoutBackendV1.class, LayoutBackendV2.class, LayoutBackendV2.class};
        for (int level = 0; level < byLevel.length; level++) {
            WindowExtensionsProvider.level = level;
            assertSame(byLevel[level], WindowAdapterFactory.INSTANCE.create().getClass());
        }
        // The loop leaves level at 3, and the V2 backend must hold the very component supplied.
        assertSame(WindowExtensionsProvider.component, ((LayoutBackendV2) WindowAdapterFactory.INSTANCE.create()).component);
    }

    private static SidecarDisplayFeature feature(int type, int left, int top, int right, int bottom) {
        SidecarDisplayFeature feature = new SidecarDisplayFeature();
        feature.setType(type);
        feature.setRect(new Rect(left, top, right, bottom));
        return feature;
    }

    @Test
    public void foldAndOriginPredicates() {
        // Type 1 with a 2 by 100 rect fails the predicate, while type 2 with the same rect passes.
        assertEquals(false, FoldFeaturePredicate.INSTANCE.apply(feature(1, 10, 0, 12, 100)));
        assertEquals(true, FoldFeaturePredicate.INSTANCE.apply(feature(2, 10, 0, 12, 100)));
        // Type 1 passes when the rect has zero width (10 to 10) or zero height (5 to 5).
        assertEquals(true, FoldFeaturePredicate.INSTANCE.apply(feature(1, 10, 0, 10, 100)));
        assertEquals(true, FoldFeaturePredicate.INSTANCE.apply(feature(1, 10, 5, 12, 5)));
        // A rect passes when its left or its top is 0 and fails when both are 5.
        assertEquals(true, ZeroOriginFeatureFilter.INSTANCE.invoke(feature(1, 0, 5, 2, 100)));
        assertEquals(true, ZeroOriginFeatureFilter.INSTANCE.invoke(feature(1, 5, 0, 7, 100)));
        assertEquals(false, ZeroOriginFeatureFilter.INSTANCE.invoke(feature(1, 5, 5, 7, 100)));
    }

    public static class OwnerActivity extends Activity implements ListenerRegistryOwner {
        /**
         * Package-visible and non-final, so a test can set it to null.
         */
        ListenerRegistry registry = new ListenerRegistry();

        @Override
        public ListenerRegistry getListenerRegistry() {
            return registry;
        }
    }

    @Test
    public void listenersJoinOnlyARegistryThatExists() {
        ActivityListener listener = new LayoutBackendStub();
        OwnerActivity owner = new OwnerActivity();
        ActivityListenerHelper.registerListener(owner, listener);
        assertEquals(Collections.singletonList(listener), owner.registry.listeners);
        // A null registry and a plain Activity that owns none must both be skipped without
        // throwing.
        owner.registry = null;
        ActivityListenerHelper.registerListener(owner, listener);
        ActivityListenerHelper.registerListener(new Activity(), listener);
    }
}
