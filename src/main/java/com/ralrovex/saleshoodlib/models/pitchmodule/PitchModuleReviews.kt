/*
 * Holds a page of pitch reviews parsed by Gson; appendData merges later pages and canLoadMore
 * defers to the latest PageInfo, giving false when none exists.
 */
package com.ralrovex.saleshoodlib.models.pitchmodule

import com.google.gson.annotations.SerializedName

class PitchModuleReviews() {
    @SerializedName("pageInfo")
    var page: PageInfo? = null

    @SerializedName("reviews")
    var reviews: ArrayList<PitchModuleReview>? = null

    fun appendData(data: PitchModuleReviews) {
        // Appends only when this list already exists, and then the incoming list must be non-null;
        // page is replaced either way.
        if (reviews != null) reviews!!.addAll(data.reviews!!)
        page = data.page
    }

    fun canLoadMore(): Boolean {
        return page?.canLoadMore() ?: false
    }

}
