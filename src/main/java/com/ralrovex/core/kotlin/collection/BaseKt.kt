/*
 * Mapping helpers: one fills a nullable-element array slot by slot, the other maps into a fresh
 * mutable list.
 */
package com.ralrovex.core.kotlin.collection

inline fun <T, reified R> List<T>.mapAsArray(transform: (T) -> R): Array<R?> {
    val array = arrayOfNulls<R>(size)
    forEachIndexed { index, item ->
        array[index] = transform.invoke(item)
    }
    return array
}

fun <T, R> Iterable<T>.mapAsMutableList(transform: (T) -> R): List<R> = mapTo(mutableListOf(), transform)
