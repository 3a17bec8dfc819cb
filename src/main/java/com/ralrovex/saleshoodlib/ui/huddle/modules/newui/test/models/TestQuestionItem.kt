/*
 * Wraps one test question with its number, its submission and a view mode for a question view
 * holder. The answer is looked up lazily by question id and stays null when there is no submission
 * or no match. The question HTML is turned into a spannable once, and the explanation is turned
 * into one only when an answer exists.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models

import android.text.SpannableStringBuilder

import com.ralrovex.saleshoodlib.models.HuddleTestAnswer
import com.ralrovex.saleshoodlib.models.HuddleTestQuestion
import com.ralrovex.saleshoodlib.models.HuddleTestSubmission
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.BaseQuestionViewHolder

import org.wordpress.aztec.AztecText

class TestQuestionItem(
    val questionNumber: Int,
    val question: HuddleTestQuestion,
    val submission: HuddleTestSubmission?,
    val viewMode: QuestionViewMode,
    val requiredToAnswer: Boolean = false
) : BaseQuestionViewHolder.QuestionItem(questionNumber, requiredToAnswer) {
    /** this might be null if the answer hasn't been submitted yet */
    val answer: HuddleTestAnswer? by lazy {
        submission?.getAnswerByQuestionId(question.id)
    }
    val canSubmitAnswer: Boolean
        get() {
            return viewMode == QuestionViewMode.SUBMIT_ENABLED || viewMode == QuestionViewMode.RETAKING
        }

    override var cachedContent: SpannableStringBuilder =
        AztecText.createSpannableStringFromHtml(context, question.content)
    /**
     * This stays uninitialized when answer is null, so reading it then throws.
     */
    lateinit var cachedExplanation: SpannableStringBuilder

    init {
        answer?.let {
            cachedExplanation = AztecText.createSpannableStringFromHtml(context, it.explanation)
        }
    }

    /**
     * Checks the essay text for short-answer questions and any chosen option for the others, then
     * sets showAnswerRequired to the opposite result.
     */
    fun isAnswered(): Boolean {
        return if (question.isShortAnswerType) {
            question.essay.isNotEmpty()
        } else {
            question.options.any { it.isChosen }
        }.also {
            showAnswerRequired = !it
        }
    }
}
