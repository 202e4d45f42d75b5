package unnamed;

import io.flutter.view.AccessibilityBridge;

/**
 * What the accessibility bridge asks of the platform views.
 */
public interface AccessibilityViewDelegate {
    void detachBridge();

    void attachBridge(AccessibilityBridge bridge);

    boolean usesVirtualDisplay(int viewId);

    void checkPendingView(int viewId);
}
