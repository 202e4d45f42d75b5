package unnamed;

public abstract class ThreadLocalEventLoop {
    public static final ThreadLocal eventLoopLocal;

    static {
        eventLoopLocal = new ThreadLocal();
    }

    /**
     * Each thread gets its own loop on first call, and later calls reuse it. Nothing here ever
     * clears it.
     */
    public static EventLoop currentEventLoop() {
        EventLoop eventLoop;
        EventLoop eventLoop2;
        ThreadLocal threadLocal = eventLoopLocal;
        if ((eventLoop2 = (EventLoop)threadLocal.get()) != null) {
            eventLoop = eventLoop2;
        } else {
            Thread thread = Thread.currentThread();
            eventLoop = new ThreadEventLoop(thread);
            threadLocal.set(eventLoop);
        }
        return eventLoop;
    }
}
