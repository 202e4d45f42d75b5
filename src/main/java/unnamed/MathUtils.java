package unnamed;

public final class MathUtils {
    public static double clamp(double value) {
        return Math.max(0.0d, Math.min(1.0d, value));
    }

    /**
     * Hands the throwable to the current thread's uncaught-exception handler.
     */
    public static void handleException(CoroutineContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
