/*
 * Sets up the to-do dashboard page on BaseDashboardPageFragment. It binds
 * DashboardTodoPageViewModel, supplies the screen name and the empty-list message, and turns on
 * the custom due-date color.
 */
package com.ralrovex.saleshoodlib.ui.main.dashboard.todo

import android.text.SpannableString

import androidx.lifecycle.ViewModelProviders

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.ui.main.dashboard.BaseDashboardPageFragment

class DashboardTodoPageFragment : BaseDashboardPageFragment() {

    override fun screenName() = "CalendarTodoPageFragment"

    /**
     * Unlike the pinned page, this leaves the host, due-date and pin-icon flags at the base
     * class's defaults.
     */
    override fun shouldCustomDueDateColor() = true

    override fun initPageViewModel() {
        baseDashboardPageViewModel = ViewModelProviders.of(this).get(DashboardTodoPageViewModel::class.java)
    }

    override fun getNoEventText(): SpannableString {
        return SpannableString(resources.getString(R.string.home_todo_empty_message))
    }
}
