/*
 * Second survey step: it shows a follow-up question chosen by the score and collects free-text
 * feedback. The score arrives through arguments written by setScore before the fragment is shown.
 * It must be a child of SurveyFragment, because both click handlers cast parentFragment to it.
 * Send passes the user's email, the score and the message to the parent's surveyRepo, then moves
 * the parent to the thanks step. The edit link returns to the score step.
 */
package com.ralrovex.saleshoodlib.ui.survey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager

class SurveyFeedbackFragment : BottomSheetDialogFragment() {

    /**
     * Bundle key shared by setScore, which writes it, and onViewCreated, which reads it.
     */
    private val ARGUMENT_SCORE = "ARGUMENT_SCORE"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_survey_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.editScoreTextView).setOnClickListener {
            (parentFragment as SurveyFragment).showSurveyScore()
        }
        // getInt returns 0 when the key is absent, which selects the detractor question.
        val score = requireArguments().getInt(ARGUMENT_SCORE)
        requireView().findViewById<TextView>(R.id.feedBackQuestionTextView).text = getFeedbackQuestion(score)
        requireView().findViewById<Button>(R.id.sendButton).setOnClickListener {
            val fragment = parentFragment as SurveyFragment
            val email = AppManager.getInstance().userManager.user.email
            val message = requireView().findViewById<EditText>(R.id.feedbackEditText).text.toString()
            // The thanks step is shown right after this call, without waiting for the repository's
            // result.
            fragment.surveyRepo.createResponse(email, score, message)
            fragment.showSurveyThanks()
        }
    }

    fun setScore(score: Int) {
        // Keeping the score in arguments lets it survive recreation of the fragment.
        arguments = Bundle().apply { putInt(ARGUMENT_SCORE, score) }
    }

    // 0-6 detractor, 7-8 passive, 9-10 promoter
    private fun getFeedbackQuestion(score: Int) =
            getString(when {
                // For example, 7 fails this check and passes the next one, so it gets the passive
                // question, while 10 falls through to promoter.
                score <= 6 -> R.string.surveyscreen_feedback_question_detractor
                score <= 8 -> R.string.surveyscreen_feedback_question_passive
                else -> R.string.surveyscreen_feedback_question_promoter
            })
}
