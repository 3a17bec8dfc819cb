package com.ralrovex.saleshoodlib.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

class LockableNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {

    /**
     * Starts false, so the view stays locked until a caller enables scrolling.
     */
    var isScrollEnabled = false

    // Prevent some touch event.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        // While locked, intercepting every event keeps touches from reaching child views.
        return if (isScrollEnabled) {
            super.onInterceptTouchEvent(ev)
        } else {
            // Consume event if scroll is not enable.
            true
        }
    }


    // Prevent some touch event.
    override fun onTouchEvent(ev: MotionEvent): Boolean {

        // Returning false while locked leaves the gesture unconsumed, so it goes back up to the
        // parent.
        return if (isScrollEnabled) {
            super.onTouchEvent(ev)
        } else {
            // Ignore event if scroll is not enable.
            false
        }
    }
}
