package com.ralrovex.saleshoodlib.models

import com.google.gson.annotations.SerializedName

/**
 * A manager's score and comment on one test question.
 */
class EventTestCommentScore {
    @SerializedName("questionId")
    var questionId = 0

    @SerializedName("score")
    var score: Double? = null

    @SerializedName("comment")
    var comment: String? = null
}
