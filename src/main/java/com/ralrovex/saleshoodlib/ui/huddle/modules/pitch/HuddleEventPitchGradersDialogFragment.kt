/*
 * Shows a dialog listing the grader reviews of one pitch submission, with the grader count and the
 * average score coloured by its value. The fragment reads its ids, average score and row to expand
 * from arguments built by create, and takes its grader data from a view model scoped to the host
 * activity, so it shares that state with the screen that opened it. onCreate loads arguments and
 * the view model before onActivityCreated binds the views. Scrolling near the end asks the view
 * model for more graders, and the rows it adds come back through a PitchEvent, which reaches the
 * adapter only while the fragment is started.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.pitch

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
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.DialogPitchGradersBinding
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.saleshoodlib.models.pitchmodule.EventPitchGraderReviews
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.HuddlePitchViewModel
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.submissiondetail.PitchSubmissionDetailActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.submissiondetail.PitchSubmissionDetailViewModel
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.views.pitchmodule.PitchGraderScoreAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.text.toDoubleOrNull

class HuddleEventPitchGradersDialogFragment : DialogFragment() {

    private lateinit var binding: DialogPitchGradersBinding
    private lateinit var pitchViewModel: HuddlePitchViewModel

    private var graderAdapter: PitchGraderScoreAdapter? = null
    /**
     * Both ids stay -1 when not passed in, and then the scroll listener never requests more
     * graders.
     */
    private var submissionId = -1
    private var moduleId = -1
    /**
     * Kept as text so a non-numeric value such as "--" can be shown as is; getAvgScoreColor parses
     * it.
     */
    private var avgGraderScore: String = ""
    private var expandAtIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is scoped to the activity, not the fragment, so the graders already
        // loaded by the host are visible here. Under PitchSubmissionDetailActivity it fetches
        // PitchSubmissionDetailViewModel and casts it, which only succeeds if that class is a
        // HuddlePitchViewModel.
        pitchViewModel = ViewModelProviders.of(requireActivity())
            .get(
                if (activity is PitchSubmissionDetailActivity)
                    PitchSubmissionDetailViewModel::class.java
                else HuddlePitchViewModel::class.java
            ) as HuddlePitchViewModel

        submissionId = requireArguments().getInt(KEY_SUBMISSION_ID, -1)
        moduleId = requireArguments().getInt(KEY_MODULE_ID, -1)
        avgGraderScore = requireArguments().getString(KEY_AVG_GRADER_SCORE, "--")
        // create stores this key only for an index other than -1, so a missing key falls back to
        // -1, meaning no row is expanded or scrolled to.
        expandAtIndex = requireArguments().getInt(KEY_EXPAND_AT_INDEX, -1)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.FullScreenDialog)

        val params = WindowManager.LayoutParams()

        // Requested before the dialog gets any content, since window features cannot be requested
        // after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Copying the current attributes keeps the style's other window settings, so only width,
        // height and gravity change.
        params.copyFrom(dialog.window!!.attributes)
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER

        dialog.window!!.attributes = params

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogPitchGradersBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.btnClose.setOnClickListener { dismiss() }

        // Read once, not observed; later pages reach the list through onEvent. A null value gives
        // a count of 0 and an empty list.
        val graderReviewsResponse = pitchViewModel.pitchGraderReviews.value

        binding.tvGradersReviewCount.text = (graderReviewsResponse?.totalGraders ?: 0).toString()
        // For example "7.5" shows as "7.5 / 10" and the default shows as "-- / 10".
        binding.tvValueAvgGradersScore.text = "$avgGraderScore / 10"
        binding.tvValueAvgGradersScore.setTextColor(getAvgScoreColor())

        // expandAtIndex goes to the adapter, which uses it to choose the row that opens expanded.
        graderAdapter = PitchGraderScoreAdapter(
            graderReviewsResponse?.graders ?: arrayListOf(), expandAtIndex)
        binding.rvGradersList.adapter = graderAdapter

        val context = requireContext()

        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvGradersList.layoutManager = layoutManager
        binding.rvGradersList.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val lastVisibleItemPos: Int = layoutManager.findLastCompletelyVisibleItemPosition()

                // Fires once the last fully visible row reaches third from the end or beyond, e.g.
                // with 20 rows (lastIndex 19) at position 17 or later. Both ids must have been passed in,
                // since -1 means unknown.
                if (lastVisibleItemPos >= graderAdapter!!.dataList.lastIndex - 2
                    && pitchViewModel.canLoadMoreGraders() && moduleId != -1 && submissionId != -1

                ) {
                    pitchViewModel.getMoreGradersReviews(moduleId = moduleId, submissionId = submissionId)
                }
            }
        })

        // Scrolls only when an index was passed in, so the expanded row is brought into view.
        if (expandAtIndex != -1) {
            Utils.smoothScrollToTopOfPosition(context, binding.rvGradersList,
                expandAtIndex,Constant.SCROLL_TO_POSITION_DELAY_MS, null)
        }
    }

    /**
     * Text that parses as a number, e.g. "7.5", is coloured by Utils.getScoreColor with 7.5, while
     * text such as "--" gives null and the fixed dark_blue_500 colour.
     */
    private fun getAvgScoreColor(): Int {
        return when (val avgScore = avgGraderScore.toDoubleOrNull()) {
            null -> {
                ContextCompat.getColor(requireContext(), R.color.dark_blue_500)
            }
            else -> {
                Utils.getScoreColor(requireContext(), avgScore)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to start and stop, so a graders-inserted event posted while the
        // dialog is stopped is not delivered and those rows are not added.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Delivered on the main thread, so the adapter can be changed here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PitchEvent) {
        if (event.type == PitchEvent.Type.PITCH_GRADERS_INSERTED) {
            graderAdapter?.let { adapter ->
                val (startPos, count) = event.data as Pair<Int, Int>
                val graders = (pitchViewModel.pitchGraderReviews
                    .value as EventPitchGraderReviews).graders!!

                // Passes the view model's list from startPos to its end, e.g. startPos 20 with 30
                // graders gives rows 20 to 29 and count 10.
                adapter.addData(graders.subList(startPos, graders.size), startPos, count)
            }
        }
    }

    companion object {
        private const val KEY_SUBMISSION_ID = "KEY_SUBMISSION_ID"
        private const val KEY_MODULE_ID = "KEY_HUDDLE_MODULE_ID"
        private const val KEY_AVG_GRADER_SCORE = "KEY_AVG_GRADER_SCORE"
        private const val KEY_EXPAND_AT_INDEX = "KEY_EXPAND_AT_INDEX"

        /**
         * openAtIndex keeps its default of -1 when no row should be expanded, and in that case no
         * key is written.
         */
        fun create(
            submissionId: Int,
            moduleId: Int,
            avgGraderScore: String,
            openAtIndex: Int = -1
        ): HuddleEventPitchGradersDialogFragment {

            return HuddleEventPitchGradersDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_SUBMISSION_ID, submissionId)
                    putInt(KEY_MODULE_ID, moduleId)
                    putString(KEY_AVG_GRADER_SCORE, avgGraderScore)

                    if (openAtIndex != -1) {
                        putInt(KEY_EXPAND_AT_INDEX, openAtIndex)
                    }
                }
            }
        }
    }
}
