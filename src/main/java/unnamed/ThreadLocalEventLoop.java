/*
 * Keeps one event loop per thread, creating a ThreadEventLoop bound to the calling thread on its
 * first request and reusing it afterwards.
 */
package unnamed;

public abstract class ThreadLocalEventLoop {
    public static final ThreadLocal eventLoopLocal;

    static {
        eventLoopLocal = new ThreadLocal();
    }

    public static EventLoop currentEventLoop() {
        EventLoop eventLoop = (EventLoop) eventLoopLocal.get();
        if (eventLoop == null) {
            eventLoop = new ThreadEventLoop(Thread.currentThread());
            eventLoopLocal.set(eventLoop);
        }
        return eventLoop;
    }
}
