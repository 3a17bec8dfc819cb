/*
 * A callback through which SimpleBottomActionBannerView reports taps on its action button.
 */
package com.ralrovex.saleshoodlib.views

interface SimpleBottomActionBannerViewListener {
    fun onActionButtonClicked()
}
