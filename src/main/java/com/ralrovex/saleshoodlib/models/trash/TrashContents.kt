/*
 * Gson model for one page of trash results: the deleted items plus total result and page counts.
 */
package com.ralrovex.saleshoodlib.models.trash

import com.google.gson.annotations.SerializedName

data class TrashContents(
        @SerializedName("deletedItems") val deletedItems : List<TrashItem>,
        @SerializedName("totalResults") val totalTrashCount : Int,
        @SerializedName("totalPages") val totalPages : Int
)
