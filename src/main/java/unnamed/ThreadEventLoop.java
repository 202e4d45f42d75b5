package unnamed;

/**
 * The event loop of one thread.
 */
public final class ThreadEventLoop extends EventLoop {
    public final Thread thread;

    public ThreadEventLoop(Thread thread) {
        this.thread = thread;
    }
}
