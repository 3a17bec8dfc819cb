package com.ralrovex.saleshoodlib.views.pagerindicator

import kotlin.math.roundToInt

abstract class OnPageChangeListenerHelper {

    internal abstract val pageCount: Int

    internal abstract fun onPageScrolled(selectedPosition: Int, nextPosition: Int, positionOffset: Float)

    internal abstract fun onNewPageSelected()

    internal abstract fun resetPosition(position: Int)

    fun onPageScrolled(position: Int, positionOffset: Float) {
        var newPosition = (position + positionOffset)

        // Keep the last page from rounding past the end of the pager
        if (newPosition == (pageCount - 1).toFloat()) {
            newPosition -= 0.0001.toFloat()
        }
        // Rounds to the nearest page. Position 2 with offset 0.6 gives 2.6, so page 3 is selected
        // and page 4 is next.
        val selectedPosition = newPosition.roundToInt()
        val nextPosition = selectedPosition + 1
        val lastPosition = selectedPosition - 1

        onPageScrolled(selectedPosition, nextPosition, positionOffset)

        // Neighbours on either side are reset only when they fall inside 0 until pageCount.
        if (selectedPosition != lastPosition && lastPosition > -1) {
            resetPosition(lastPosition)
        }
        if (selectedPosition != nextPosition && nextPosition < pageCount) {
            resetPosition(nextPosition)
        }
    }

}
