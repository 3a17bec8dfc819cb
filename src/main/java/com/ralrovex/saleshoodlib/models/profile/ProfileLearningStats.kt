/*
 * Gson reads a learning summary into this class: an overall completion rate, huddle and
 * learning-path completion stats objects, and a story count.
 */
package com.ralrovex.saleshoodlib.models.profile

import com.google.gson.annotations.SerializedName

data class ProfileLearningStats(
    @SerializedName("completionRate")
    val completionRate: Int,
    @SerializedName("huddle")
    val huddlesCompletion: LearningCompletionStats,
    @SerializedName("learningPath")
    val pathsCompletion: LearningCompletionStats,
    @SerializedName("stories")
    val storiesUploaded: Int
)
