/*
 * Describes an awarded badge decoded by Gson; several JSON keys map to renamed properties, such as
 * completedAt to awardedOn.
 */
package com.ralrovex.saleshoodlib.models.profile

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.models.User

/**
 * Defaults like isActive = true apply only when built in code; Gson bypasses this constructor, so
 * missing keys give false or null.
 */
data class Badge(
    @SerializedName("id")
    val badgeId: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("completedAt")
    val awardedOn: Long,
    @SerializedName("otherEarnedCount")
    val totalOtherUsersEarned: Int,
    @SerializedName("criteriaGroups")
    val criteriaGroups: List<BadgeCriteriaGroup>,
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: String,
    @SerializedName("user")
    val user: User,
    @SerializedName("active")
    val isActive: Boolean = true,
    @SerializedName("isExternal")
    var isExternal: Boolean,
    @SerializedName("linkedInShareUrl")
    var linkedInUrl: String? = "",
)
