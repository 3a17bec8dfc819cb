/*
 * Supplies one LPWeekFragment per learning path week to a paged fragment view. The adapter also
 * passes event lists on to an already created week fragment.
 */
package com.ralrovex.saleshoodlib.ui.learningpath

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.ralrovex.saleshoodlib.models.LearningPathWeek
import com.ralrovex.saleshoodlib.models.SHCalendar
import com.ralrovex.saleshoodlib.views.BaseFragmentStateAdapter

class LPWeekFragmentAdapter(fa: FragmentActivity, private val learningPathWeeks: List<LearningPathWeek>) : BaseFragmentStateAdapter(fa) {

    override fun getItemCount(): Int {
        return learningPathWeeks.size
    }

    override fun createFragment(position: Int): Fragment {
        return LPWeekFragment.newInstance(learningPathWeeks[position])
    }

    fun getLPWeekAtPosition(position: Int): LearningPathWeek {
        return learningPathWeeks[position]
    }

    fun setDataForFragmentAtPosition(position: Int, calendars: List<SHCalendar>, shouldShowProgress: Boolean) {
        (getFragmentAtPosition(position) as LPWeekFragment?)?.setData(calendars, shouldShowProgress)
    }
}
