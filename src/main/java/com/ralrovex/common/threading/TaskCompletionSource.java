package com.ralrovex.common.threading;

import java.util.concurrent.CancellationException;

/**
 * The producer side of a Task: whoever owns the source finishes the task exactly once, with a
 * result, an exception or a cancellation.
 */
public class TaskCompletionSource<T> {

    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    /**
     * Throws IllegalStateException when the task is already finished.
     */
    public void setResult(T result) {
        if (!task.finish(TaskStatus.COMPLETED, result, null))
            throw new IllegalStateException("Task is already finished: " + task.getStatus());
    }

    /**
     * A null exception is recorded as a TaskIsFaultedException, so a faulted task always carries
     * one. Throws IllegalStateException when the task is already finished.
     */
    public void setException(Exception exception) {
        Exception fault = exception != null ? exception : new TaskIsFaultedException("Task faulted without an exception");
        if (!task.finish(TaskStatus.FAULTED, null, fault))
            throw new IllegalStateException("Task is already finished: " + task.getStatus(), exception);
    }

    /**
     * Throws IllegalStateException when the task is already finished.
     */
    public void setCancellation() {
        if (!task.finish(TaskStatus.CANCELLED, null, new CancellationException("Task was cancelled")))
            throw new IllegalStateException("Task is already finished: " + task.getStatus());
    }
}
