package unnamed;

/**
 * Runs tasks somewhere, such as on a thread pool.
 */
public abstract class CoroutineDispatcher implements CoroutineContext {
    public abstract void dispatch(CoroutineContext context, Runnable block);

    /**
     * Whether a task for this context has to go through dispatch; by default it does.
     */
    public boolean isDispatchNeeded(CoroutineContext context) {
        return true;
    }
}
