/*
 * Gson fills this from a JSON page of badges together with the server's paging counters.
 */
package com.ralrovex.saleshoodlib.models.profile

import com.google.gson.annotations.SerializedName

data class ProfileBadges(
    @SerializedName("badges")
    val badges: MutableList<Badge>,
    @SerializedName("totalResult")
    val totalResults: Int,
    @SerializedName("totalPages")
    val totalPages: Int,
    @SerializedName("currentPage")
    val currentPage: Int,
)
