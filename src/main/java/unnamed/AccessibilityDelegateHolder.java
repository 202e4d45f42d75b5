package unnamed;

/**
 * Holds the accessibility bridge while one is attached.
 */
public final class AccessibilityDelegateHolder {
    public io.flutter.view.b bridge;
}
