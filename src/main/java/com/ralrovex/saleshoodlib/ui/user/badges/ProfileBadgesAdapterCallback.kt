/*
 * Lets the badge list's host react to a tapped row by its index.
 */
package com.ralrovex.saleshoodlib.ui.user.badges

interface ProfileBadgesAdapterCallback {
    fun onBadgeItemClicked(index: Int)
}
