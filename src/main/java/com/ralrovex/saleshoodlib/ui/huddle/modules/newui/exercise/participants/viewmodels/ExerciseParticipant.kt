/*
 * Gson-mapped participant entry pairing a user with their submission state, the number of
 * submissions and the last submitted answer form, as used by the participant row.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.participants.viewmodels

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswerForm

class ExerciseParticipant(
    @SerializedName("user") val user: User,
    @SerializedName("isSubmitted") val isSubmitted: Boolean,
    @SerializedName("totalSubmission") val totalSubmission: Int,
    @SerializedName("lastSubmission") val lastSubmission: HuddleExerciseAnswerForm
)
