package com.ralrovex.saleshoodlib.models.pitchmodule

import com.google.gson.annotations.SerializedName

/**
 * Paging block of a paged reply ("pageInfo" or "page").
 */
class PageInfo {
    @SerializedName("totalPages")
    var totalPages = 0

    @SerializedName("currentPage")
    var currentPage = 0

    @SerializedName("pageSize")
    var pageSize = 0

    @SerializedName("totalResults")
    var total = 0

    /**
     * Page 2 of 3 can load more, page 3 of 3 cannot.
     */
    fun canLoadMore(): Boolean {
        return currentPage < totalPages
    }

    /**
     * Advances the stored page before returning it, so each call moves one page further.
     */
    fun nextPage(): Int {
        currentPage++
        return currentPage
    }
}
