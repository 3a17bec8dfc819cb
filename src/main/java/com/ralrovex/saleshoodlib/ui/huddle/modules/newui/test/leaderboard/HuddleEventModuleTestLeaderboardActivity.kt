/*
 * Shows a test's leaderboard as a pageable, searchable, filterable participant list. onCreate
 * reads the module id and minimum score from the intent into the view model, observes its
 * leaderboard and paging data, and requests the first page. The first leaderboard delivery builds
 * the adapter and later ones update it. EventBus, registered only between onStart and onStop,
 * brings filter-dialog requests, submission opens and sticky grading notices that reload the list.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.leaderboard

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.PartialParticipantFilterBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.eventBus.TestEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantListActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantListAdapter
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HuddleEventModuleTestLeaderboardActivity : ParticipantListActivity() {

    companion object {
        /**
         * Intent extra for the minimum required score; when absent, -1 goes to the view model
         * factory.
         */
        const val KEY_MINIMUM_SCORE = "KEY_MINIMUM_SCORE"
    }

    private lateinit var leaderboardViewModel: TestLeaderboardViewModel
    private var adapter: TestLeaderboardAdapter? = null
    private var filterBottomSheet: BottomSheetDialog? = null

    override fun screenName() = "HuddleEventModuleTestLeaderboardActivity"
    override fun getSkeletonLayoutResId() = R.layout.item_test_leaderboard_skeleton
    /**
     * Keeps the adapter it builds in the field, so if this runs before the first leaderboard
     * arrives, the observer updates this instance instead of creating another.
     */
    override fun getParticipantListAdapter(): ParticipantListAdapter {
        adapter = TestLeaderboardAdapter(this)
        return adapter as TestLeaderboardAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        observeViewModel(leaderboardViewModel)
        leaderboardViewModel.getLeaderboard()
    }

    override fun onStart() {
        super.onStart()
        // Sticky events posted while the screen was stopped are delivered here on the next
        // register.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun setupMenuItems() {
        super.setupMenuItems()
        setupNavLeftActionBar(null, ContextCompat.getDrawable(this, R.drawable.ic_close))
        setNavLeftActionListener { finish() }

        setupNavRightActionBar(
            null, null,
            Utils.changeDrawableColor(
                ContextCompat.getDrawable(this, R.drawable.ic_magnifier),
                ContextCompat.getColor(this, R.color.dark_blue_700)
            )
        )
        // Swaps the action bar for the search view and opens the keyboard on it.
        setNavRightActionListener(2) {
            binding.searchView.visibility = View.VISIBLE
            binding.searchView.requestFocus()
            Utils.showSoftKeyboard(this, binding.searchView.editText)
            supportActionBar?.hide()
        }
        setScreenTitleWithStyle(getString(R.string.tab_leaderboard), R.style.xxTitle)
        setScreenTitleDrawable(R.drawable.ic_crown, 0)
    }

    override fun onLoadMore() {
        // Requests a page only while the view model reports more; the loading bar shown here is
        // hidden by the testParticipantMoreData observer.
        if (leaderboardViewModel.canLoadMore) {
            binding.pbLoading.visibility = View.VISIBLE
            leaderboardViewModel.getMoreLeaderboardParticipants()
        }
    }

    private fun initViewModel() {
        val moduleId = intent.getIntExtra("KEY_HUDDLE_MODULE_ID", -1)
        // finish() does not end this method, so the view model below is still created with a
        // module id of -1.
        if (moduleId == -1) {
            finish()
        }
        val minimumRequiredScore = intent.getIntExtra(KEY_MINIMUM_SCORE, -1)
        val factory = ParameterViewModelProviderFactory(moduleId, minimumRequiredScore)
        // The provider returns the same view model across configuration changes, but onCreate
        // still requests the leaderboard each time.
        leaderboardViewModel = ViewModelProviders.of(this, factory).get(TestLeaderboardViewModel::class.java)
    }

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)
        leaderboardViewModel.testLeaderboard.observe(this, Observer {
            // The first delivery creates the adapter with the filter count and minimum score and
            // attaches it to the list. Later ones pass only the new data and filter count.
            if (adapter == null) {
                adapter = TestLeaderboardAdapter(
                    this,
                    it,
                    leaderboardViewModel.filterCount,
                    leaderboardViewModel.minimumRequiredScore
                )
                binding.rvParticipants.adapter = adapter
            } else {
                adapter!!.updateLeaderboard(it, leaderboardViewModel.filterCount)
            }
            // Replaces the skeleton placeholder with the loaded list, including after a filter
            // change or a regrade reload.
            skeleton.showOriginal()
        })
        leaderboardViewModel.testParticipantMoreData.observe(this, Observer {
            // Appends the next page. It does nothing if no adapter exists yet.
            adapter?.addMoreParticipants(it)
            binding.pbLoading.visibility = View.GONE
        })
    }

    private fun showFilterBottomSheet() {
        val filterBtsBinding = PartialParticipantFilterBinding.inflate(layoutInflater)
        filterBtsBinding.cbFilterMyTeam.isChecked = leaderboardViewModel.isFilteringMyTeam
        filterBtsBinding.cbFilterNotGraded.isChecked = leaderboardViewModel.isFilteringNotGraded
        // The team option is hidden for non-managers, but its checked state is still copied in and
        // read on apply.
        filterBtsBinding.cbFilterMyTeam.visibility =
            if (AppManager.getInstance().userManager.user.isManagerAndAbove()) View.VISIBLE else View.GONE
        filterBtsBinding.btnApply.setOnClickListener {
            // The order is fixed (my_team, then not_graded), so a list equality check works: with
            // both boxes checked the list is ["my_team", "not_graded"]. It matches an unchanged
            // selection and triggers no reload.
            val selectedFilter = arrayListOf<String>()
            if (filterBtsBinding.cbFilterMyTeam.isChecked) {
                selectedFilter.add("my_team")
            }
            if (filterBtsBinding.cbFilterNotGraded.isChecked) {
                selectedFilter.add("not_graded")
            }
            if (selectedFilter != leaderboardViewModel.leaderboardFilters) {
                leaderboardViewModel.applyFilter(selectedFilter)
                skeleton.showSkeleton()
            }
            // The sheet is assigned below before the dialog is shown, so it exists by the time
            // Apply can be tapped.
            filterBottomSheet!!.dismiss()
        }

        filterBottomSheet = BottomSheetDialog(this, R.style.BottomSheetDialogThemeNoMargin).apply {
            setContentView(filterBtsBinding.root)
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    override fun onSearchTextChanged(text: String) {
        leaderboardViewModel.searchParticipant(text)
    }

    @Subscribe
    fun onEvent(event: ParticipantEvent) {
        if (event.type == ParticipantEvent.Type.SHOW_FILTER_DIALOG) {
            showFilterBottomSheet()
        }
    }

    @Subscribe
    fun onEvent(event: TestEvent) {
        if (event.isOpenSubmissionEvent()) {
            // The event data must be an Int submission id; any other type makes this cast throw.
            val submissionId = event.data as Int
            SHRouterUtils.openTestSubmission(this, leaderboardViewModel.moduleId, submissionId)
        }
    }

    @Subscribe(sticky = true)
    fun onStickyEvent(event: TestEvent) {
        if (event.getDidGradeTest()) {
            // Removing the sticky event stops it from being redelivered on the next onStart, which
            // would reload the list again.
            EventBus.getDefault().removeStickyEvent(event)
            skeleton.showSkeleton()
            leaderboardViewModel.getLeaderboard()
        }
    }
}
