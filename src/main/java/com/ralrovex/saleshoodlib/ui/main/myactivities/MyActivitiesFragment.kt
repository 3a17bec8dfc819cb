/*
 * Hosts two tabs in a ViewPager2 whose pages come from ActivityFragmentPagerAdapter, and
 * TabLayoutMediator names each tab from tabTexts by position. The titles are read in onCreate,
 * before onViewCreated attaches the mediator, which is why tabTexts can be lateinit. The fragment
 * also registers with HomeActivity as its right-bar button listener and opens the search screen
 * from the main button.
 */
package com.ralrovex.saleshoodlib.ui.main.myactivities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.ui.main.HomeActivity
import com.ralrovex.saleshoodlib.ui.search.SearchContentResultActivity

class MyActivitiesFragment : BaseFragment(), HomeActivity.OnRightBarButtonItemClick {

    private lateinit var tabTexts: Array<String>
    private val numberOfTabs: Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val tabPendingText = getString(R.string.tab_pending)
        val tabCompletedText = getString(R.string.tab_completed)

        tabTexts = arrayOf(tabPendingText, tabCompletedText)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_activities, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With two pages, a limit of 2 keeps both tab fragments created while the user switches
        // between tabs.
        requireView().findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = numberOfTabs;

        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter =
            ActivityFragmentPagerAdapter(requireActivity())

        val tabLayout = requireView().findViewById<View>(R.id.tabLayout) as TabLayout
        // Position 0 gets the pending title and position 1 the completed title. A pager with more
        // than two pages would index past the end of tabTexts.
        TabLayoutMediator(
            tabLayout,
            requireView().findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position -> tab.text = tabTexts[position] }.attach()

        (activity as HomeActivity).setOnRightBarButtonItemListener(this)
    }


    override fun onRightBarMainButtonItemClicked() {
        startActivity(Intent(activity, SearchContentResultActivity::class.java))
    }

    /**
     * The secondary right-bar button has no action on this screen.
     */
    override fun onRightBarSecondaryButtonItemClicked() {
    }

    override fun screenName(): String? {
        return "ActivityScreen"
    }
}
