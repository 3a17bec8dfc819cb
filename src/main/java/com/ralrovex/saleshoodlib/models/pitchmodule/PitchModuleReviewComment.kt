/*
 * Models one comment on a pitch review as parsed by Gson from JSON, carrying author, text, like
 * state, mentions and inline timestamps; getCommentDate converts its epoch-seconds date for
 * display.
 */
package com.ralrovex.saleshoodlib.models.pitchmodule

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.mention.Mention
import com.ralrovex.saleshoodlib.models.InlineTimestamp
import com.ralrovex.saleshoodlib.models.User
import java.util.Date

class PitchModuleReviewComment {

    @SerializedName("canEdit")
    var canEdit : Boolean = false

    @SerializedName("canDelete")
    var canDelete : Boolean = false

    @SerializedName("user")
    var user : User? = null

    @SerializedName("likeCount")
    var likeCount : Int = 0

    /**
     * Read from the JSON key "comment", not "message".
     */
    @SerializedName("comment")
    var message : String = ""

    @SerializedName("commentedDate")
    var commentedDate : Long = 0

    @SerializedName("isLiked")
    var isLiked : Boolean = false

    /**
     * Nullable; in PitchModuleReview.deleteComment a null id never equals the Int being removed.
     */
    @SerializedName("id")
    var id : Int? = null

    @SerializedName("mentions")
    var mentions: List<Mention>? = null

    @SerializedName("inlineTimestamps")
    var timestamps: List<InlineTimestamp>? = null

    fun getCommentDate() : Date{
        // Always builds a Date: zero gives the epoch start, and 60 gives 60000 milliseconds.
        return Date(commentedDate * 1000)
    }

}
