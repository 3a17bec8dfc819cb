/*
 * Stores an optional Date as epoch milliseconds, with Long.MIN_VALUE marking null.
 */
package com.ralrovex.core.kotlin

import android.os.Parcel
import java.util.Date

// Writer

fun Parcel.writeDate(value: Date?) {
    writeLong(value?.time ?: Long.MIN_VALUE)
}

// Reader

fun Parcel.readDate() = readLong().let { if (it == Long.MIN_VALUE) null else Date(it) }
