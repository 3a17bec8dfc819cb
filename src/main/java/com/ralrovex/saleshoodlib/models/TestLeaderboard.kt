/*
 * Gson leaderboard model with a nullable leader and a participants list that is empty when built
 * in Kotlin without that argument.
 */
package com.ralrovex.saleshoodlib.models

import com.google.gson.annotations.SerializedName

data class TestLeaderboard (
        @SerializedName("leader")
        val leader: TestSummarySubmission?,
        @SerializedName("participants")
        var participants: MutableList<TestSummarySubmission>? = mutableListOf()
)
