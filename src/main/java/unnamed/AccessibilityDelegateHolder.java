package unnamed;

import io.flutter.view.AccessibilityBridge;

/**
 * Holds the accessibility bridge while one is attached.
 */
public final class AccessibilityDelegateHolder {
    public AccessibilityBridge bridge;
}
