/*
 * Gson model of one page of attendees, with the current page number and the totals for results and
 * pages.
 */
package com.ralrovex.saleshoodlib.models.attendee

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.models.User

data class AttendeesResponse(
    @SerializedName("attendees") val attendees: List<User>,
    @SerializedName("currentPage") val currentPage: Int,
    @SerializedName("totalResults") val totalResults: Int,
    @SerializedName("totalPages") val totalPages: Int
)
