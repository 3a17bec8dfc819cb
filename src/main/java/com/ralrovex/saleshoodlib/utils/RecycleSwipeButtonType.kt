/*
 * The three kinds of action a RecycleSwipeButton can carry.
 */
package com.ralrovex.saleshoodlib.utils

enum class RecycleSwipeButtonType {
    EDIT, MARK_AS_READ, DELETE
}
