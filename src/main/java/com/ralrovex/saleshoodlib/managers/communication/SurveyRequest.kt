/*
 * Sends a survey-service request through CBRequest with no body and with query parameters enabled.
 * A bearer Authorization header is added when an access token is given.
 */
package com.ralrovex.saleshoodlib.managers.communication

import com.android.cbvolley.Response

class SurveyRequest(service: String?,
                    entry: String?,
                    method: Int,
                    private val accessToken: String? = null,
                    jsonRequest: Any?,
                    listener: Response.Listener<String>?,
                    errorListener: Response.ErrorListener?)
    : CBRequest(service, entry, method, jsonRequest, listener, errorListener) {

    /**
     * Because the body is always null, jsonRequest is never sent as a body by this class.
     */
    override fun getBody(): ByteArray? = null

    override fun isQueryParamsSupported(): Boolean {
        return true
    }

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        // Only a null token leaves out the header; any other value is sent as "Bearer " followed
        // by the token.
        if (accessToken != null) {
            headers["Authorization"] = "Bearer $accessToken"
        }
        return headers
    }
}
