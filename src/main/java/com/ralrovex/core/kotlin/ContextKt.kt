package com.ralrovex.core.kotlin

import android.content.Context
import android.view.LayoutInflater

// In a file of its own: beside `val Context.inflater` (ViewsKt.kt) this function would have the
// same JVM signature as that property's getter.
fun Context.getInflater(): LayoutInflater = inflater
