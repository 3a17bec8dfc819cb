/*
 * Extends the searching and paging request with a text filter, sent under the filter key by
 * getParams and cleared to empty by resetParams.
 */
package com.ralrovex.saleshoodlib.models

import org.json.JSONObject

class FilterSearchingPagingRequest : SearchingPagingRequest() {

    var filter: String = ""

    override fun getParams(): JSONObject {
        val jsonObject = super.getParams()
        jsonObject.put(FILTER, this.filter)
        return jsonObject
    }

    override fun resetParams() {
        this.filter = ""
        super.resetParams()
    }

    companion object {
        private const val FILTER = "filter"
    }
}
