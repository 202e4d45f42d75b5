package unnamed;

/**
 * What the accessibility bridge asks of the platform views.
 */
public interface AccessibilityViewDelegate {
    void detachBridge();

    void attachBridge(io.flutter.view.b bridge);

    boolean usesVirtualDisplay(int viewId);

    void checkPendingView(int viewId);
}
