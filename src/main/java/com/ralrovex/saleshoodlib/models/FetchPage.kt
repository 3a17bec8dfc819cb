package com.ralrovex.saleshoodlib.models

import com.google.gson.annotations.SerializedName

/**
 * Paging block ("page") of a fetched list: the total count and where the fetch stands.
 */
class FetchPage {
    @SerializedName("totalPages")
    var totalPages = 0

    @SerializedName("currentPage")
    var currentPage = 0

    @SerializedName("totalResults")
    var total = 0

    /**
     * Page 2 of 3 can load more, page 3 of 3 cannot.
     */
    fun canLoadMore(): Boolean {
        return currentPage < totalPages
    }
}
