/*
 * Pitch review submission request whose getParams builds a new JSONObject on each call, holding
 * only the inherited page and perPage.
 */
package com.ralrovex.saleshoodlib.models

import org.json.JSONException
import org.json.JSONObject

class PitchReviewSubmissionRequest : BasePagingRequest() {

    override fun getParams(): JSONObject {
        val requestBody: JSONObject = JSONObject()
        try {
            requestBody.put(PagingRequestParams.PAGE, page)
            requestBody.put(PagingRequestParams.PER_PAGE, perPage)
        } catch (e: JSONException) {
            // On a JSONException the trace is printed and the object built so far is still
            // returned.
            e.printStackTrace()
        }
        return requestBody
    }
}
