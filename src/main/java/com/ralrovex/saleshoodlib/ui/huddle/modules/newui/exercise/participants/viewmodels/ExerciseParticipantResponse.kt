/*
 * Gson-mapped page of exercise participants with the total result count, total pages and the
 * current page number.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.participants.viewmodels

import com.google.gson.annotations.SerializedName

class ExerciseParticipantResponse(
    @SerializedName("participants") val exerciseParticipants: List<ExerciseParticipant>,
    @SerializedName("totalResults") val totalResults: Int,
    @SerializedName("totalPages") val totalPages: Int,
    @SerializedName("currentPage") val currentPage: Int,
)
