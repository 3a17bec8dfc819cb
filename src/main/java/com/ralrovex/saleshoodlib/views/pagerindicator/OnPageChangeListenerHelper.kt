package com.ralrovex.saleshoodlib.views.pagerindicator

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
        // Takes the page at or before the position. Position 2 with offset 0.6 gives 2.6, so page 2 is selected
        // and page 3 is next.
        val selectedPosition = newPosition.toInt()
        val nextPosition = selectedPosition + 1
        val lastPosition = selectedPosition - 1

        onPageScrolled(selectedPosition, nextPosition, newPosition - selectedPosition)

        // Neighbours on either side are reset only when they fall inside 0 until pageCount.
        if (selectedPosition != lastPosition && lastPosition > -1) {
            resetPosition(lastPosition)
        }
        if (nextPosition + 1 < pageCount) {
            resetPosition(nextPosition + 1)
        }
    }

}
