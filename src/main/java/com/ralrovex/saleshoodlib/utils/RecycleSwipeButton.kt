/*
 * Holds one swipe action's label, type, optional icon and colours. rectF stays null until bounds
 * are assigned, and hidden starts false.
 */
package com.ralrovex.saleshoodlib.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF

class RecycleSwipeButton(val text: String,
                         val type: RecycleSwipeButtonType,
                         val drawable: Bitmap?,
                         val textColor: Int = Color.WHITE,
                         val backgroundColor: Int = Color.WHITE,
                         var rectF: RectF? = null) {

    var hidden = false
}
