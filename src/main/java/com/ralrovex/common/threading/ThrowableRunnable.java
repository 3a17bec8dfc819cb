/*
 * Runnable-like work that may throw checked exceptions; ToRunnable adapts it to a plain Runnable.
 */
package com.ralrovex.common.threading;

public interface ThrowableRunnable {

    void run() throws Exception;

    class ToRunnable {

        public static Runnable toRunnable(ThrowableRunnable runnable) {
            return new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        // Any exception, checked or unchecked, is rethrown wrapped in a
                        // RuntimeException with the original as its cause.
                        throw new RuntimeException("Unable wrap ThrowableRunnable to Runnable", e);
                    }
                }
            };
        }
    }
}
