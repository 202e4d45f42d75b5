/*
 * Holds a FlutterJNI handle, a surface and surface control, sparse maps of pending and attached
 * views keyed by id, frame lists and a holder for the accessibility bridge, and ensures at
 * construction that the shared AppRuntime exists. Of the delegate methods, attaching and detaching
 * the bridge only swap the holder's field, and virtual displays are never reported.
 * checkPendingView calls CheckHelper.check only when a view with that id is pending.
 */
package unnamed;

import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceControl;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge;

import java.util.ArrayList;
import java.util.HashSet;

public final class FlutterRenderTarget implements AccessibilityViewDelegate {
    public PlatformViewStore viewStore;
    public HostView hostView;
    public InputBridge inputBridge;
    public ObserverHandler listener;
    public FlutterJNI flutterJni = null;
    public Surface surface = null;
    public SurfaceControl surfaceControl = null;
    public final HashSet activeSurfaces = new HashSet();
    public final ObserverHandler surfaceCallbacks = new ObserverHandler(20, this);
    public final AccessibilityDelegateHolder accessibilityBridge = new AccessibilityDelegateHolder();
    public final SparseArray pendingViews = new SparseArray();
    public final SparseArray attachedViews = new SparseArray();
    public final ArrayList pendingFrames = new ArrayList();
    public final ArrayList releasedFrames = new ArrayList();

    public FlutterRenderTarget() {
        if (AppRuntime.shared == null) {
            AppRuntime.shared = new AppRuntime(10);
        }
    }

    @Override
    public final void detachBridge() {
        this.accessibilityBridge.bridge = null;
    }

    @Override
    public final void attachBridge(AccessibilityBridge bridge) {
        this.accessibilityBridge.bridge = bridge;
    }

    @Override
    public final boolean usesVirtualDisplay(int viewId) {
        return false;
    }

    @Override
    public final void checkPendingView(int viewId) {
        if (this.pendingViews.get(viewId) == null) {
            return;
        }
        CheckHelper.check();
    }
}
