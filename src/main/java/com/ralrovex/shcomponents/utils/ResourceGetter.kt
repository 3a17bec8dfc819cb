package com.ralrovex.shcomponents.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/**
 * Helper interface that may be implemented on any [Context] as to be able to retrieve string or
 * dimensions resources independently such as [View] presenters.
 */
interface ResourceGetter {
    /**
     * Every getter below resolves against this context, so locale and theme qualifiers come from
     * it.
     */
    val context: Context
    fun getString(resId: Int): String = context.getString(resId)
    fun getString(resId: Int, vararg args: Any): String = context.getString(resId, *args)
    fun getDimension(resId: Int): Float = context.resources.getDimension(resId)
    @ColorInt
    fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)
    /**
     * Returns null when no drawable is found, while getColor throws for an unknown id.
     */
    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
}
