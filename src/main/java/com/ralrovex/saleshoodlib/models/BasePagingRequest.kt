/*
 * Shared paging state for requests. Subclasses build JSON from the page and perPage values,
 * callers step through pages, and responses set the totals.
 */
package com.ralrovex.saleshoodlib.models

import com.ralrovex.saleshoodlib.utils.Constant
import org.json.JSONObject

abstract class BasePagingRequest {
    var totalPages = 0

    var totalResults = 0

    protected var page = Constant.FIRST_PAGE

    protected var perPage = Constant.NUMBER_OF_ITEMS_PER_PAGE

    open fun resetParams() {
        page = Constant.FIRST_PAGE
        totalPages = 0
        totalResults = 0
    }

    /**
     * @return JSONObject
     */
    abstract fun getParams(): JSONObject

    fun nextPage() {
        page++
    }

    fun previousPage() {
        // Never moves below page 1, while nextPage has no upper check.
        if (page > 1) page--
    }

    /**
     * @return Boolean
     */
    fun canLoadMore(): Boolean {
        // Stays false until totalPages is set from a response, since it starts at 0. At page 2 of
        // 3 it is true; at page 3 it is false.
        return page < totalPages
    }
}
