/*
 * Declares a token with a cancellation flag, a check method and registration of a nullable
 * Runnable.
 */
package com.ralrovex.core.kotlin.threading

interface CancellationToken {
    val isCancellationRequested: Boolean
    fun throwIfRequested()
    fun onCancel(action: Runnable?)
}
