package unnamed;

/**
 * Answers the method calls of the app's channel.
 */
public interface CallHandler {
    void onMethodCall(AppRuntime call, ResultCallback result);
}
