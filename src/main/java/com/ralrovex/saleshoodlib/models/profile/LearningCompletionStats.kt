/*
 * Holds completed and total counts from Gson; no ratio or bounds check.
 */
package com.ralrovex.saleshoodlib.models.profile

import com.google.gson.annotations.SerializedName

data class LearningCompletionStats(
    @SerializedName("total")
    val total: Int,
    @SerializedName("completed")
    val completed: Int
)
