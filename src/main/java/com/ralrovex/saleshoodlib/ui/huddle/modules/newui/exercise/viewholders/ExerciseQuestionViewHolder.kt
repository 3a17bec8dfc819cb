/*
 * Base for exercise question view holders: bind resets the shared layout to show question content,
 * delegates to BaseQuestionViewHolder, then sets the required tag, hides the explanation and loads
 * the no-answer text. Subclasses read data.viewMode through canSubmit and
 * isViewSubmissionQuestionMode and call showAnswerLayout, which either shows the content and calls
 * their displayAnswerData or shows the no-answer message instead.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders

import android.view.View
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemQuestionBinding
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.BaseQuestionViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.models.ExerciseQuestionItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode

abstract class ExerciseQuestionViewHolder(binding: ItemQuestionBinding) :
    BaseQuestionViewHolder<ExerciseQuestionItem>(binding) {

    /**
     * Resolved once per holder, on first use, and reused on every later bind.
     */
    private val noAnswerText by lazy {
        getString(R.string.exercise_no_answer_submitted)
    }

    final override fun bind(data: ExerciseQuestionItem) {
        // Reset before super.bind so a recycled holder that showAnswerLayout left in the no-answer
        // state starts with its content visible again.
        binding.tvNoDataMessage.visibility = View.GONE
        binding.questionContent.visibility = View.VISIBLE

        super.bind(data)

        data?.also { questionItem ->
            // hide required tag when question is not required
            binding.layoutQuestionHeader.tvRequiredQuestion.visibility =
                if (!questionItem.question.isRequired) View.INVISIBLE else View.VISIBLE

            // hide explanation
            binding.layoutAnswerExplanation.root.visibility = View.GONE

            // set no answer message text
            binding.tvNoDataMessage.text = noAnswerText
        }
    }

    protected val canSubmit: Boolean
        get() = data.viewMode == QuestionViewMode.SUBMIT_ENABLED
                || data.viewMode == QuestionViewMode.RETAKING

    protected fun isViewSubmissionQuestionMode() =
        data.viewMode == QuestionViewMode.SUBMISSION_RESULT

    protected fun showAnswerLayout(hasAnswerData: Boolean) {

        if (hasAnswerData) {
            binding.tvNoDataMessage.visibility = View.GONE
            binding.questionContent.visibility = View.VISIBLE
            displayAnswerData()
        } else {
            binding.tvNoDataMessage.visibility = View.VISIBLE
            binding.questionContent.visibility = View.GONE
        }
    }

    abstract fun displayAnswerData()
}
