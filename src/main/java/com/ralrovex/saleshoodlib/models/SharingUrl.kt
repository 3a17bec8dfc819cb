/*
 * Gson model holding a single url string read from the JSON key url.
 */
package com.ralrovex.saleshoodlib.models

import com.google.gson.annotations.SerializedName

data class SharingUrl(
    @SerializedName("url")
    val url: String
)
