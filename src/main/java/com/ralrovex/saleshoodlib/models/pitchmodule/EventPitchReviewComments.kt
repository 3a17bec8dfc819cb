/*
 * Holds review comments parsed by Gson that grow as later pages arrive: appendData merges a
 * fetched page in, and canLoadMore asks the latest page info.
 */
package com.ralrovex.saleshoodlib.models.pitchmodule

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.models.FetchPage

class EventPitchReviewComments {
    @SerializedName("comments")
    var comments: ArrayList<PitchModuleReviewComment>? = null
    @SerializedName("page")
    var page: FetchPage? = null

    fun appendData(data: EventPitchReviewComments) {
        // Both comment lists must be non-null, or !! throws NullPointerException.
        comments!!.addAll(data.comments!!)
        page = data.page
    }

    fun canLoadMore(): Boolean {
        // Gives false when no page info was received.
        return page?.canLoadMore() ?: false
    }
}
