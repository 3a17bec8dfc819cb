/*
 * Starts asynchronous work as Tasks: each body is posted to a TaskScheduler, by default the
 * background one, and its outcome is written into a TaskCompletionSource whose task is returned at
 * once. A CancellationException from the body cancels the task, any other exception is recorded as
 * its exception, and a normal return sets its result. loop runs a Task-returning action over a
 * collection one item at a time.
 */
package com.ralrovex.common.threading;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TaskFactory {

    public static <V> Task<V> startNew(TaskBody<V> body) {
        return startNew(body, TaskScheduler.backgroundContext());
    }

    public static Task<Void> startNew(VoidTaskBody body) {
        return startNew(body, TaskScheduler.backgroundContext());
    }

    public static <V> Task<V> startNew(TaskBody<V> body, TaskScheduler scheduler) {
        final TaskCompletionSource<V> source = new TaskCompletionSource<>();
        // The body runs on the scheduler's thread; every outcome, including an exception, is
        // reported through the source.
        scheduler.post(() -> {
            final V result;
            try {
                result = body.apply();
            } catch (CancellationException cancel) {
                source.setCancellation();
                return;
            } catch (Exception exception) {
                source.setException(exception);
                return;
            }
            source.setResult(result);
        });
        // Returned right after posting, usually before the body has finished.
        return source.getTask();
    }

    public static Task<Void> startNew(VoidTaskBody body, TaskScheduler scheduler) {
        // Adapts the void body to a value body that returns null, so the Task<Void> result is
        // null.
        return startNew(() -> {
            body.apply();
            return null;
        }, scheduler);
    }

    public static <V> Task<V> startFromFuture(Future<V> future, long timeoutMillis) {
        return startNew(() -> {
            try {
                // This blocks a background thread for up to timeoutMillis; a timeout becomes
                // cancellation, while other failures from get are recorded as the task's
                // exception.
                return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                throw new CancellationException();
            }
        });
    }

    public static <V> Task<?> loop(Collection<V> models, TaskFunction<V> action) {
        final TaskCompletionSource<?> source = new TaskCompletionSource<>();
        // Copies the collection into a queue so that the caller's collection is not drained.
        loopRecursive(source, new LinkedList<>(models), action);
        return source.getTask();
    }

    private static <V> void loopRecursive(TaskCompletionSource<?> source, Queue<V> models, TaskFunction<V> action) {
        final V model = models.poll();
        // poll also returns null for a null element, so such an element ends the loop as if the
        // queue were empty.
        if (model == null) {
            source.setResult(null);
        } else {
            // The next item starts only inside the continuation of the previous one, so items run
            // strictly one after another.
            action.apply(model).then(task -> {
                // Any other outcome, including cancellation, stops the loop, passes on that task's
                // exception and skips the remaining items.
                if (task.isCompleted())
                    loopRecursive(source, models, action);
                else
                    source.setException(task.getException());
            });
        }
    }

    public interface TaskFunction<T> {
        Task<?> apply(T t);
    }

    public interface VoidTaskBody {
        void apply() throws Exception;
    }
}
