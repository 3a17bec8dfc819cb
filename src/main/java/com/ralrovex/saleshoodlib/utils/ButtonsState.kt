/*
 * Names three states: no buttons, or only the left or right one.
 */
package com.ralrovex.saleshoodlib.utils

enum class ButtonsState {
    GONE,
    LEFT_VISIBLE,
    RIGHT_VISIBLE
}
