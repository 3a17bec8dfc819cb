/*
 * Shows a dialog that checks whether a learning-path event's prerequisites are complete, and
 * either opens the event or lists the prerequisites that still block it. create stores two ids in
 * the arguments. onCreate reads them and asks a view model scoped to the host activity to fetch
 * completion. onActivityCreated styles the views and observes three LiveData streams. The first
 * unfinished result builds the list in displayDialogInfo; later results drill into a chosen
 * prerequisite by adding it to the adapter's event back stack, and the back arrow asks the view
 * model for the previous level.
 */
package com.ralrovex.saleshoodlib.ui.learningpath.prerequisite

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.LayoutDialogPrerequisiteEventsBinding
import com.ralrovex.saleshoodlib.models.AllPrerequisiteEventsCompletion
import com.ralrovex.saleshoodlib.models.LPPrerequisiteEvent
import com.ralrovex.saleshoodlib.utils.LayoutFactory
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.views.PrerequisiteEventAdapter
import com.ralrovex.saleshoodlib.views.PrerequisiteEventAdapterListener

class PrerequisiteEventDialogFragment : DialogFragment() {

    companion object {
        /**
         * Argument keys written by create and read back in onCreate.
         */
        private const val keyHuddleEventId = "HuddleId"
        private const val keyLpId = "KEY_LEARNING_PATH_ID"

        /**
         * Any id passed as -1 is treated in onCreate as missing, so the dialog dismisses itself
         * straight away.
         */
        fun create(huddleEventId: Int, onboardingId: Int): PrerequisiteEventDialogFragment {
            val fragment = PrerequisiteEventDialogFragment()
            val bundle = Bundle()
            bundle.putInt(keyHuddleEventId, huddleEventId)
            bundle.putInt(keyLpId, onboardingId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var binding: LayoutDialogPrerequisiteEventsBinding
    private lateinit var rvAdapter: PrerequisiteEventAdapter
    private lateinit var preRequisiteEventViewModel: PrerequisiteEventViewModel

    /**
     * Builds a titleless dialog in the FullScreenDialog style, stretched to the full width, only
     * as tall as its content and centred.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.FullScreenDialog)
        val lp: WindowManager.LayoutParams = WindowManager.LayoutParams()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val window = dialog.window!!
        lp.copyFrom(window.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window.setAttributes(lp)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns -1 when the key is absent, and the result is null when there are no
        // arguments at all.
        val huddleEventId = arguments?.getInt(keyHuddleEventId, -1)
        val lpId = arguments?.getInt(keyLpId, -1)

        // The fetch starts only when both ids are present and not -1; otherwise the view model
        // stays uninitialised.
        if (huddleEventId != null && huddleEventId != -1 &&
            lpId != null && lpId != -1
        ) {
            // Scoped to the activity, so the same view model and its LiveData values are shared
            // with anything else in that activity that requests it.
            preRequisiteEventViewModel =
                ViewModelProvider(requireActivity()).get(PrerequisiteEventViewModel::class.java)
            preRequisiteEventViewModel.fetchPreRequisiteCompletionOfHuddleEvent(
                lpId,
                huddleEventId
            )
        } else {
            // Dismissing here skips the fetch, and the isInitialized guard in onActivityCreated
            // then stops the view setup.
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutDialogPrerequisiteEventsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this guard, reading the lateinit view model would throw after onCreate
        // dismissed.
        if (!::preRequisiteEventViewModel.isInitialized) return

        binding.tvTitle.setTextColor(preRequisiteEventViewModel.primaryTextColor)
        binding.tvInstruction.setTextColor(preRequisiteEventViewModel.primaryTextColor)
        binding.tvViewLPDetail.setTextColor(preRequisiteEventViewModel.primaryTextColor)
        binding.tvCancel.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.home_video_percentage_color
            )
        )

        val rvPrerequisiteEvent = binding.rvPrerequisiteEvent
        val layoutParams = rvPrerequisiteEvent.layoutParams
        // Limits the list to a quarter of the screen height from the view model's metrics; for
        // example, 2000 px gives a 500 px list.
        val height = preRequisiteEventViewModel.displayMetrics.heightPixels / 4
        layoutParams.height = height

        // Result of the initial fetch from onCreate, as a pair of the completion data and the
        // huddle event id.
        preRequisiteEventViewModel.preRequisiteEventCompletion.observe(viewLifecycleOwner) { pair ->
            val allPrerequisiteEventsCompletion = pair.first
            val huddleEventId = pair.second
            // When every prerequisite is done, the dialog is skipped: it opens the huddle inside
            // the learning path and closes.
            if (allPrerequisiteEventsCompletion.completeAllPrerequisiteEvents) {
                startActivity(
                    SHRouterUtils.getHuddleInLPIntent(
                        requireContext(),
                        huddleEventId,
                        allPrerequisiteEventsCompletion.learningPathId,
                        false
                    )
                )
                dismiss()
            } else
                displayDialogInfo(allPrerequisiteEventsCompletion)
        }

        // Result of tapping a prerequisite row (see onPrerequisiteEventItemClick), paired with the
        // tapped event.
        preRequisiteEventViewModel.previousEventCompletion.observe(viewLifecycleOwner) { pair ->
            val allPrerequisiteItemCompletion = pair.first
            val prerequisiteEvent = pair.second
            // If the tapped event has no unfinished prerequisites of its own, it is opened
            // directly; otherwise its prerequisites replace the list one level deeper.
            if (allPrerequisiteItemCompletion.completeAllPrerequisiteEvents) {
                SHRouterUtils.openLearningPathEvent(requireContext(), prerequisiteEvent)
                dismiss()
            } else
                displayDialogInfo(allPrerequisiteItemCompletion)
        }

        // Result of the back arrow's request; null results are ignored.
        preRequisiteEventViewModel.fetchPrerequisiteEventsOfPreviousEventSucceed.observe(
            viewLifecycleOwner
        ) { allPrerequisiteEventsCompletion ->
            if (allPrerequisiteEventsCompletion != null) {
                //Populate data to display
                rvAdapter.setDataAndRemovePrerequisiteEventIdFromEventBackStack(
                    allPrerequisiteEventsCompletion.prerequisiteEvents
                )
                // Refreshes the arrow, the instruction text and the counter for the level just
                // returned to.
                displayHeaderAndFooterOfPrerequisiteEventDialog(
                    allPrerequisiteEventsCompletion
                )
            }
        }
    }

    /**
     * Uses the presence of an adapter as the first-display flag. The first call builds the
     * one-time parts: the learning-path link, the adapter, the counter and the cancel button. Each
     * later call instead pushes the selected event onto the adapter's back stack.
     */
    private fun displayDialogInfo(prerequisiteEventsCompletion: AllPrerequisiteEventsCompletion) {
        val rvPrerequisiteEvent = binding.rvPrerequisiteEvent
        if (rvPrerequisiteEvent.adapter == null) {

            //Setup LP description
            val lpDescriptionFormat = getString(
                R.string.label_view_learning_path_for_more_detail,
                prerequisiteEventsCompletion.learningPathName
            )
            // Replaces the colorHolder placeholder in the string resource with the colour's packed
            // int, written in decimal.
            val lpDescriptionHtml = lpDescriptionFormat.replace(
                "colorHolder",
                ContextCompat.getColor(
                    requireContext(),
                    R.color.home_video_percentage_color
                ).toString()
            )
            binding.tvViewLPDetail.text = Utils.toHtml(lpDescriptionHtml)
            // Captures the learning-path id and name from the first result only; later levels do
            // not rebind this link.
            binding.tvViewLPDetail.setOnClickListener {
                SHRouterUtils.openLearningPath(
                    requireContext(),
                    prerequisiteEventsCompletion.learningPathId,
                    prerequisiteEventsCompletion.learningPathName
                )
            }

            // Set up recycler view
            rvAdapter = PrerequisiteEventAdapter(
                prerequisiteEventsCompletion.selectingOnboardingEventId,
                prerequisiteEventsCompletion.prerequisiteEvents,
                object : PrerequisiteEventAdapterListener {
                    // Only starts a fetch; the decision to open the event or drill into it happens
                    // in the previousEventCompletion observer.
                    override fun onPrerequisiteEventItemClick(prerequisiteEvent: LPPrerequisiteEvent) {
                        preRequisiteEventViewModel.fetchPreviousEventCompletion(prerequisiteEvent)
                    }
                })
            binding.rvPrerequisiteEvent.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            binding.rvPrerequisiteEvent.adapter = rvAdapter

            //Display number of already completed prerequisite events
            binding.tvPrerequisiteEventProgress.text =
                LayoutFactory.setupStatsForPrerequisiteEvent(
                    "${prerequisiteEventsCompletion.numberOfCompletePrerequisiteEvents}/${prerequisiteEventsCompletion.prerequisiteEvents.size}"
                )

            // set up cancel button
            binding.tvCancel.setOnClickListener {
                // Closes the dialog without any navigation.
                dismiss()
            }
        } else {
            // Replaces the list contents with the selected event's prerequisites and records that
            // event id for back navigation.
            rvAdapter.setDataAndAddPrerequisiteEventIdToEventBackStack(
                prerequisiteEventsCompletion.selectingOnboardingEventId,
                prerequisiteEventsCompletion.prerequisiteEvents
            )
            displayHeaderAndFooterOfPrerequisiteEventDialog(prerequisiteEventsCompletion)
        }
    }


    /**
     * Decides between the nested and the basic state from whether the adapter's back stack holds
     * at least one event, then refreshes the completed-count label.
     */
    private fun displayHeaderAndFooterOfPrerequisiteEventDialog(
        allPrerequisiteEventsCompletion: AllPrerequisiteEventsCompletion
    ) {
        if (rvAdapter.hasLeastOneEventInEventBackStack()) {
            //User select prerequisite event, they can tap at arrow to go to back to prerequisite of huddle event
            binding.ivBack.setOnClickListener {
                // Sends the most recently added back-stack id as a string; the reply comes through
                // fetchPrerequisiteEventsOfPreviousEventSucceed.
                preRequisiteEventViewModel.fetchPrerequisiteEventsOfPreviousEvent(
                    rvAdapter.getRecentAddedPrerequisiteEventIdInEventBackStack().toString()
                )
            }
            binding.ivBack.visibility = View.VISIBLE
            // Fills the {{PROGRAM}} placeholder with the selected event's name in bold, rendered
            // as HTML.
            val instruction = getString(R.string.huddle_prerequisite_open_next_program_guide_format)
                .replace(
                    "{{PROGRAM}}",
                    "<b>${allPrerequisiteEventsCompletion.selectingOnboardingEventName}</b>"
                )
            binding.tvInstruction.text = Utils.toHtml(instruction)

        } else {
            // Basic state of dialog, no back navigation
            binding.ivBack.visibility = View.GONE
            binding.tvInstruction.text = getString(R.string.huddle_prerequisite_program_guide)
        }

        // The counter is completed over total; for example, 2 done out of 5 prerequisites gives
        // "2/5".
        binding.tvPrerequisiteEventProgress.text =
            LayoutFactory.setupStatsForPrerequisiteEvent(
                "${allPrerequisiteEventsCompletion.numberOfCompletePrerequisiteEvents}/${allPrerequisiteEventsCompletion.prerequisiteEvents.size}"
            )
    }
}
