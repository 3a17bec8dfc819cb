/*
 * Holds one page of recipients, decoded by Gson from the result field, plus paging counts as sent.
 */
package com.ralrovex.saleshoodlib.models.pitchmodule

import com.google.gson.annotations.SerializedName

class RecipientResponse(
    @SerializedName("result")
    val recipients: List<Recipient>,
    @SerializedName("currentPage")
    val currentPage: Int,
    @SerializedName("totalResult")
    val totalResult: Int,
    @SerializedName("totalPages")
    val totalPages: Int
)
