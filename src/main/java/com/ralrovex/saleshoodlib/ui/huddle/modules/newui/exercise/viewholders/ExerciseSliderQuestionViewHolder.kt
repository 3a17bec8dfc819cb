/*
 * Renders a slider exercise question whose value is a whole-number 0-100 score, kept as text in
 * data.editingData while editing and read from data.answer.textValue once saved.
 * onInitQuestionContent inflates and wires the slider and must run before the display methods,
 * which use the lateinit binding; displayQuestionContent then enables or disables it by view mode.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralrovex.saleshoodlib.databinding.ItemExerciseSliderAnswerQuestionBinding
import com.ralrovex.saleshoodlib.databinding.ItemQuestionBinding
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode

class ExerciseSliderQuestionViewHolder(questionBinding: ItemQuestionBinding) :
    ExerciseQuestionViewHolder(questionBinding) {

    private lateinit var sliderAnswerQuestionBinding: ItemExerciseSliderAnswerQuestionBinding

    override fun onInitQuestionContent(container: ViewGroup) {
        sliderAnswerQuestionBinding =
            ItemExerciseSliderAnswerQuestionBinding.inflate(
                LayoutInflater.from(context),
                container,
                true
            )

        sliderAnswerQuestionBinding.scorableView.apply {
            scorableName = null
            usePercentage = true
            // Caps the seek bar at 100 so its progress lines up with the percentage score.
            binding.seekBarScore.apply {
                max = 100
            }
            // Each move replaces the saved answer with the edit and flags the data as changed.
            onProgressChanged = { score ->
                data.editingData = score.toString()
                data.answer = null
                data.isDataChanged = true
            }
        }
    }

    override fun displayQuestionContent() {
        when (data.viewMode) {
            QuestionViewMode.SUBMIT_DISABLED -> {
                sliderAnswerQuestionBinding.scorableView.isEnabled = false
            }
            QuestionViewMode.SUBMIT_ENABLED, QuestionViewMode.RETAKING -> {
                sliderAnswerQuestionBinding.scorableView.isEnabled = true
                // Seeds the edit only once, from the saved answer if present, otherwise the
                // midpoint 50, so later redisplays keep the user's value.
                if (data.editingData.isNullOrEmpty()) {
                    if (data.answer?.textValue.isNullOrBlank()) {
                        data.editingData = (50).toString()
                    } else {
                        data.editingData = data.answer?.textValue
                    }
                }
                // toInt needs whole-number text; text such as "60.0" would throw
                // NumberFormatException here.
                sliderAnswerQuestionBinding.scorableView?.score = data.editingData?.toInt() ?: 50
            }
            QuestionViewMode.SUBMISSION_RESULT -> {
                val hasAnswer = data.answer?.textValue.isNullOrBlank().not()
                sliderAnswerQuestionBinding.scorableView.isEnabled = false
                showAnswerLayout(hasAnswer)
            }
            else -> {
            }
        }
    }

    override fun displayAnswerData() {
        sliderAnswerQuestionBinding.scorableView.apply {
            // Shows 50 when there is no answer or no text, so an unanswered question shows the
            // slider's midpoint.
            score = data.answer?.textValue?.toInt() ?: 50
        }
    }
}
