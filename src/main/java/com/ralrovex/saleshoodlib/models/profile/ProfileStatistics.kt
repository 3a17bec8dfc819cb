/*
 * Gson fills these login and activity totals from JSON; both durations are held as strings exactly
 * as received, with no parsing here.
 */
package com.ralrovex.saleshoodlib.models.profile

import com.google.gson.annotations.SerializedName

data class ProfileStatistics(
    @SerializedName("totalLogin")
    val totalLoginCount: Int,
    @SerializedName("totalLoginTime")
    val totalLoginTime: String,
    @SerializedName("totalActivities")
    val totalActivitiesCount: Int,
    @SerializedName("totalVideoWatchingTime")
    val totalVideoWatchingTime: String
)
