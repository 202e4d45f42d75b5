/*
 * Tests a dispatcher that caps how many of its tasks run at once on a wrapped dispatcher. It also
 * tests the per-thread event loop, two singleton states and the messages ThrowHelper builds. Two
 * wrapped dispatchers serve the tests: pool hands each block to a real executor for the
 * concurrency checks, and ManualDispatcher queues blocks so a test can run workers one step at a
 * time and count what each run did.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class DispatcherTest {
    // A wrapped dispatcher that runs each runnable on the executor.
    private static CoroutineDispatcher pool(ExecutorService executor) {
        // isDispatchNeeded is left at its default here; only ManualDispatcher overrides it.
        return new CoroutineDispatcher() {
            @Override
            public void dispatch(CoroutineContext context, Runnable block) {
                executor.execute(block);
            }
        };
    }

    // A wrapped dispatcher that queues runnables until the test runs them.
    private static final class ManualDispatcher extends CoroutineDispatcher {
        /**
         * Holds the workers the limited dispatcher hands over; nothing runs until the test polls
         * one and runs it.
         */
        final ArrayDeque<Runnable> queued = new ArrayDeque<>();
        /**
         * Returned from isDispatchNeeded, so the test chooses whether a running worker is asked to
         * give up its turn.
         */
        boolean wantsTurn;

        @Override
        public void dispatch(CoroutineContext context, Runnable block) {
            queued.add(block);
        }

        @Override
        public boolean isDispatchNeeded(CoroutineContext context) {
            return wantsTurn;
        }
    }

    @Test
    public void everyTaskRunsWithAtMostParallelismAtOnce() throws Exception {
        // Eight threads exceed the limit of 2, so the executor never caps concurrency itself and
        // any cap seen comes from LimitedDispatcher.
        ExecutorService executor = Executors.newFixedThreadPool(8);
        LimitedDispatcher limited = new LimitedDispatcher(pool(executor), 2);
        AtomicInteger running = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(400);
        Runnable task = () -> {
            // Keeps the highest count of tasks seen running together.
            most.accumulateAndGet(running.incrementAndGet(), Math::max);
            // Yielding while counted as running widens the window in which a third task could
            // overlap and be seen.
            Thread.yield();
            running.decrementAndGet();
            done.countDown();
        };
        List<Thread> senders = new ArrayList<>();
        // Four senders of 100 tasks each give the 400 the latch waits for, dispatching from
        // several threads at once.
        for (int i = 0; i < 4; i++) {
            Thread sender = new Thread(() -> {
                for (int j = 0; j < 100; j++) {
                    limited.dispatch(EmptyContext.INSTANCE, task);
                }
            });
            senders.add(sender);
            sender.start();
        }
        for (Thread sender : senders) {
            sender.join();
        }
        // Waiting for all 400 first means the peak is read only after every task has finished.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue("at most 2 at once, saw " + most.get(), most.get() <= 2);
        executor.shutdown();
    }

    @Test
    public void aThrowingTaskGoesToTheUncaughtHandlerAndTheRestRun() throws Exception {
        List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<>());
        // A task's exception escapes execute on the worker thread, so the handler set here is
        // where it lands.
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r);
            thread.setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
            return thread;
        });
        // With a limit of 1 the second task can only run after the first one fails.
        LimitedDispatcher limited = new LimitedDispatcher(pool(executor), 1);
        CountDownLatch done = new CountDownLatch(2);
        limited.dispatch(EmptyContext.INSTANCE, () -> {
            // Counting down before throwing means the latch reaches zero only if the second task
            // still runs after the failure.
            done.countDown();
            throw new IllegalStateException("boom");
        });
        limited.dispatch(EmptyContext.INSTANCE, done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Shutting down and awaiting termination ensures the handler has run before the list is
        // checked.
        executor.shutdown();
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
        assertEquals(1, uncaught.size());
        assertEquals("boom", uncaught.get(0).getMessage());
    }

    @Test
    public void aWorkerHandsItselfBackAfterSixteenTasksWhenAsked() {
        for (boolean wantsTurn : new boolean[]{true, false}) {
            ManualDispatcher wrapped = new ManualDispatcher();
            wrapped.wantsTurn = wantsTurn;
            LimitedDispatcher limited = new LimitedDispatcher(wrapped, 1);
            AtomicInteger ran = new AtomicInteger();
            // With a limit of 1, forty dispatches should leave a single worker with the wrapped
            // dispatcher.
            for (int i = 0; i < 40; i++) {
                limited.dispatch(EmptyContext.INSTANCE, ran::incrementAndGet);
            }
            assertEquals(1, wrapped.queued.size());
            wrapped.queued.poll().run();
            // When asked, the worker stops after 16 tasks and hands itself back; when not asked,
            // one run drains all 40.
            assertEquals(wantsTurn ? 16 : 40, ran.get());
            assertEquals(wantsTurn ? 1 : 0, wrapped.queued.size());
            // With wantsTurn true the remaining 24 take two more runs, 16 then 8.
            while (!wrapped.queued.isEmpty()) {
                wrapped.queued.poll().run();
            }
            assertEquals(40, ran.get());
        }
    }

    @Test
    public void eachThreadHasItsOwnEventLoop() throws Exception {
        EventLoop mine = ThreadLocalEventLoop.currentEventLoop();
        assertSame(Thread.currentThread(), ((ThreadEventLoop) mine).thread);
        assertSame(mine, ThreadLocalEventLoop.currentEventLoop());
        EventLoop[] other = new EventLoop[1];
        // An array slot lets the lambda hand its result out, since it cannot assign a local.
        Thread thread = new Thread(() -> other[0] = ThreadLocalEventLoop.currentEventLoop());
        thread.start();
        thread.join();
        assertNotSame(mine, other[0]);
        assertSame(thread, ((ThreadEventLoop) other[0]).thread);
    }

    @Test
    public void smallStates() {
        // Dispose is expected to return normally; the test checks nothing else about it.
        NonDisposableHandle.INSTANCE.dispose();
        assertFalse(NonDisposableHandle.INSTANCE.childCancelled(new RuntimeException()));
        assertEquals("NonDisposableHandle", NonDisposableHandle.INSTANCE.toString());
        TrueFlagNode node = new TrueFlagNode();
        assertTrue(node.isReady());
        assertFalse(node.isRemoved());
        assertSame(node, node.identity());
    }

    private static void assertThrows(Class<?> type, String message, ThrowingCall call) {
        try {
            call.run();
            // fail's AssertionError is caught below but fails the class check, so a missing
            // exception still fails the test.
            fail("no " + type.getSimpleName());
        } catch (Throwable e) {
            // Requires the exact class, not a subclass, and an equal message, where null matches
            // null.
            assertSame(type, e.getClass());
            assertEquals(message, e.getMessage());
        }
    }

    /**
     * Allows lambdas that throw checked exceptions such as IOException and NoSuchFieldException.
     */
    private interface ThrowingCall {
        void run() throws Exception;
    }

    @Test
    public void throwHelperJoinsItsMessages() {
        assertThrows(ClassCastException.class, null, ThrowHelper::throwClassCast);
        // The parts are joined without separators: "Index: " and 5 give "Index: 5".
        assertThrows(IndexOutOfBoundsException.class, "Index: 5", () -> ThrowHelper.throwIndexOutOfBounds("Index: ", 5));
        assertThrows(IndexOutOfBoundsException.class, "a1b2", () -> ThrowHelper.throwIndexOutOfBoundsDetailed("a", 1, "b", 2));
        assertThrows(IndexOutOfBoundsException.class, "a1b2c", () -> ThrowHelper.throwIndexOutOfBoundsFull("a", 1, "b", 2, "c"));
        assertThrows(IllegalArgumentException.class, "a1b2", () -> ThrowHelper.throwIllegalArgumentDetailed("a", 1, "b", 2));
        assertThrows(IllegalArgumentException.class, "p1s", () -> ThrowHelper.throwIllegalArgument("p", 1, "s"));
        assertThrows(IllegalStateException.class, "x=3", () -> ThrowHelper.throwIllegalStateWith("x=", 3));
        assertThrows(IOException.class, "closed: fd", () -> ThrowHelper.throwIo("closed: ", "fd"));
        assertThrows(NoSuchFieldException.class, "field size", () -> ThrowHelper.throwNoSuchField("field ", "size"));
    }
}
