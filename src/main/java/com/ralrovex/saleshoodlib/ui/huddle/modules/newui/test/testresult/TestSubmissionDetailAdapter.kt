/*
 * Shows one test submission as a list: a title row, a divider, the question rows that
 * TestModuleAdapter builds, and sometimes a submit-all-grades row at the end. The submit row is
 * added when the current user is manager-and-above, did not submit the test, and the submission is
 * not graded. The init block replaces the base rows, renderQuestions appends the question rows and
 * then the submit row, and submitAllGrades later reads and rewrites that last row. That row's
 * Boolean data is the showGradeBar flag for its view holder.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.testresult

import android.content.Context
import android.view.ViewGroup

import com.ralrovex.saleshoodlib.databinding.ItemModuleDetailTitleBinding
import com.ralrovex.saleshoodlib.databinding.ItemSubmitAllGradesBinding
import com.ralrovex.saleshoodlib.databinding.ItemTestResultParticipantBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.HuddleTestQuestion
import com.ralrovex.saleshoodlib.models.HuddleTestSubmission
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseModuleDetailAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.TestModuleAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.TestQuestionItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.testresult.viewholders.ParticipantTestSubmissionTitleViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.testresult.viewholders.TestSubmissionTitleViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.viewholders.SubmitAllGradesViewHolder
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

import org.greenrobot.eventbus.EventBus

/**
 * testSubmission feeds the title row built in init; isPreviousSubmission picks the title layout in
 * getViewHolder.
 */
class TestSubmissionDetailAdapter(
    context: Context,
    huddleId: Int,
    module: Module,
    testQuestions: List<HuddleTestQuestion>,
    var testSubmission: HuddleTestSubmission?,
    val isPreviousSubmission: Boolean = false
) : TestModuleAdapter(context, huddleId, module, testQuestions, false) {

    /**
     * Implemented by the host and called from submitAllGrades only when every short-answer row
     * already has a local grade.
     */
    interface

    OnSubmitAllGradesListener {
        fun onSubmitAllGrades()
    }

    companion object {
        private const val TYPE_SUBMIT_ALL_GRADES = 302
    }

    /**
     * While null, a successful submitAllGrades check does nothing.
     */
    var onSubmitAllGradesListener: OnSubmitAllGradesListener? = null

    init {
        // This mutates the Module object the caller passed in, so the change is seen outside this
        // adapter.
        module.setCanRetake(false)
        // Drop whatever rows the base constructor built, so this list holds only the title at
        // index 0 and the TYPE_DIVIDER row.
        items.clear()

        items.add(BaseItem(TYPE_TEST_TITLE, TestSubmissionTitleViewHolder.TestSubmissionTitle(testSubmission, module)))

        items.add(BaseItem(TYPE_DIVIDER))
    }

    /**
     * The base call gets the testSubmission property, while the title row takes the submission
     * argument. The cast relies on index 0 still holding the TestSubmissionTitle that init put
     * there.
     */
    override fun setTestSubmissionResult(submission: HuddleTestSubmission?, viewMode: QuestionViewMode) {
        super.setTestSubmissionResult(testSubmission, viewMode)

        items[0].data.let {
            (it as TestSubmissionTitleViewHolder.TestSubmissionTitle).testSubmission = submission
        }

        notifyItemChanged(0)
    }

    /**
     * TYPE_TEST_TITLE is the title. A previous submission gets the plain title layout, and any other
     * submission gets the participant layout.
     */
    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> = when (viewType) {
        TYPE_TEST_TITLE -> {
            if (isPreviousSubmission) {
                TestSubmissionTitleViewHolder(
                    ItemModuleDetailTitleBinding.inflate(
                        inflater, parent, false
                    )
                )
            } else {
                ParticipantTestSubmissionTitleViewHolder(
                    ItemTestResultParticipantBinding.inflate(
                        inflater, parent, false
                    )
                )
            }
        }
        // Built only for the row that renderQuestions appends last.
        TYPE_SUBMIT_ALL_GRADES -> {
            SubmitAllGradesViewHolder(
                ItemSubmitAllGradesBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
        }
        else -> {
            super.getViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = items[position]

        val data = item.data

        // The participant title holder and the submit row get their data here. The submit row's
        // data is the Boolean flag that submitAllGrades writes. Every other holder is bound by the
        // base adapter.
        when (holder) {
            is ParticipantTestSubmissionTitleViewHolder -> {
                holder.bind(data as TestSubmissionTitleViewHolder.TestSubmissionTitle)
            }
            is SubmitAllGradesViewHolder -> {
                holder.setData(data as Boolean)
            }
            else -> {
                super.onBindViewHolder(holder, position)
            }
        }
    }

    /**
     * The submit row must be added after super has appended the question rows, because
     * submitAllGrades treats the last item as that row.
     */
    public override fun renderQuestions(viewMode: QuestionViewMode, submission: HuddleTestSubmission?) {
        super.renderQuestions(viewMode, submission)

        if (canGrade(submission)) {
            items.add(BaseItem(TYPE_SUBMIT_ALL_GRADES, false))
        }
    }

    /**
     * Assumes the last item is the submit row. For example, if a test has three short-answer rows
     * and the second lacks a local grade, the scan stops there, the flag becomes true, the last
     * row is redrawn, and the list scrolls to it.
     */
    fun submitAllGrades() {
        var showGradeBar = false

        // Any question item without a local grade blocks submitting
        for (i in 0 until items.size) {
            val item = items[i]

            if (item.type == TYPE_SHORT_ANSWER_QUESTION) {
                val answer = (item.data as TestQuestionItem).answer
                if (answer == null || !answer.hasLocalGrade()) {
                    showGradeBar = true
                    break
                }
            }
        }

        // The flag is written back even when it is false, so a grade bar shown by an earlier call
        // is hidden again.
        items[items.size - 1].data = showGradeBar
        notifyItemChanged(items.size - 1)

        if (showGradeBar) {
            // The scroll event goes through EventBus to whoever scrolls the list, rather than to
            // the listener.
            EventBus.getDefault().post(BaseModuleDetailAdapter.ScrollToPositionEvent(items.lastIndex))
        } else {
            onSubmitAllGradesListener?.onSubmitAllGrades()
        }
    }

    /**
     * With a null submission both checks below are false, so any manager-and-above user gets true.
     */
    private fun canGrade(submission: HuddleTestSubmission?): Boolean {
        val user = AppManager.getInstance().userManager.user
        val isSelf = submission?.submitter?.isMe(user) == true

        val isGraded = submission != null && submission.isGraded
        return user.isManagerAndAbove && !isSelf && !isGraded
    }
}
