package com.ralrovex.common.threading;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * The outcome of an asynchronous operation: READY until its TaskCompletionSource finishes it as
 * COMPLETED (with a result), FAULTED (with an exception) or CANCELLED. Safe to use from any thread.
 */
public class Task<T> {

    private final Object lock = new Object();

    private TaskStatus status = TaskStatus.READY;
    private T result;
    private Exception exception;
    private List<ContinuationTask<T>> continuations = new ArrayList<>();

    // Only a TaskCompletionSource creates tasks.
    Task() {
    }

    TaskStatus getStatus() {
        synchronized (lock) {
            return status;
        }
    }

    /**
     * True only for a task that finished successfully; cancelled and faulted tasks are not
     * completed.
     */
    public boolean isCompleted() {
        return getStatus() == TaskStatus.COMPLETED;
    }

    /**
     * The result of a completed task. Throws TaskIsFaultedException for a faulted task (the cause is
     * its exception), CancellationException for a cancelled one and IllegalStateException while it
     * is still running.
     */
    public T getResult() {
        synchronized (lock) {
            switch (status) {
                case COMPLETED:
                    return result;
                case FAULTED:
                    throw new TaskIsFaultedException(exception);
                case CANCELLED:
                    throw new CancellationException("Task was cancelled");
                default:
                    throw new IllegalStateException("Task is not finished: " + status);
            }
        }
    }

    /**
     * The exception of a faulted task, a CancellationException for a cancelled one, otherwise null.
     */
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /**
     * Runs the completion on the background scheduler once this task has finished in any way (at
     * once if it already has). The returned task completes after the completion ran, or faults with
     * what it threw (a CancellationException cancels it).
     */
    public Task<Void> then(TaskCompletion<T> completion) {
        final TaskCompletionSource<Void> next = new TaskCompletionSource<>();
        addContinuation(task -> TaskScheduler.backgroundContext().post(() -> {
            try {
                completion.onContinue(task);
            } catch (CancellationException cancel) {
                next.setCancellation();
                return;
            } catch (Exception e) {
                next.setException(e);
                return;
            }
            next.setResult(null);
        }));
        return next.getTask();
    }

    private void addContinuation(ContinuationTask<T> continuation) {
        synchronized (lock) {
            if (continuations != null) {
                continuations.add(continuation);
                return;
            }
        }
        // Already finished: nothing will call it later.
        continuation.onContinue(this);
    }

    /**
     * Records the outcome once; false when the task was already finished. The continuations run
     * after the lock is released, in the order they were added.
     */
    boolean finish(TaskStatus newStatus, T newResult, Exception newException) {
        final List<ContinuationTask<T>> toRun;
        synchronized (lock) {
            if (continuations == null)
                return false;
            status = newStatus;
            result = newResult;
            exception = newException;
            toRun = continuations;
            continuations = null;
        }
        for (ContinuationTask<T> continuation : toRun) {
            continuation.onContinue(this);
        }
        return true;
    }
}
