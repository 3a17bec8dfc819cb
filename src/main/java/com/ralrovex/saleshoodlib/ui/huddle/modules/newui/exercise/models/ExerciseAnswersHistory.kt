/*
 * Holds a Gson-parsed answer history: a total count plus the submitted answer forms, read from the
 * JSON key "submissions".
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.models

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswerForm

data class ExerciseAnswersHistory(
        @SerializedName("totalAnswers")
        var totalAnswers: Int = 0,
        @SerializedName("submissions")
        var answers: MutableList<HuddleExerciseAnswerForm> = mutableListOf()
)
