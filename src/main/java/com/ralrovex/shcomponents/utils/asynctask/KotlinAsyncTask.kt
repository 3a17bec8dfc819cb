package com.ralrovex.shcomponents.utils.asynctask

import java.io.IOException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Concrete implementation of [BaseAsyncTask], using [CoroutineScope] for background. It's the
 * recommended way to use an alternative to the already deprecated [AsyncTask].
 *
 * @param Params Defines the type of argument used in the [BaseAsyncTask.doInBackground] method.
 * @param Progress Defines the type of argument used in the [BaseAsyncTask.publishProgress] method.
 * @param Result Defines the type of argument used in the [BaseAsyncTask.onPostExecute] method.
 */
@ExperimentalCoroutinesApi
abstract class KotlinAsyncTask<in Params, Progress, Result>
: BaseAsyncTask<Params, Progress, Result>() {

    var task: Job? = null

    /**
     * Method that runs the entire [Coroutine] process. Depending on the [currentState] of
     * the instance, it will set it to the corresponding ([State.RUNNING], [State.FINISHED]) values
     * and then execute the [BaseAsyncTask.doInBackground] method, while handling the
     * [BaseAsyncTask.onPostExecute] or [BaseAsyncTask.onCancelled] calls. If any errors are
     * thrown during the whole process, the operation will [cancel].
     *
     * Refer to the [official documentation](https://kotlinlang.org/docs/reference/coroutines/basics.html)
     * to know more about how Coroutines work.
     *
     * @param params Because we avoid always using the [Varags](https://docs.oracle.com/javase/tutorial/java/javaOO/arguments.html#varargs)
     * this has to be always an [Array].
     */
    public override fun execute(vararg params: Params): BaseAsyncTask<Params, Progress, Result> {
        when (currentState) {
            BaseAsyncTask.State.IDLE -> {
                currentState = State.RUNNING
                // GlobalScope ties the job to no lifecycle. It runs on the shared Default
                // dispatcher until it completes or cancel is called.
                task = GlobalScope.launch(Dispatchers.Default, CoroutineStart.ATOMIC) {
                    // A job cancelled before it starts still runs this block. It skips
                    // doInBackground and reaches the finally block, which reports the cancellation.
                    var result: Result? = null
                    try {
                        if (isActive) result = doInBackground(*params)
                    } catch (e: Throwable) {
                        // This also catches the CancellationException thrown at a suspension point
                        // after task.cancel() and turns it into the cancelled flag. result stays
                        // null.
                        super.cancel(true)
                    } finally {
                        // This is a separate GlobalScope job, not a child of task. Cancelling task
                        // therefore does not stop finish from running on the main thread.
                        GlobalScope.launch(Dispatchers.Main) {
                            finish(result)
                        }
                    }
                }
            }
            else -> { }
        }
        return this
    }

    /**
     * Publish your progress with this method. It will only run if the instance isn't cancelled at
     * the moment but keeps going from now on.
     *
     * @param progress The progress of the execution in [Progress] type.
     */
    public override fun publishProgress(vararg progress: Progress) {
        if (!isCancelled) {
            // Each update is its own main-thread job. It is checked against the flag only when
            // published, not when it runs.
            GlobalScope.launch(Dispatchers.Main) {
                onProgressUpdate(*progress)
            }
        }
    }

    /**
     * Cancels the ongoing operation.
     */
    override fun cancel(mayInterruptIfRunning: Boolean) {
        super.cancel(mayInterruptIfRunning)
        // Coroutine cancellation is cooperative: doInBackground stops only at a suspension point
        // or an isActive check. Only the flag uses mayInterruptIfRunning.
        task?.cancel()
    }

    /**
     * Method that runs in background, in order to deal with the logic that we want to perform on
     * another thread, without blocking the UI or the main Looper thread.
     *
     * Refer to the [official documentation](https://kotlinlang.org/docs/reference/coroutines/basics.html)
     * to know more about how Coroutines work.
     *
     * @param params Because we avoid always using the [Varags](https://docs.oracle.com/javase/tutorial/java/javaOO/arguments.html#varargs)
     * this has to be always an [Array].
     * @return The result of the current task, the type defined in the [Result] param of the class.
     */
    @Throws(IOException::class)
    abstract suspend fun doInBackground(vararg params: Params): Result?
}
