/*
 * Runs tasks through TaskFactory and waits for them with await. It then checks the result of a
 * finished task, the state and exception of a faulted one, and that loop runs its items one after
 * another and ends at the first fault.
 */
package com.ralrovex.common.threading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** The task rules the upload client's chunk loop rests on: results, faults reaching continuations, loops stopping at a fault. */
public class TaskFactoryTest {

    /**
     * Waits through a continuation rather than by polling, and a task not done within 10 seconds
     * fails the test. It returns the same task so the checks can use it directly.
     */
    private static <T> Task<T> await(Task<T> task) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        task.then(t -> done.countDown());
        assertTrue("task did not finish", done.await(10, TimeUnit.SECONDS));
        return task;
    }

    @Test
    public void resultAndFaultReachTheContinuation() throws Exception {
        assertEquals("ok", await(TaskFactory.startNew(() -> "ok")).getResult());

        IllegalStateException boom = new IllegalStateException("boom");
        // The cast makes this throw-only lambda, which would fit a body with or without a value, a
        // TaskBody<String>.
        Task<String> faulted = await(TaskFactory.startNew((TaskBody<String>) () -> { throw boom; }));
        assertFalse(faulted.isCompleted());
        assertSame(boom, faulted.getException());
        try {
            faulted.getResult();
            throw new AssertionError("a faulted task has no result");
        } catch (TaskIsFaultedException expected) {
            assertSame(boom, expected.getCause());
        }
    }

    @Test
    public void loopRunsItemsInOrderAndStopsAtTheFirstFault() throws Exception {
        // The list is synchronized because task bodies may add to it from other threads.
        List<Integer> seen = Collections.synchronizedList(new java.util.ArrayList<>());
        Task<?> all = await(TaskFactory.loop(Arrays.asList(1, 2, 3), n -> TaskFactory.startNew(() -> { seen.add(n); })));
        assertTrue(all.isCompleted());
        assertEquals(Arrays.asList(1, 2, 3), seen);

        seen.clear();
        Task<?> stopped = await(TaskFactory.loop(Arrays.asList(1, 2, 3), n -> TaskFactory.startNew(() -> {
            seen.add(n);
            if (n == 2) throw new java.io.IOException("chunk " + n);
        })));
        assertFalse(stopped.isCompleted());
        assertEquals("chunk 2", stopped.getException().getMessage());
        // Item 3 never ran: the loop ended at item 2's IOException, and that exception is the loop
        // task's fault.
        assertEquals(Arrays.asList(1, 2), seen);
    }
}
