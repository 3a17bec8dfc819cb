/*
 * Shows a pitch module's leaderboard as a searchable, filterable, paged participant list built on
 * ParticipantListActivity. onCreate registers a result launcher, builds the view model from the
 * module id extra, starts observing it and requests the first page. The observers then create or
 * refresh the adapter and swap the skeleton for real rows. Search text, scrolling to the end and
 * the filter sheet's Apply button all call back into the view model, whose live data drives those
 * same observers. EventBus events arrive only between onStart and onStop; they open the filter
 * sheet or launch a submission detail screen, and an OK result from that screen reloads the
 * leaderboard.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.leaderboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.PartialParticipantFilterBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantListActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantListAdapter
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HuddleEventModulePitchLeaderboardActivity : ParticipantListActivity() {
    /**
     * Set either by getParticipantListAdapter or by the first leaderboard emission; the observer
     * checks it for null to choose between creating and updating.
     */
    private var adapter : PitchLeaderboardAdapter? = null
    lateinit var leaderboardViewModel : PitchLeaderboardViewModel
    internal var filterBottomSheet: BottomSheetDialog? = null

    private lateinit var openSubmissionDetailLauncher: ActivityResultLauncher<Intent>

    override fun getSkeletonLayoutResId(): Int {
        return R.layout.item_test_leaderboard_skeleton
    }

    override fun getParticipantListAdapter(): ParticipantListAdapter {
        adapter = PitchLeaderboardAdapter(this)
        return adapter!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration has to happen in onCreate, before the activity starts; an OK result
        // refetches from the first page through getPitchLeaderboard rather than appending.
        openSubmissionDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                leaderboardViewModel.getPitchLeaderboard()
            }
        }

        // Must run before observeViewModel and the first fetch, since both read the lateinit
        // leaderboardViewModel.
        initViewModel()
        observeViewModel(leaderboardViewModel)
        leaderboardViewModel.getPitchLeaderboard()
    }

    override fun onStart() {
        super.onStart()
        // Events posted while the activity is stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onSearchTextChanged(text: String) {
        leaderboardViewModel.searchParticipant(text)
    }

    override fun onLoadMore() {
        if (leaderboardViewModel.canLoadMore()) {
            // The spinner is shown only when another page is actually requested; the
            // moreLeaderboardParticipant observer hides it again.
            binding.pbLoading.visibility = View.VISIBLE
            leaderboardViewModel.getMorePitchLeaderboard()
        }
    }

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)
        leaderboardViewModel.leaderboard.observe(this) {
            // When the adapter is still null, the first list is wrapped in a new adapter with the
            // current filterCount and attached to the RecyclerView. Later emissions, such as after
            // a search or filter change, update that same adapter in place.
            if (adapter == null) {
                adapter = PitchLeaderboardAdapter(this, it, leaderboardViewModel.filterCount)
                binding.rvParticipants.adapter = adapter
            } else {
                adapter!!.updateLeaderboard(it, leaderboardViewModel.filterCount)
            }
            skeleton.showOriginal()
        }
        leaderboardViewModel.moreLeaderboardParticipant.observe(this) {
            // If no adapter exists yet, the extra page is dropped, but the spinner is still
            // hidden.
            adapter?.addMoreParticipants(it?.getSubmissions())
            binding.pbLoading.visibility = View.GONE
        }
    }

    private fun initViewModel() {
        val moduleId = this.intent.getIntExtra("KEY_HUDDLE_MODULE_ID", -1)
        // finish() does not return early, so the view model below is still built, with -1 as the
        // module id.
        if (moduleId == -1) this.finish()

        leaderboardViewModel = ViewModelProviders.of(this, ParameterViewModelProviderFactory(moduleId)).get(PitchLeaderboardViewModel::class.java)
    }

    override fun setupMenuItems() {
        super.setupMenuItems()

        setupNavLeftActionBar(null, ContextCompat.getDrawable(this, R.drawable.ic_close))
        setNavLeftActionListener { finish() }

        setupNavRightActionBar(null, null, Utils.changeDrawableColor(ContextCompat.getDrawable(this, R.drawable.ic_magnifier), ContextCompat.getColor(this, R.color.dark_blue_700)))
        // The right action registered under 2 reveals and focuses the search view, opens the
        // keyboard and hides the action bar.
        setNavRightActionListener(2) {
            binding.searchView.visibility = View.VISIBLE
            binding.searchView.requestFocus()
            Utils.showSoftKeyboard(this, binding.searchView.editText)
            supportActionBar?.hide()
        }
        setScreenTitleWithStyle(getString(R.string.tab_leaderboard), R.style.xxTitle)
        setScreenTitleDrawable(R.drawable.ic_crown, 0)
    }

    private fun showFilterBottomSheet() {
        val contentView = PartialParticipantFilterBinding.inflate(layoutInflater)

        // Checkboxes are preloaded from the view model's flags, so the sheet reflects the filters
        // currently applied.
        contentView.cbFilterMyTeam.isChecked = leaderboardViewModel.isFilteringMyTeam
        val presenterUser = AppManager.getInstance().userManager.user
        contentView.cbFilterMyTeam.visibility = if (presenterUser.isManagerAndAbove()) View.VISIBLE else View.GONE

        contentView.cbFilterNotGraded.text = getString(R.string.pitch_not_reviewed)
        contentView.cbFilterNotGraded.isChecked = leaderboardViewModel.isFilteringNotReviewed

        contentView.cbFilterNotSubmitted.visibility = View.VISIBLE
        contentView.cbFilterNotSubmitted.isChecked = leaderboardViewModel.isFilteringNotSubmitted

        contentView.btnApply.setOnClickListener {
            val filter = ArrayList<String>()

            // Only isFilteringMyTeam is written back directly here; the other two flags are not
            // set in this method.
            leaderboardViewModel.isFilteringMyTeam = contentView.cbFilterMyTeam.isChecked
            if (contentView.cbFilterMyTeam.isChecked) {
                filter.add("my_team")
            }
            if (contentView.cbFilterNotGraded.isChecked) {
                filter.add("not_reviewed")
            }
            if (contentView.cbFilterNotSubmitted.isChecked) {
                filter.add("not_submitted")
            }
            // Lists compare by content and order. Example: checking only "Not submitted" builds
            // ["not_submitted"]. If the view model already holds that list, nothing is refetched
            // and the skeleton stays hidden. Otherwise the skeleton shows until the next
            // leaderboard emission calls showOriginal.
            if (filter != leaderboardViewModel.leaderboardFilters) {
                leaderboardViewModel.applyFilter(filter)
                skeleton.showSkeleton()
            }
            filterBottomSheet!!.dismiss()

        }

        // A new dialog is created on every call, replacing the previous reference.
        filterBottomSheet = BottomSheetDialog(this, R.style.BottomSheetDialogThemeNoMargin)
        filterBottomSheet!!.setContentView(contentView.root)
        filterBottomSheet!!.setCanceledOnTouchOutside(true)
        filterBottomSheet!!.show()
    }

    @Subscribe
    fun onEvent(event: ParticipantEvent) {
        when(event.type) {
            ParticipantEvent.Type.SHOW_FILTER_DIALOG -> { showFilterBottomSheet() }
            else -> { }
        }
    }

    @Subscribe
    fun onEvent(event: PitchEvent) {
        when(event.type) {
            PitchEvent.Type.VIEW_SUBMISSION_DETAIL -> {
                // Falls back to -1 when the launching intent lacks the HuddleId extra.
                val huddleId = intent.getIntExtra("HuddleId", -1)
                val moduleId = leaderboardViewModel.moduleId
                // The payload is cast unchecked, so any non-Int data throws ClassCastException.
                val userModuleId = (event.data as Int)
                val intent = SHRouterUtils.openPitchSubmissionDetail(this, huddleId, moduleId, userModuleId, null, false)
                openSubmissionDetailLauncher.launch(intent)
            }
            else -> { }
        }
    }
}
