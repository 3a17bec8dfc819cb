/*
 * Sets up the hosted-by-me dashboard page on top of BaseDashboardPageFragment. It binds
 * DashboardHostedPageViewModel, supplies the screen name, the empty-list message and the progress
 * label, and turns on the year in due dates.
 */
package com.ralrovex.saleshoodlib.ui.main.dashboard.hosted

import android.text.SpannableString

import androidx.lifecycle.ViewModelProviders

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.ui.main.dashboard.BaseDashboardPageFragment

class DashboardHostedPageFragment : BaseDashboardPageFragment() {

    override fun screenName() = "CalendarHostedPageFragment"

    override fun shouldShowYearInDueDate() = true

    override fun initPageViewModel() {
        // ViewModelProviders.of(this) scopes the model to this fragment, so the same instance is
        // returned for as long as the fragment's scope lives.
        baseDashboardPageViewModel = ViewModelProviders.of(this).get(DashboardHostedPageViewModel::class.java)
    }

    override fun getNoEventText(): SpannableString {
        return SpannableString(resources.getString(R.string.home_hostedbyme_empty_message))
    }

    override fun getProgressText(): String {
        return resources.getString(R.string.general_total_progress)
    }
}
