/*
 * Classifies a swipe between two touch events into up, down, left-to-right or right-to-left from
 * the angle of the vector from the first point to the second. Each direction covers a 90° band
 * centred on its axis.
 */
package com.ralrovex.utils

import android.view.MotionEvent
import kotlin.math.atan2

object GestureUtils {

    fun isSwipeUp(e1: MotionEvent, e2: MotionEvent): Boolean {
        val angle = getSwipeAngle(e1, e2)
        return angle > 45 && angle <= 135
    }

    fun isSwipeDown(e1: MotionEvent, e2: MotionEvent): Boolean {
        val angle = getSwipeAngle(e1, e2)
        return angle < -45 && angle >= -135
    }

    fun isSwipeLeftToRight(e1: MotionEvent, e2: MotionEvent): Boolean {
        val angle = getSwipeAngle(e1, e2)
        return angle > -45 && angle <= 45
    }

    fun isSwipeRightToLeft(e1: MotionEvent, e2: MotionEvent): Boolean {
        val angle = getSwipeAngle(e1, e2)
        return angle >= 135 && angle <= 180 || angle < -135 && angle > -180
    }

    /**
     * The y difference is e1 minus e2 because screen y grows downward, so an upward swipe gives a
     * positive angle; 100 px up and 100 px right gives 45°, which counts as left-to-right.
     */
    private fun getSwipeAngle(e1: MotionEvent, e2: MotionEvent): Float {
        return Math.toDegrees(
            atan2(
                (e1.y - e2.y).toDouble(),
                (e2.x - e1.x).toDouble()
            )
        ).toFloat()
    }
}
