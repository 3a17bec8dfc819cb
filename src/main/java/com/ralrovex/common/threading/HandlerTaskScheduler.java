/*
 * Scheduler that runs each posted runnable on the thread of the given Android Handler, queued
 * through Handler.post.
 */
package com.ralrovex.common.threading;

import android.os.Handler;

class HandlerTaskScheduler extends TaskScheduler {

    private final Handler handler;

    HandlerTaskScheduler(String name, Handler handler) {
        super(name);
        this.handler = handler;
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
