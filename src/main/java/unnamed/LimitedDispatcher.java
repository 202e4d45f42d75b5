/*
 * Funnels blocks onto an underlying dispatcher while keeping at most parallelism of them running
 * at once. dispatch always queues the block, claims a worker slot if one is free and hands a
 * QueueDrainRunnable to the underlying dispatcher. takeNextTask gives a worker its next block, or
 * gives back the slot when the queue is empty.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class LimitedDispatcher extends CoroutineDispatcher implements DelayedDispatcher {

    /**
     * Number of worker slots currently held; it changes only through RUNNING_WORKERS$FU.
     */
    private volatile int runningWorkers;
    public static final AtomicIntegerFieldUpdater RUNNING_WORKERS$FU = AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class, "runningWorkers");
    public final int parallelism;
    public final CoroutineDispatcher dispatcher;
    public final TaskQueue taskQueue = new TaskQueue();
    public final Object lock = new Object();

    public LimitedDispatcher(CoroutineDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
        if (!(dispatcher instanceof DelayedDispatcher)) {
            // Reading the field makes sure its class is initialized.
            int lockState = WaitQueueLockState.state;
        }
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        this.taskQueue.add(block);
        // A lock-free early exit; the count is checked again under the lock so two callers can't
        // both take the last slot.
        if (RUNNING_WORKERS$FU.get(this) >= this.parallelism) {
            return;
        }
        synchronized (this.lock) {
            if (RUNNING_WORKERS$FU.get(this) >= this.parallelism) {
                return;
            }
            RUNNING_WORKERS$FU.incrementAndGet(this);
        }
        // Another worker may already have taken the queued block; takeNextTask then returns null
        // after giving back this slot.
        Runnable runnable = this.takeNextTask();
        if (runnable == null) {
            return;
        }
        this.dispatcher.dispatch(this, new QueueDrainRunnable(this, runnable));
    }

    public final Runnable takeNextTask() {
        while (true) {
            Runnable runnable;
            if ((runnable = this.taskQueue.poll()) != null) {
                return runnable;
            }
            synchronized (this.lock) {
                // The slot is given back before the queue size is checked again, so a block queued
                // by a dispatch that saw the slots full is not left behind.
                RUNNING_WORKERS$FU.decrementAndGet(this);
                if (this.taskQueue.size() == 0) {
                    return null;
                }
                RUNNING_WORKERS$FU.incrementAndGet(this);
            }
        }
    }
}
