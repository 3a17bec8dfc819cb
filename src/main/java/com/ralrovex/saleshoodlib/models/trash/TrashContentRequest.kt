/*
 * Builds the JSON parameters for a paged trash listing, putting the page number and page size
 * inherited from BasePagingRequest under the PagingRequestParams keys.
 */
package com.ralrovex.saleshoodlib.models.trash

import com.ralrovex.saleshoodlib.models.BasePagingRequest
import com.ralrovex.saleshoodlib.models.PagingRequestParams

import org.json.JSONException
import org.json.JSONObject

class TrashContentRequest : BasePagingRequest(){

    override fun getParams(): JSONObject {
        val params = JSONObject()
        try {
            params.put(PagingRequestParams.PAGE, page)
            params.put(PagingRequestParams.PER_PAGE, perPage)
        }catch (ex : JSONException){
            // If a put fails, the error is only printed and the object is returned with whatever
            // was added before the failure.
            ex.printStackTrace()
        }
        return params
    }
}
