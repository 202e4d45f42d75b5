/*
 * Runs a LimitedDispatcher's queued tasks one after another on the current thread, passing each
 * task's exception to the handler instead of stopping. It returns as soon as the queue is empty.
 * Once 16 tasks have run, it asks the underlying dispatcher after every further task and
 * re-dispatches itself as soon as a dispatch is needed.
 */
package unnamed;

public final class QueueDrainRunnable implements Runnable {
    public final LimitedDispatcher queue;
    public Runnable task;

    public QueueDrainRunnable(LimitedDispatcher queue, Runnable task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public final void run() {
        int i = 0;
        LimitedDispatcher limitedDispatcher = this.queue;
        CoroutineDispatcher coroutineDispatcher = limitedDispatcher.dispatcher;
        do {
            try {
                this.task.run();
            } catch (Throwable th) {
                MathUtils.handleException(EmptyContext.INSTANCE, th);
            }
            Runnable nextTask = limitedDispatcher.takeNextTask();
            if (nextTask == null) {
                return;
            }
            this.task = nextTask;
            // After 16 tasks, hand the rest back to the dispatcher when it asks for it.
        } while (++i < 16 || !coroutineDispatcher.isDispatchNeeded(limitedDispatcher));
        coroutineDispatcher.dispatch(limitedDispatcher, this);
    }
}
