/*
 * Open paging request with a free-text term, written as term, page and per_page in that order on
 * each getParams call.
 */
package com.ralrovex.saleshoodlib.models

import org.json.JSONException
import org.json.JSONObject

open class SearchingPagingRequest : BasePagingRequest() {
    private var term: String = ""

    fun getTerm() = term

    fun setTerm(term: String) {
        this.term = term
    }

    override fun getParams(): JSONObject {
        val requestBody: JSONObject = JSONObject()
        try {
            requestBody.put(PagingRequestParams.TERM, term)
            requestBody.put(PagingRequestParams.PAGE, page)
            requestBody.put(PagingRequestParams.PER_PAGE, perPage)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return requestBody
    }

    /**
     * Sets term before the inherited reset. A call with no argument resolves to the inherited
     * resetParams() instead, which leaves term unchanged, so pass "" to clear it.
     */
    fun resetParams(term: String = "") {
        this.term = term
        super.resetParams()
    }
}
