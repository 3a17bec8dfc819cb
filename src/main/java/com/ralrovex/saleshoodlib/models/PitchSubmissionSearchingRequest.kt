/*
 * Paging request that also carries a participant search name, sent under the term key after page
 * and per_page. Callers set the name, call getParams for a fresh JSON body, and call resetParams
 * to clear the inherited paging state and the name. The name starts empty, so a request that has
 * not searched yet still sends an empty term.
 */
package com.ralrovex.saleshoodlib.models

import android.text.TextUtils

import org.json.JSONException
import org.json.JSONObject

class PitchSubmissionSearchingRequest : BasePagingRequest() {

    private var searchParticipantName: String = ""

    override fun getParams(): JSONObject {
        val requestBody: JSONObject = JSONObject()
        try {
            requestBody.put(PagingRequestParams.PAGE, page)
            requestBody.put(PagingRequestParams.PER_PAGE, perPage)
            requestBody.put(PagingRequestParams.TERM, searchParticipantName)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return requestBody
    }

    fun setSearchParticipantName(participantName: String) {
        this.searchParticipantName = participantName
    }

    fun getSearchParticipantName(): String {
        return this.searchParticipantName
    }

    override fun resetParams() {
        super.resetParams()
        searchParticipantName = ""
    }

    fun isSearchParticipantNameEmpty(): Boolean {
        // Non-null field, so only the empty string counts as empty here.
        return TextUtils.isEmpty(searchParticipantName)
    }

    /**
     * Ignores case, so "Ann" compared with "ann" returns true.
     */
    fun isTheSameCurrentSearchingParticipant(newSearchParticipantName: String): Boolean{
        return searchParticipantName.equals(newSearchParticipantName, true)
    }
}
