/*
 * Paged huddle category result filled by Gson; the private setters block outside writes, and
 * categories stays null when the JSON lacks it.
 */
package com.ralrovex.saleshoodlib.models

import com.google.gson.annotations.SerializedName

class HuddleCategoryResult {

    @SerializedName("totalPages")
    var totalPages: Int = 0
        private set

    @SerializedName("totalResults")
    var totalResults: Int = 0
        private set

    @SerializedName("categories")
    var categories: List<HuddleCategory>? = null
        private set
}
