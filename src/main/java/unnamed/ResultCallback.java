package unnamed;

/**
 * Takes the one answer to a method call.
 */
public interface ResultCallback {
    void success(Object result);

    void notImplemented();
}
