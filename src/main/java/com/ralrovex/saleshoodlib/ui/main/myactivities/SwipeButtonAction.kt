/*
 * Callbacks for left and right swipe button clicks, both no-ops by default.
 */
package com.ralrovex.saleshoodlib.ui.main.myactivities

abstract class SwipeButtonAction {
    open fun onLeftClicked(position: Int) {}
    open fun onRightClicked(position: Int) {}
}
