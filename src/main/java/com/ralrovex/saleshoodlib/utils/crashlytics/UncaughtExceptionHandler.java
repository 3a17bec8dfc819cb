/*
 * Handles a thread's uncaught exception by printing its stack trace, passing it to the wrapped
 * handler when one was given, then ending the process with exit status 1.
 */
package com.ralrovex.saleshoodlib.utils.crashlytics;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler = null;

    public UncaughtExceptionHandler(Thread.UncaughtExceptionHandler pDefaultHandler) {
        defaultHandler = pDefaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        ex.printStackTrace();

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }

        System.exit(1);
    }

}
