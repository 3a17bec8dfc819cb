/*
 * Holds one page of grader reviews parsed by Gson from JSON, with counters that tell a caller
 * whether another page exists.
 */
package com.ralrovex.saleshoodlib.models.pitchmodule

import com.google.gson.annotations.SerializedName

data class EventPitchGraderReviews(
    @SerializedName("graders")
    val graders: MutableList<PitchModuleReview>?,
    @SerializedName("currentPage")
    var currentPage: Int,
    @SerializedName("totalResults")
    val totalGraders: Int,
    @SerializedName("totalPages")
    val totalPages: Int
) {
    /**
     * Only computes the following page number; currentPage itself is left unchanged.
     */
    fun nextPage() = currentPage + 1

    /**
     * For example, currentPage 3 with totalPages 3 gives true.
     */
    fun isLastPage() = currentPage == totalPages
}
