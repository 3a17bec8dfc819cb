/*
 * Helpers that tint image views and drawables and resolve the theme's selectable item background.
 * The drawable helpers call mutate() before recoloring and return that result, so callers should
 * keep the returned drawable.
 */
package com.ralrovex.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Build
import android.util.TypedValue
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

object ImageUtils {

    fun setImageViewTint(imageView: ImageView, tint: Int) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(tint))
    }

    /* Works with ShapeDrawable, GradientDrawable and ColorDrawable */
    fun setDrawableSolidTint(drawable: Drawable, tint: Int): Drawable {
        // mutate() keeps the new color from reaching other drawables that share the same constant
        // state; any other drawable type is returned uncolored.
        val newDrawable = drawable.mutate()

        when (newDrawable) {
            is ShapeDrawable -> newDrawable.paint.color = tint
            is GradientDrawable -> newDrawable.setColor(tint)
            is ColorDrawable -> newDrawable.color = tint
        }

        return newDrawable
    }

    fun setDrawableStrokeTint(drawable: Drawable, tint: Int, strokeWidth: Float): Drawable {
        val newDrawable = drawable.mutate()

        // Only a GradientDrawable gets a stroke, and the width is truncated to whole pixels, so
        // 2.7f becomes 2.
        if (newDrawable is GradientDrawable) {
            newDrawable.setStroke(strokeWidth.toInt(), tint)
        }

        return newDrawable
    }

    fun selectableItemBackground(context: Context): Drawable? {
        val outValue = TypedValue()
        context.theme
            .resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        // Below API 23 (M) this returns null even when the attribute resolved.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.getDrawable(context, outValue.resourceId)
        } else null
    }
}
