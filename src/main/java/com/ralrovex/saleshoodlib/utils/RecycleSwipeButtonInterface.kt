/*
 * Callback taking the chosen swipe button, its row view and position.
 */
package com.ralrovex.saleshoodlib.utils

import android.view.View

interface RecycleSwipeButtonInterface {
    fun onSwipeButtonSelected(swipeButton: RecycleSwipeButton, itemView: View, pos: Int)
}
