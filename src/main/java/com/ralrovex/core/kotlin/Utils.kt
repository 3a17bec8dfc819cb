package com.ralrovex.core.kotlin

import android.content.Context
import kotlin.math.roundToInt

/**
 * Unit conversions for view sizes.
 */
object Utils {

    /**
     * Converts density-independent pixels to pixels for the context's display, rounded to the
     * nearest pixel: 20 dp at density 3 gives 60 px.
     */
    fun dpToPx(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density).roundToInt()
}
