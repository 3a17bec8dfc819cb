/*
 * Gson model of one deleted entry, recording who deleted it, when, its thumbnail and a type
 * string.
 */
package com.ralrovex.saleshoodlib.models.trash

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.models.User

data class TrashItem(
        @SerializedName("id") val id : Int,
        @SerializedName("name") val name : String,
        @SerializedName("deletedAt") val deletedAt : Long,
        @SerializedName("deletedUser") val user : User,
        @SerializedName("thumbnailUrl") val thumbnailUrl : String,
        @SerializedName("type") val type : String
){
    fun isHuddle() : Boolean {
        // The comparison ignores case, so "huddle" and "HUDDLE" both count as a huddle.
        return type.equals("Huddle",true)
    }
}
