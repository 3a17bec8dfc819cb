package com.ralrovex.saleshoodlib.models

import org.json.JSONException
import org.json.JSONObject

/**
 * Paging state for the contents of one library category or folder. breadcrumId is the id of the
 * category or folder being listed; it names the resource, so it is not part of the body.
 */
class ContentRequest : BasePagingRequest() {
    var breadcrumId = 0

    /**
     * Sends page and per_page; a failed put is printed and the partial body returned.
     */
    override fun getParams(): JSONObject {
        val requestBody = JSONObject()
        try {
            requestBody.put(PagingRequestParams.PAGE, page)
            requestBody.put(PagingRequestParams.PER_PAGE, perPage)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return requestBody
    }
}
