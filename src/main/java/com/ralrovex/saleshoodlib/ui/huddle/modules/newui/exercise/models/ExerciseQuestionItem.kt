/*
 * Wraps an exercise question with its stored answer, any in-progress text and a view mode for a
 * question list. isAnswered both returns and records whether a required question still lacks an
 * answer.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.models

import android.text.SpannableStringBuilder

import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswer
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseQuestion
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.BaseQuestionViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode

import org.wordpress.aztec.AztecText

open class ExerciseQuestionItem(
    override val number: Int,
    val question: HuddleExerciseQuestion,
    var answer: HuddleExerciseAnswer?,
    var viewMode: QuestionViewMode
) : BaseQuestionViewHolder.QuestionItem(number, false) {

    var editingData: String? = null

    open fun isAnswered(): Boolean {
        val isAnswered =
            !question.isRequired || (answer != null || !editingData.isNullOrBlank())
        showAnswerRequired = !isAnswered
        return isAnswered
    }

    var isDataChanged: Boolean = false

    /**
     * Parsed from the question label HTML once, when the item is constructed.
     */
    override var cachedContent: SpannableStringBuilder =
        AztecText.createSpannableStringFromHtml(context, question.questionLabel)

}
