/*
 * A summary row for one participant's attempt at a test, filled by Gson with the user, score,
 * status, viewability, attempt counts and submission id. The exact status string decides the
 * derived flags, the percentage text and the localized label. minimumRequiredScore is not mapped
 * from JSON and starts at -1.
 */
package com.ralrovex.saleshoodlib.models

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.R

class TestSummarySubmission {
    @SerializedName("user")
    var participant: User? = null
        private set

    @SerializedName("score")
    var score: Int = 0
        private set

    @SerializedName("status")
    var status: String = "Not Submitted"

    @SerializedName("viewable")
    var isViewable: Boolean = false
        private set

    @SerializedName("attemptsTaken")
    var attemptsTaken: Int = 0
        private set

    @SerializedName("maxAttempts")
    var maxAttempts: Int = 0
        private set

    @SerializedName("submissionId")
    var submissionId: Int = 0
        private set

    var minimumRequiredScore = -1

    /**
     * Shows --% while the status is Not Submitted or Not Graded, and the real score otherwise; for
     * example, a Graded score of 85 gives "85%".
     */
    val scorePercent: String
        get() = if (isNotSubmitted || isNotGraded) "--%" else "$score%"

    /**
     * These flag checks compare case-sensitively, unlike getStatusString, which ignores case.
     */
    val isNotSubmitted: Boolean
        get() = status == "Not Submitted"

    val isGraded: Boolean
        get() = status == "Graded"

    val isNotGraded: Boolean
        get() = status == "Not Graded"

    fun getStatusString(context: Context): String =
        when {
            "Submitted".equals(status, true) -> context.resources.getString(R.string.general_submitted)
            "Not Graded".equals(status, true) -> context.resources.getString(R.string.huddle_not_graded)
            "Graded".equals(status, true) -> context.resources.getString(R.string.huddle_graded)
            else -> context.resources.getString(R.string.general_not_submitted)
        }

    /**
     * A maxAttempts of 0 shows only the count taken, e.g. "3". Otherwise both counts appear, e.g.
     * "3 / 5".
     */
    val attemptsTakenText: String
        get() = if (maxAttempts == 0) attemptsTaken.toString() else "$attemptsTaken / $maxAttempts"

}
