/*
 * A Gson-mapped page of a test leaderboard: an optional leaderboard body, the total result count,
 * the page count and the current page number.
 */
package com.ralrovex.saleshoodlib.models

import com.google.gson.annotations.SerializedName

data class TestLeaderboardResponse(
    @SerializedName("leaderboard")
    val leaderboard: TestLeaderboard?,
    @SerializedName("totalResults")
    val totalResults: Int,
    @SerializedName("totalPages")
    val totalPages: Int,
    @SerializedName("currentPage")
    val currentPage: Int
)
