/*
 * Shared JSON key names page, per_page and term for building paging request bodies.
 */
package com.ralrovex.saleshoodlib.models

interface PagingRequestParams {
    companion object{
        val PAGE = "page"
        val PER_PAGE = "per_page"
        val TERM = "term"
    }
}
