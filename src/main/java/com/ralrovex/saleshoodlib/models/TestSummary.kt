/*
 * A Gson container for a test summary, holding the graders and each participant's submission
 * summary.
 */
package com.ralrovex.saleshoodlib.models

import com.google.gson.annotations.SerializedName

class TestSummary {
    @SerializedName("graders")
    var graders: ArrayList<User>? = null

    @SerializedName("participants")
    var participants: ArrayList<TestSummarySubmission>? = null
}
