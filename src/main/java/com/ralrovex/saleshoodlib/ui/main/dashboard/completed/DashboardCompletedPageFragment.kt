/*
 * Shows the completed-events dashboard tab. It binds DashboardCompletedPageViewModel and supplies
 * a plain empty-state message with no icon, leaving every other display hook at the base
 * fragment's default.
 */
package com.ralrovex.saleshoodlib.ui.main.dashboard.completed

import android.text.SpannableString

import androidx.lifecycle.ViewModelProviders

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.ui.main.dashboard.BaseDashboardPageFragment

class DashboardCompletedPageFragment : BaseDashboardPageFragment() {

    override fun initPageViewModel() {
        baseDashboardPageViewModel =
            ViewModelProviders.of(this).get(DashboardCompletedPageViewModel::class.java)
    }

    override fun screenName(): String {
        return "CalendarCompletedPageFragment"
    }

    override fun getNoEventText(): SpannableString {
        val text = getString(R.string.home_completed_empty_message)
        return SpannableString(text)
    }
}
