/*
 * Supplies a two-page pager. The first page shows pending activities and the second shows
 * completed ones, with each fragment created on demand by position.
 */
package com.ralrovex.saleshoodlib.ui.main.myactivities

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.ralrovex.saleshoodlib.views.BaseFragmentStateAdapter

class ActivityFragmentPagerAdapter(fa: FragmentActivity) : BaseFragmentStateAdapter(fa) {
    companion object{
        private const val PAGE_COUNT = 2
    }
    override fun getItemCount() = PAGE_COUNT

    /**
     * Any position other than 0 falls to the completed tab.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> PendingActivitiesTabFragment()
        else -> CompletedActivitiesTabFragment()
    }
}
