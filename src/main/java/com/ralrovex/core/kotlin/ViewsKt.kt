/*
 * View and Context helpers: MATCH_PARENT layout params tuned by a lambda, detaching a view, popup
 * menus that route clicks to a callback, theme attribute lookups, inflation and a translationX
 * animation. showPopUpWithIcons forces icons to show and wraps each in MenuIconInsetDrawable to
 * add horizontal space.
 */
package com.ralrovex.core.kotlin

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.PopupMenu

/**
 * Both dimensions start at MATCH_PARENT; the applier may override them or set margins.
 */
fun createMarginLayoutParams(applier: ViewGroup.MarginLayoutParams.() -> Unit) =
    ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
        .apply(applier)

fun createLayoutParams(applier: ViewGroup.LayoutParams.() -> Unit) =
    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        .apply(applier)

/**
 * Does nothing when the view has no parent.
 */
fun View.removeFromParent() {
    (parent as ViewGroup?)?.removeView(this)
}

fun View.showPopup(context: Context, menuResourceId: Int, function: (MenuItem) -> Unit) {
    val menu = PopupMenu(context, this)
    menu.setOnMenuItemClickListener {
        function.invoke(it)
        // Returning true marks each click as handled.
        return@setOnMenuItemClickListener true
    }
    menu.inflate(menuResourceId)
    menu.show()
}

fun View.showPopUpWithIcons(context: Context, menuResourceId: Int, margin: Int = 0, function: (MenuItem) -> Unit) {
    val menu = PopupMenu(context, this)
    menu.menuInflater.inflate(menuResourceId, menu.menu)
    menu.setOnMenuItemClickListener {
        function.invoke(it)
        return@setOnMenuItemClickListener true
    }
    if (menu.menu is MenuBuilder) {
        (menu.menu as? MenuBuilder)?.apply {
            // Popup menus hide icons unless this is enabled.
            setOptionalIconsVisible(true)
            visibleItems.forEach { item ->
                val icon = item.icon
                if (icon != null) {
                    // Inset margin left and right, zero top and bottom; margin 8 on a 24px-high
                    // icon gives an intrinsic width of 24 + 8 + 8 = 40.
                    item.icon = MenuIconInsetDrawable(
                        item as MenuItemImpl, icon, margin, 0, margin, 0, menuResourceId, function, margin
                    )
                }
            }
        }
    }
    menu.show()
}

fun Context.getColorByAttr(attr: Int): Int {
    // A single-attribute array, so the value sits at index 0.
    val array = obtainStyledAttributes(intArrayOf(attr))
    try {
        // Yields 0 when the attribute holds no color.
        return array.getColor(0, 0)
    } finally {
        // Recycled in finally so the array is released even if the read throws.
        array.recycle()
    }
}

fun Context.getDrawableByAttr(attr: Int): Drawable? {
    val array = obtainStyledAttributes(intArrayOf(attr))
    try {
        return array.getDrawable(0)
    } finally {
        array.recycle()
    }
}

val Context.inflater: LayoutInflater
    get() = LayoutInflater.from(this)

/**
 * With attachToRoot false, the parent only supplies layout params and the returned view is not
 * added.
 */
fun ViewGroup.inflate(@LayoutRes resId: Int, attachToRoot: Boolean = false) =
    LayoutInflater.from(context).inflate(resId, this, attachToRoot)

fun View.translateX(from: Float, to: Float, duration: Long) {
    // The animator starts at once and is not returned, so callers cannot cancel it.
    ObjectAnimator.ofFloat(this, "translationX", from, to).apply {
        this.duration = duration
        start()
    }
}
