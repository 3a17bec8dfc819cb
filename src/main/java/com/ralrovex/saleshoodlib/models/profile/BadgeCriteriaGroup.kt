/*
 * Groups badge criteria under a displayed name and type, as Gson decodes each criteriaGroups
 * entry.
 */
package com.ralrovex.saleshoodlib.models.profile

import com.google.gson.annotations.SerializedName

data class BadgeCriteriaGroup(
    @SerializedName("displayName")
    val groupName: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("criteria")
    val criteria: List<BadgeCriterion>
)
