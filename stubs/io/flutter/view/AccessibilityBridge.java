// Stand-in for the Flutter engine, which is not rebuilt here: its accessibility bridge as a type
// only.
package io.flutter.view;

public class AccessibilityBridge {
}
