/*
 * Renders a short-answer test question inside the question card that TestQuestionViewHolder
 * provides. onInitQuestionContent must run first: it inflates the answer layout into the container
 * and attaches listeners. displayQuestionContent then sets the layout up for data.viewMode. While
 * answering, text is written back to data.question.essay as it changes. In SUBMISSION_RESULT mode
 * the submitted answer and any server or local grade are shown read-only. Grade buttons and
 * see-more taps post TestEvent messages on the default EventBus rather than opening screens
 * themselves.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.viewholders

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemQuestionBinding
import com.ralrovex.saleshoodlib.databinding.ItemShortAnswerQuestionBinding
import com.ralrovex.saleshoodlib.models.GradeDetails
import com.ralrovex.saleshoodlib.models.eventBus.TestEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.EssayAnswerDetails
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

import org.greenrobot.eventbus.EventBus

class ShortAnswerQuestionViewHolder(
    questionBinding: ItemQuestionBinding
) : TestQuestionViewHolder(questionBinding) {

    /**
     * Assigned only in onInitQuestionContent; reading it before then throws
     * UninitializedPropertyAccessException, so displayQuestionContent depends on that call order.
     */
    private lateinit var questionBinding: ItemShortAnswerQuestionBinding

    /**
     * Only SUBMIT_ENABLED and RETAKING let the answer box accept input; every other mode leaves it
     * disabled.
     */
    private val canSubmit: Boolean get() =
        data.viewMode == QuestionViewMode.SUBMIT_ENABLED || data.viewMode == QuestionViewMode.RETAKING

    private fun isViewSubmissionQuestionMode(): Boolean {
        return data.viewMode == QuestionViewMode.SUBMISSION_RESULT
    }

    /**
     * Shared by the answer text and the grader comment: when isMySubmission is true the tap opens
     * the answer detail, otherwise it opens grading.
     */
    private val onSeeMoreClickListener = View.OnClickListener {
        if (isMySubmission) openAnswerDetail()
        else openGrading()
    }

    private val onOpenGradingListener = View.OnClickListener { openGrading() }

    override fun onInitQuestionContent(container: ViewGroup) {
        questionBinding = ItemShortAnswerQuestionBinding.inflate(
            LayoutInflater.from(context),
            container,
            true
        ).apply {
            // The essay is rewritten on every change, so the model holds the latest text without a
            // save step.
            answerView.edtAnswer.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Trimmed before storing, so "  yes " is kept as "yes". This also runs on
                    // setText calls in displayQuestionContent.
                    data.question.essay = s?.toString()?.trim() ?: ""
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // Lets a scrollable answer box scroll without the parent list taking the touch
            answerView.edtAnswer.setOnTouchListener(View.OnTouchListener { v, event ->
                if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
                    // Once the box itself can scroll, the parent is told not to intercept from the
                    // first touch down until the finger lifts.
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                    } else if (event.action == MotionEvent.ACTION_UP) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                // Returning false leaves the event to the EditText's own handling, so cursor
                // placement and scrolling still work.
                return@OnTouchListener false
            })
            answerView.tvAnswer.onSeeMoreClickListener = onSeeMoreClickListener
            answerView.btnGrade.setOnClickListener(onOpenGradingListener)
            btnEditGrade.setOnClickListener(onOpenGradingListener)
            tvGraderComment.onSeeMoreClickListener = onSeeMoreClickListener
        }
    }

    /**
     * Every visibility is set from the mode before the per-mode branch, so no state from an
     * earlier call carries over.
     */
    override fun displayQuestionContent() = with(questionBinding) {
        val isViewSubmissionQuestion = isViewSubmissionQuestionMode()
        answerView.edtAnswer.visibility = when {
            isViewSubmissionQuestion -> View.GONE
            else -> View.VISIBLE
        }
        answerView.edtAnswer.isEnabled = this@ShortAnswerQuestionViewHolder.canSubmit
        answerView.tvAnswer.visibility = when {
            isViewSubmissionQuestion -> View.VISIBLE
            else -> View.GONE
        }
        // Cleared so a previous answer is not left showing in modes that never call setLongText.
        answerView.tvAnswer.text = ""
        answerView.btnGrade.visibility = when {
            isViewSubmissionQuestion -> View.VISIBLE
            else -> View.GONE
        }
        layoutGradeDetails.visibility = when {
            isViewSubmissionQuestion -> View.VISIBLE
            else -> View.GONE
        }
        btnEditGrade.visibility = when {
            isViewSubmissionQuestion -> View.VISIBLE
            else -> View.GONE
        }
        // Modes other than the four listed keep only the visibility defaults set above.
        when (data.viewMode) {
            QuestionViewMode.SUBMIT_ENABLED,
            QuestionViewMode.RETAKING -> {
                answerView.edtAnswer.setBackgroundResource(R.drawable.background_short_answer_box_enabled)
                answerView.edtAnswer.setTextColor(getColor(R.color.dark_blue_700))
                answerView.edtAnswer.setHintTextColor(getColor(R.color.dark_blue_700))
                answerView.edtAnswer.setText(data.question.essay)
            }
            QuestionViewMode.SUBMIT_DISABLED -> {
                answerView.edtAnswer.setBackgroundResource(R.drawable.background_short_answer_box_disabled)
                answerView.edtAnswer.setHintTextColor(getColor(R.color.dark_blue_600))
                answerView.edtAnswer.setText("")
            }
            QuestionViewMode.SUBMISSION_RESULT -> {
                answerView.tvAnswer.setLongText(data.answer?.essayAnswer ?: "")
                // Narrows the grade-related visibility set above according to whether a grade
                // exists and canGrade.
                displayGradeDetails()
            }
            else -> Unit
        }
    }

    /**
     * A grade counts as available if the server answer is graded or a local grade exists. Example:
     * canGrade true and no grade shows only btnGrade; canGrade true with a grade shows the details
     * and btnEditGrade; canGrade false with no grade shows none of them.
     */
    private fun displayGradeDetails() {
        val isGraded = data.answer?.isGraded() ?: false
        val hasLocalGrade = data.answer?.hasLocalGrade() ?: false
        val isGradeAvailable = isGraded || hasLocalGrade
        with(questionBinding) {
            answerView.btnGrade.visibility = if (canGrade && !isGradeAvailable) View.VISIBLE else View.GONE

            layoutGradeDetails.visibility = if (isGradeAvailable) View.VISIBLE else View.GONE
            btnEditGrade.visibility = if (canGrade && isGradeAvailable) View.VISIBLE else View.GONE

            if (!isGradeAvailable) return@with

            // Not null here, because getGradeDetails returns null only when neither isGraded nor
            // hasLocalGrade holds, which the return above excludes.
            val gradeDetails: GradeDetails = getGradeDetails()!!

            ImageLoader.with(context)
                .placeholder(R.drawable.ic_avatar_placeholder)
                .load(gradeDetails.grader.avatar)
                .into(ivAvatar)
            tvGraderName.text = gradeDetails.grader.fullName
            tvGraderScore.text = "${gradeDetails.score}%"
            tvGraderScore.setTextColor(Utils.getScorePercentageColor(context, gradeDetails.score, -1))
            // An empty comment hides the comment title and text and shows tvNoGraderComment
            // instead.
            val isCommentExist: Boolean = gradeDetails.comment.isNotEmpty()
            if (isCommentExist) {
                // Only set when present; otherwise tvGraderComment keeps its earlier text but is
                // hidden.
                tvGraderComment.setLongText(gradeDetails.comment)
            }
            tvGraderCommentTitle.visibility = if (isCommentExist) View.VISIBLE else View.GONE
            tvGraderComment.visibility = if (isCommentExist) View.VISIBLE else View.GONE
            tvNoGraderComment.visibility = if (isCommentExist) View.GONE else View.VISIBLE
        }
    }

    /**
     * The server grade wins when both exist. A local grade is wrapped in a new GradeDetails
     * credited to currentUser, taking its score and comment from localGrade.
     */
    private fun getGradeDetails(): GradeDetails? {
        return when {
            data.answer?.isGraded() == true -> data.answer!!.gradeDetails!!
            data.answer?.hasLocalGrade() == true -> GradeDetails(
                grader = currentUser,
                comment = data.answer!!.localGrade.comment,
                score = data.answer!!.localGrade.score
            )
            else -> null
        }
    }

    /**
     * Carries only the question id; the subscriber decides how grading opens.
     */
    private fun openGrading() {
        EventBus.getDefault().post(
            TestEvent(TestEvent.Type.OPEN_GRADING, data.question.id)
        )
    }

    /**
     * Bundles the question number, content, essay answer and grade (null when ungraded) into one
     * payload for the detail event.
     */
    private fun openAnswerDetail() {
        val answerDetails = EssayAnswerDetails(
            data.number,
            data.question.content,
            data.answer!!.essayAnswer,
            getGradeDetails()
        )
        EventBus.getDefault().post(
            TestEvent(TestEvent.Type.OPEN_ANSWER_DETAIL, answerDetails)
        )
    }
}
