/*
 * Holds a test's attempt counts and its submitted attempts, with each field read by Gson from the
 * JSON key of the same name.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.models.HuddleTestSubmission

class AttemptHistory {
    @SerializedName("attemptsTaken")
    var attemptsTaken: Int = 0
    @SerializedName("maxAttempts")
    var maxAttempts: Int = 0
    @SerializedName("attempts")
    var attempts: List<HuddleTestSubmission> = emptyList()
}
