/*
 * Shows the paginated participant list of an exercise huddle module, reusing the shared
 * participant list screen and filling it with an exercise-specific adapter. The module id and an
 * initial filter string are read from the intent and handed through a factory to the view model.
 * Each resume shows the skeleton and reloads, and the participants LiveData either replaces the
 * list (first page) or appends to it (later pages). Filters are picked in a bottom sheet that a
 * bus event opens, and a second bus event opens a submission. The activity listens on the default
 * EventBus only between onStart and onStop.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.participants

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.PartialParticipantFilterBinding
import com.ralrovex.saleshoodlib.models.eventBus.ExerciseEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantListActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantListAdapter
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ExerciseParticipantsActivity : ParticipantListActivity() {

    private lateinit var viewModel: ExerciseParticipantsViewModel
    private var adapter: ExerciseParticipantAdapter? = null
    private var filterBottomSheet: BottomSheetDialog? = null

    override fun getSkeletonLayoutResId(): Int {
        return R.layout.item_exercise_participant_skeleton
    }

    override fun getSkeletonItemCount(): Int = 5

    override fun screenName(): String = "ExerciseParticipantsActivity"

    /**
     * The adapter is created here and kept in the field so the observer can feed it later; each
     * call replaces the stored instance.
     */
    override fun getParticipantListAdapter(): ParticipantListAdapter {
        adapter = ExerciseParticipantAdapter(this)
        return adapter!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        observeViewModel(viewModel)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Reloading on every resume means that coming back from a submission screen refreshes the list
     * from the first page behind the skeleton.
     */
    override fun onResume() {
        super.onResume()
        skeleton.showSkeleton()
        viewModel.getParticipants()
    }

    /**
     * When the view model reports no further pages nothing happens, so the bottom loading bar is
     * only shown alongside a real request.
     */
    override fun onLoadMore() {
        if (viewModel.canLoadMore) {
            binding.pbLoading.visibility = View.VISIBLE
            viewModel.getMoreParticipants()
        }
    }

    override fun setupMenuItems() {
        super.setupMenuItems()
        setupNavLeftActionBar(null, ContextCompat.getDrawable(this, R.drawable.ic_close))
        setNavLeftActionListener {
            finish()
        }
        setupNavRightActionBar(
            null,
            null,
            Utils.changeDrawableColor(
                ContextCompat.getDrawable(this, R.drawable.ic_magnifier),
                ContextCompat.getColor(this, R.color.dark_blue_700)
            )
        )
        // Tapping the magnifier swaps the action bar for the search view, focusing it and opening
        // the keyboard on its text field.
        setNavRightActionListener(2) {
            binding.searchView.visibility = View.VISIBLE
            binding.searchView.requestFocus()
            Utils.showSoftKeyboard(this, binding.searchView.editText)
            supportActionBar?.hide()
        }
        setScreenTitleWithStyle(getString(R.string.general_participants), R.style.xxTitle)
        setScreenTitleDrawable(R.drawable.ic_participants, 0)
    }

    override fun observeViewModel(vm: BaseViewModel) {
        super.observeViewModel(vm)
        viewModel.participants.observe(this, Observer {
            // Page 1 means a fresh load, so the list is replaced together with the total and
            // active filter counts and the skeleton is removed. Any later page is appended, and
            // only the bottom progress bar is hidden.
            if (it.currentPage == 1) {
                adapter?.setParticipants(
                    participants = it.exerciseParticipants,
                    totalParticipantCount = it.totalResults,
                    filterCount = viewModel.filterCount
                )
                skeleton.showOriginal()
            } else {
                adapter?.addMoreParticipants(it.exerciseParticipants)
                binding.pbLoading.visibility = View.GONE
            }
        })
    }

    override fun onSearchTextChanged(text: String) {
        viewModel.searchParticipant(text)
    }

    private fun initViewModel() {
        // -1 marks a missing module id. A missing filter extra becomes an empty string before both
        // values reach the factory.
        val moduleId = intent.getIntExtra("KEY_HUDDLE_MODULE_ID", -1)
        if (moduleId == -1) {
            // Huddle module id cannot be nil
            finish()
        }
        val participantFilter =
            intent.getStringExtra("KEY_HUDDLE_MODULE_EXERCISE_PARTICIPANTS_FILTER") ?: ""
        val factory = ParameterViewModelProviderFactory(moduleId, participantFilter)
        viewModel = ViewModelProviders.of(this, factory).get(ExerciseParticipantsViewModel::class.java)
    }

    private fun showFilterBottomSheet() {
        val filterDialogBinding = PartialParticipantFilterBinding.inflate(layoutInflater)
        filterDialogBinding.cbFilterNotGraded.setText(R.string.general_not_submitted)
        filterDialogBinding.cbFilterMyTeam.isChecked = viewModel.isFilteringMyTeam
        filterDialogBinding.cbFilterNotGraded.isChecked = viewModel.isFilteringNotSubmitted
        // The my-team checkbox is hidden below manager level, but its checked state is still read
        // when Apply is pressed.
        filterDialogBinding.cbFilterMyTeam.visibility = if (viewModel.isManagerOrAbove) View.VISIBLE else View.GONE

        filterDialogBinding.btnApply.setOnClickListener {
            // The list is built in a fixed order, so both boxes checked gives [my_team,
            // not_submitted]. It is compared with the current filters by list equality, which
            // means an unchanged selection skips the reload and skeleton. The sheet is dismissed
            // either way.
            val newfilters: MutableList<String> = ArrayList()
            if (filterDialogBinding.cbFilterMyTeam.isChecked) {
                newfilters.add("my_team")
            }
            if (filterDialogBinding.cbFilterNotGraded.isChecked) {
                newfilters.add("not_submitted")
            }
            if (newfilters != viewModel.participantsFilters) {
                viewModel.applyFilter(newfilters)
                skeleton.showSkeleton()
            }
            filterBottomSheet!!.dismiss()
        }

        val bottomSheetDialog =
            BottomSheetDialog(this, R.style.BottomSheetDialogThemeNoMargin)
        bottomSheetDialog.setContentView(filterDialogBinding.root)
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        bottomSheetDialog.show()
        // The sheet is stored so the Apply handler can dismiss it; every opening builds a new
        // dialog.
        filterBottomSheet = bottomSheetDialog
    }

    @Subscribe
    fun onEvent(event: ParticipantEvent) {
        if (event.type == ParticipantEvent.Type.SHOW_FILTER_DIALOG) {
            showFilterBottomSheet()
        }
    }

    @Subscribe
    fun onEvent(event: ExerciseEvent) {
        when (event.type) {
            ExerciseEvent.Type.SHOW_SUBMISSION_DETAILS -> {
                // The event payload is cast to Int as the submission id and paired with the view
                // model's module id for routing.
                val submissionId = event.data as Int
                SHRouterUtils.openExerciseSubmission(this, viewModel.moduleId, submissionId)
            }
            else -> {
            }
        }
    }
}
