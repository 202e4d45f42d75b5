// Stand-in for the Flutter engine, which is not rebuilt here: its native interface as a type only.
package io.flutter.embedding.engine;

public class FlutterJNI {
}
