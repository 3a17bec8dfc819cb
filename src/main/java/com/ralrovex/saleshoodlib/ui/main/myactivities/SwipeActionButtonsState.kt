/*
 * Which side's swipe action buttons a row shows, or none.
 */
package com.ralrovex.saleshoodlib.ui.main.myactivities

enum class SwipeActionButtonsState{
    GONE,
    LEFT_VISIBLE,
    RIGHT_VISIBLE
}
