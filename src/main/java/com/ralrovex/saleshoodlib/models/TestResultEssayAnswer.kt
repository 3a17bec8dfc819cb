/*
 * A Gson-filled record of a short-answer response, holding its text, score, grader comment,
 * grader, status and modification time. The setters are private, so values come only from
 * deserialization. The derived getters format the score as a percentage and turn the seconds-based
 * timestamp into a Date.
 */
package com.ralrovex.saleshoodlib.models

import com.google.gson.annotations.SerializedName

import java.util.Date

class TestResultEssayAnswer {
    @SerializedName("questionTitle")
    var questionTitle: String? = null
        private set

    @SerializedName("shortAnswer")
    var shortAnswer: String? = null
        private set

    @SerializedName("score")
    var score: Int = 0
        private set

    @SerializedName("comment")
    var comment: String? = null
        private set

    @SerializedName("status")
    val status: String = "Not Graded"

    @SerializedName("grader")
    var grader: User? = null
        private set

    @SerializedName("lastModified")
    var lastModified: Long = 0
        private set

    /**
     * lastModified is in seconds, so it is multiplied by 1000 for Date; for example, 60 becomes
     * 60000 ms. A value of 0 gives the epoch, not null.
     */
    val lastModifiedDate: Date?
        get() = Date(lastModified * 1000)

    val isGraded: Boolean
        get() = "Graded".equals(status, true)

    val gradeScore: String
        get() = "Grade: ${score}%"

    val scorePercent: String
        get() = "${score}%"
}
