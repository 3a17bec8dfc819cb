/*
 * Fakes a tap on an ImageView by firing its click, showing the pressed state, and clearing it
 * after a delay.
 */
package com.ralrovex.saleshoodlib.views

import android.widget.ImageView

/** Milliseconds used for UI animations */
const val ANIMATION_FAST_MILLIS = 50L
const val ANIMATION_SLOW_MILLIS = 100L


fun ImageView.simulateClick(delay: Long = ANIMATION_FAST_MILLIS) {
    performClick()
    isPressed = true
    invalidate()
    postDelayed({
        invalidate()
        isPressed = false
    }, delay)
}
