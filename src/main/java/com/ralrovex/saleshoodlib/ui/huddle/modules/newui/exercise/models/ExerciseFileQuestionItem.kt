/*
 * Question item for a file-upload question: picking a file clears the stored answer, so a new
 * upload replaces an earlier submission until it is saved.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.models

import android.net.Uri

import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswer
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseQuestion
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode

class ExerciseFileQuestionItem(
    number: Int,
    question: HuddleExerciseQuestion,
    answer: HuddleExerciseAnswer?,
    viewMode: QuestionViewMode
) : ExerciseQuestionItem(number, question, answer, viewMode) {

    // A newly picked file replaces any previously submitted answer
    var fileUri: Uri? = null
        set(value) {
            field = value
            this.answer = null
        }

    override fun isAnswered(): Boolean {
        // Optional questions always pass, while a required one needs either a stored answer or a
        // picked file.
        val isAnswered = !question.isRequired || (answer != null || fileUri != null)
        // The result is also recorded, so the item can show its answer-required state.
        showAnswerRequired = !isAnswered
        return isAnswered
    }
}
