/*
 * Builds the JSON parameters for a paged attendee query. It adds a search term and a my-team
 * filter flag to the page and perPage values inherited from BasePagingRequest.
 */
package com.ralrovex.saleshoodlib.models.attendee

import com.ralrovex.saleshoodlib.models.BasePagingRequest
import com.ralrovex.saleshoodlib.models.PagingRequestParams
import org.json.JSONException
import org.json.JSONObject

class AttendeesPagingRequest : BasePagingRequest() {

    var searchTerm: String = ""
    var isFilteringMyTeam: Boolean = false

    override fun getParams(): JSONObject {
        val params = JSONObject()

        try {
            params.put(PagingRequestParams.PAGE, page)
            params.put(PagingRequestParams.PER_PAGE, perPage)
            params.put(PagingRequestParams.TERM, searchTerm)
            params.put("filter_my_team", isFilteringMyTeam)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return params
    }
}
