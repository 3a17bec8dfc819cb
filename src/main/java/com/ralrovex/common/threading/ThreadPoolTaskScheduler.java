/*
 * Scheduler that hands each posted runnable to the shared AsyncTask thread pool, so that work runs
 * on background threads and can run in parallel.
 */
package com.ralrovex.common.threading;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

class ThreadPoolTaskScheduler extends TaskScheduler {

    private final Executor executor;

    ThreadPoolTaskScheduler(String name) {
        super(name);
        executor = AsyncTask.THREAD_POOL_EXECUTOR;
    }

    @Override
    public void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
