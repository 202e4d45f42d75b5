package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Thread-safe first-in first-out queue of tasks.
 */
public final class TaskQueue extends ConcurrentLinkedQueue<Runnable> {
}
