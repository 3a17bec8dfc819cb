/*
 * Plain paging request whose getParams returns a fresh JSONObject with only page and per_page,
 * printing any JSONException and returning what was built.
 */
package com.ralrovex.saleshoodlib.models

import org.json.JSONException
import org.json.JSONObject

class SimplePagingRequest : BasePagingRequest(){
    override fun getParams(): JSONObject {
        val requestBody: JSONObject = JSONObject()
        try {
            requestBody.put(PagingRequestParams.PAGE, page)
            requestBody.put(PagingRequestParams.PER_PAGE, perPage)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return requestBody
    }
}
