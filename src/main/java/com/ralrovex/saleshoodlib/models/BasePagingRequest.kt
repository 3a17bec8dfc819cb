package com.ralrovex.saleshoodlib.models

import org.json.JSONObject

/**
 * page is 1-based. canLoadMore stays false until totalPages is set above the current page; for
 * example, page 2 with totalPages 3 gives true.
 */
abstract class BasePagingRequest {
    var totalPages = 0

    var totalResults = 0

    protected var page = 1

    protected var perPage = 30

    /**
     * perPage is left unchanged by a reset.
     */
    open fun resetParams() {
        page = 1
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
        if (page > 1) page--
    }

    /**
     * @return Boolean
     */
    fun canLoadMore(): Boolean {
        return page < totalPages
    }
}
