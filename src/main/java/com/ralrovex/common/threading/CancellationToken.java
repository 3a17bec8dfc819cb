/*
 * Contract for checking, observing and throwing on a cancellation request.
 */
package com.ralrovex.common.threading;

import java.util.concurrent.CancellationException;

public interface CancellationToken {

    boolean isCancellationRequested();

    void onCancel(Runnable runnable);

    void throwIfRequested() throws CancellationException;
}
