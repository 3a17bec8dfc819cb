package com.ralrovex.core.kotlin

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuItemImpl

/**
 * Reports an intrinsic width of the height plus a margin on each side; for example, height 24 and
 * margin 8 give width 40.
 */
class MenuIconInsetDrawable(
    private val item: MenuItemImpl,
    drawable: Drawable,
    insetLeft: Int,
    insetTop: Int,
    insetRight: Int,
    insetBottom: Int,
    private val menuResourceId: Int,
    private val function: (MenuItem) -> Unit,
    private val margin: Int
) : InsetDrawable(drawable, insetLeft, insetTop, insetRight, insetBottom) {

    // Width is derived from the height so the icon area stays square plus side margins
    override fun getIntrinsicWidth() = intrinsicHeight + margin + margin

}
