/*
 * Keeps horizontal swipes inside this pager when it sits in a scrolling parent. The intercept hook
 * records the touch-down x and asks the parent to stop intercepting once a move goes past the
 * touch slop. It lifts that request on up or cancel, and always returns the pager's own intercept
 * decision.
 */
package com.ralrovex.saleshoodlib.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.viewpager.widget.ViewPager

class NestedViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var lastMotionX: Float = 0f

    private val touchSlop: Int

    init {

        val configuration = ViewConfiguration.get(context)
        // The slop is in pixels scaled for the screen density.
        touchSlop = configuration.scaledTouchSlop
    }

    // Once a horizontal drag passes the touch slop, keep the parent from intercepting it.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        if (parent != null) {

            when (ev.action) {

                MotionEvent.ACTION_DOWN -> {

                    lastMotionX = ev.x
                }

                MotionEvent.ACTION_MOVE -> {

                    val xDiff = Math.abs(ev.x - lastMotionX).toInt()
                    // For example, with a slop of 16 and a down at x=100, a move to 110 gives 10
                    // and does nothing, while a move to 120 gives 20 and locks the parent.
                    if (xDiff > touchSlop) {

                        lastMotionX = ev.x
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }

                MotionEvent.ACTION_CANCEL -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                }

                MotionEvent.ACTION_UP -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }
}
