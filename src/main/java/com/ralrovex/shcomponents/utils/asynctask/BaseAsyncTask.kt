package com.ralrovex.shcomponents.utils.asynctask

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Generic version of the AsyncTask class, in order to use it in java as well as this is an already
 * obsolete class.
 *
 * @param Params Defines the type of argument used in the [BaseAsyncTask.doInBackground] method.
 * @param Progress Defines the type of argument used in the [BaseAsyncTask.publishProgress] method.
 * @param Result Defines the type of argument used in the [BaseAsyncTask.onPostExecute] method.
 */
abstract class BaseAsyncTask<in Params, Progress, Result> {
    /**
     * Check whether or not this task has been cancelled.
     */
    private val cancelled: AtomicBoolean = AtomicBoolean()
    /**
     * The flag is read atomically, so the worker thread can poll it while cancel runs on another
     * thread.
     */
    val isCancelled: Boolean
        get() = cancelled.get()

    /**
     * The state only moves forward: IDLE to RUNNING in execute, then RUNNING to FINISHED in
     * finish. Nothing resets it to IDLE, so an instance runs at most once.
     */
    enum class State {
        IDLE,
        RUNNING,
        FINISHED
    }

    /**
     * Returns the current state of the task. You can use this state to decide what should happen to
     * the task.
     *
     * @return The current [State] of the task.
     */
    protected var currentState: State = State.IDLE

    /**
     * This method must be the one implementing the behavior that we want to perform on the
     * background, the same way we would do using the doInBackground() method on AsyncTask class.
     *
     * @param params Because we avoid always using the [Varags](https://docs.oracle.com/javase/tutorial/java/javaOO/arguments.html#varargs)
     * this has to be always an [Array].
     * @return The result of the current task, the type defined in the [Result] param of the class.
     */
    protected abstract fun execute(vararg params: Params): BaseAsyncTask<Params, Progress, Result>

    protected open fun onPreExecute() {}

    /**
     * This method gets called during [BaseAsyncTask.doInBackground], you need to make sure to
     * ignore this on the implementing child class.
     *
     * @param progress The progress of the execution in [Progress] type.
     */
    protected open fun onProgressUpdate(vararg progress: Progress) {}

    /**
     * Publish your progress with this method.
     *
     * @param progress The progress of the execution in [Progress] type.
     */
    protected open fun publishProgress(vararg progress: Progress) {}

    /**
     * Post-Execute method, to be used to interact with UI elements.
     *
     * @param result The result of the execution in [Result] type.
     */
    protected open fun onPostExecute(result: Result?) {}

    /**
     * Method that only runs once the Coroutine has been cancelled.
     *
     * @param result The result of the execution in [Result] type.
     */
    protected open fun onCancelled(result: Result?) {}

    /**
     * Cancels the ongoing operation.
     */
    open fun cancel(mayInterruptIfRunning: Boolean) {
        // Any call marks the task cancelled, whatever the argument, and no later call clears
        // the flag.
        cancelled.set(true)
    }

    /**
     * Finish the task process, and set the [BaseAsyncTask.currentState] to
     * [BaseAsyncTask.State.FINISHED], while it runs the corresponding [BaseAsyncTask.onPostExecute]
     * or [BaseAsyncTask.onCancelled] dependending on whether it was cancelled or not.
     *
     * @param result The result obtained from [BaseAsyncTask.doInBackground], which will be passed
     * as the argument for either [BaseAsyncTask.onPostExecute] or [BaseAsyncTask.onCancelled].
     */
    protected fun finish(result: Result?) {
        // The flag is read at finish time, so a cancel that arrives after doInBackground returned
        // still routes the result to onCancelled.
        if (isCancelled) onCancelled(result)
        else onPostExecute(result)
        // This is set only after the callback returns, so code inside onPostExecute or onCancelled
        // still sees RUNNING.
        currentState = State.FINISHED
    }
}
