/*
 * Gson target for one page of the activity feed. The "items" array becomes ActivityEvent objects
 * and "page" becomes the paging data; either stays null when absent.
 */
package com.ralrovex.saleshoodlib.models

import com.google.gson.annotations.SerializedName

class ActivityResultParser {

    @SerializedName("items")
    private val events: List<ActivityEvent>? = null

    @SerializedName("page")
    private val page: FetchPage? = null

    fun getPage(): FetchPage? {
        return page
    }

    /**
     * @return List<ActivityEvent>
     */
    fun getEvents(): List<ActivityEvent>? {
        return events
    }
}
