/*
 * Sets up the pinned dashboard page on BaseDashboardPageFragment. It binds
 * DashboardPinnedPageViewModel and supplies the screen name and the empty-list message. It also
 * turns on the pin icon and the custom due-date color, and hides the host and due date.
 */
package com.ralrovex.saleshoodlib.ui.main.dashboard.pinned

import android.text.SpannableString

import androidx.lifecycle.ViewModelProviders

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.ui.main.dashboard.BaseDashboardPageFragment

class DashboardPinnedPageFragment : BaseDashboardPageFragment() {

    override fun screenName() = "CalendarPinnedPageFragment"

    override fun shouldShowPinIcon() = true

    override fun shouldCustomDueDateColor() = true

    override fun shouldShowHostAndDueDate() = false

    override fun initPageViewModel() {
        baseDashboardPageViewModel = ViewModelProviders.of(this).get(DashboardPinnedPageViewModel::class.java)
    }

    override fun getNoEventText(): SpannableString {
        return SpannableString(resources.getString(R.string.home_pinned_empty_message))
    }
}
