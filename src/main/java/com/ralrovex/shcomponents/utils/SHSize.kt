package com.ralrovex.shcomponents.utils

/**
 * A width and height in pixels (of an image, a video or a view). Equal when both sides are equal.
 */
data class SHSize(val width: Int, val height: Int) {

    /**
     * True when either side is 0, e.g. the 0 x 0 returned when no size is known yet.
     */
    fun isZeroSize(): Boolean = width == 0 || height == 0
}
