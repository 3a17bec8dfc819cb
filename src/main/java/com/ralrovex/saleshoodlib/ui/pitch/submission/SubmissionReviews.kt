/*
 * Holds one page of review comments plus its paging info, read by Gson; later pages are merged in
 * with appendData.
 */
package com.ralrovex.saleshoodlib.ui.pitch.submission

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.models.Comment
import com.ralrovex.saleshoodlib.models.pitchmodule.PageInfo

class SubmissionReviews {

    @SerializedName("comments")
    var comments: ArrayList<Comment>? = null

    @SerializedName("page")
    var page: PageInfo? = null

    fun appendData(data: SubmissionReviews) {
        if (comments != null) {
            data.comments?.let { comments!!.addAll(it) }
        }
        page = data.page
    }

    fun canLoadMore(): Boolean {
        if (page != null) {
            // For example, with a total of 65, page 2 and a page size of 30: 65 > 60, so more
            // reviews remain.
            return page!!.total > page!!.currentPage * page!!.pageSize
        }
        return false
    }
}
