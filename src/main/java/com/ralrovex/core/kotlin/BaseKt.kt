/*
 * Small top-level helpers for logging through android.util.Log, quiet closing, concatenation,
 * coroutines and click-style handlers. A coroutine started with begin runs in GlobalScope on the
 * main dispatcher, and its failure is only reported once end attaches a completion handler to the
 * returned Deferred. consume, reject and consumeIf run a block and return a Boolean.
 */
package com.ralrovex.core.kotlin

import android.content.Context
import android.content.Intent
import android.util.Log
import java.io.Closeable
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

// Global functions

fun Closeable.tryClose() {
    // Only IOException is swallowed; any other exception from close still propagates.
    try {
        close()
    } catch (ignored: IOException) {
    }
}

/**
 * The log tag is the simple name of the receiver's runtime class.
 */
fun <T : Any> T.log(message: String) {
    Log.d(javaClass.simpleName, message)
}

fun log(tag: String, exception: Exception, message: String) {
    Log.e(tag, message, exception)
}

fun log(tag: String, message: String) {
    Log.d(tag, message)
}

// Collection and arrays

fun <T> Array<T>.append(elements: Array<T>): Array<T> = plus(elements)

/**
 * Returns a new list of the receiver followed by elements; neither input is changed.
 */
fun <T> List<T>.append(elements: List<T>): List<T> = plus(elements)

// Coroutine

fun <T> begin(block: suspend CoroutineScope.() -> T): Deferred<T> = GlobalScope.async(Dispatchers.Main, block = block)

fun <T> Deferred<T>.end(tag: String = "Coroutines", crash: Boolean = false) {
    // The handler receives a non-null cause for failure and for cancellation, so a cancelled job
    // is also logged or rethrown.
    invokeOnCompletion { e ->
        if (e != null) {
            if (crash) {
                // With crash set, the cause is rethrown from the completion handler instead of
                // being logged.
                throw e
            } else {
                Log.e(tag, "Unhandled exception in suspend method", e)
            }
        }
    }
}

// Flow

fun consume(block: () -> Unit) = true.set { block() }

/**
 * Returns the condition itself, so consumeIf(false) { ... } returns false without running the
 * block.
 */
fun consumeIf(condition: Boolean, block: () -> Unit) = condition.also { if (condition) block() }

/**
 * Runs the block, then always returns false.
 */
fun reject(block: () -> Unit) = false.set { block() }

// String

fun String.or(other: String) = if (isEmpty()) other else this

// Service

fun Intent.startService(context: Context) {
    context.startService(this)
}

/**
 * Runs the block at most once, with target as receiver, and only when it is non-null.
 */
fun <T : Any> whileAny(target: T?, block: T.() -> Unit) {
    if (target != null) {
        block(target)
    }
}

// List

fun <T> List<T>.remove(element: T) = toMutableList().let { if (it.removeAll { item -> item === element }) it else this }

// String

fun CharSequence.maxString(length: Int) =
    (if (this.length > length) subSequence(0, length) else this).toString()

// Object

fun <T : Any> T.set(block: T.() -> Unit) = this.apply(block)

// Debug-only hook; the block is not run
@Suppress("UNUSED_PARAMETER")
fun debug(block: () -> Unit) {
}
