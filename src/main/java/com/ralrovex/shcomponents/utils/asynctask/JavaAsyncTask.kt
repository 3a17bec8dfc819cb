package com.ralrovex.shcomponents.utils.asynctask

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Concrete implementation of [BaseAsyncTask], using
 * [ThreadPoolExecutor](https://developer.android.com/reference/java/util/concurrent/ThreadPoolExecutor) -
 * Callables - Futures as an alternative to the already deprecated Java Async Task class.
 *
 * @param Params Defines the type of argument used in the [BaseAsyncTask.doInBackground] method.
 * @param Progress Defines the type of argument used in the [BaseAsyncTask.publishProgress] method.
 * @param Result Defines the type of argument used in the [BaseAsyncTask.onPostExecute] method.
 */
abstract class JavaAsyncTask<in Params, Progress, Result>
: BaseAsyncTask<Params, Progress, Result>() {

    /**
     * These are shared by every JavaAsyncTask instance, so all subclasses compete for the same
     * threads and the same main-thread handler.
     */
    companion object {
        /**
         * The initial CORE_POOL_SIZE of non-waiting threads to have available.
         */
        private const val CORE_POOL_SIZE = 2
        /**
         * The maximum number of threads that will be kept on the pool further than [CORE_POOL_SIZE].
         */
        private const val MAXIMUM_POOL_SIZE = 10
        /**
         * Seconds that idle threads beyond [CORE_POOL_SIZE] are kept alive.
         */
        private const val KEEP_ALIVE_SECONDS = 3L
        /**
         * Lazily initialized [ThreadPoolExecutor] that runs the submitted tasks.
         */
        val executor: ExecutorService by lazy {
            // The LinkedBlockingQueue is unbounded and never fills, and threads beyond the core
            // are only started when it is full. So at most CORE_POOL_SIZE tasks run at once, and
            // the rest wait in submission order.
            ThreadPoolExecutor(
                CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                LinkedBlockingQueue()
            )
        }
        /**
         * Lazily initialized instance of a [Handler] that's created on the
         * [Looper.getMainLooper].
         */
        val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    }

    var task: Future<*>? = null

    private val started = AtomicBoolean(false)

    /**
     * Method that runs the entire [Callable]/[Future] process. Depending on the [currentState] of
     * the instance, it will set it to the corresponding ([State.RUNNING], [State.FINISHED]) values
     * and then execute the [BaseAsyncTask.doInBackground] method, while handling the
     * [BaseAsyncTask.onPostExecute] or [BaseAsyncTask.onCancelled] calls. If any errors are
     * thrown during the whole process, the operation will [cancel].
     *
     * @param params Because we avoid always using the [Varags](https://docs.oracle.com/javase/tutorial/java/javaOO/arguments.html#varargs)
     * this has to be always an [Array].
     */
    public override fun execute(vararg params: Params): BaseAsyncTask<Params, Progress, Result> {
        // Only an IDLE task is submitted. A repeated call returns this without starting new work.
        when (currentState) {
            BaseAsyncTask.State.IDLE -> {
                currentState = State.RUNNING
                // If this future is cancelled before a worker picks it up, the block never runs.
                // cancel then posts finish itself.
                task = executor.submit {
                    if (!started.compareAndSet(false, true)) return@submit
                    var result: Result? = null
                    try {
                        result = doInBackground(*params)
                    } catch (e: Throwable) {
                        // Any throwable, including the interrupt from cancel, marks the task
                        // cancelled, and result stays null.
                        super.cancel(true)
                    } finally {
                        // Once the block has started, finally posts exactly one finish on success
                        // and failure alike. It always runs on the main thread.
                        handler.post {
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
        // The flag is checked when the update is published. An update already posted still runs if
        // cancel follows.
        if (!isCancelled) {
            handler.post {
                onProgressUpdate(*progress)
            }
        }
    }

    /**
     * Cancels the ongoing operation.
     */
    override fun cancel(mayInterruptIfRunning: Boolean) {
        super.cancel(mayInterruptIfRunning)
        // The worker is interrupted only when mayInterruptIfRunning is true.
        if (task != null && started.compareAndSet(false, true)) {
            handler.post {
                finish(null)
            }
        }
        task?.cancel(mayInterruptIfRunning)
    }

    /**
     * Method that runs in background, in order to deal with the logic that we want to perform on
     * another thread, without blocking the UI or the main Looper thread.
     *
     * @param params Because we avoid always using the [Varags](https://docs.oracle.com/javase/tutorial/java/javaOO/arguments.html#varargs)
     * this has to be always an [Array].
     * @return The result of the current task, the type defined in the [Result] param of the class.
     */
    protected abstract fun doInBackground(vararg params: Params): Result?
}
