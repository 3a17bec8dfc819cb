package com.ralrovex.saleshoodlib.models.recentwork

import com.google.gson.annotations.SerializedName

/**
 * The learning path a recent work item belongs to.
 */
class OnboardingEvent {

    @SerializedName("id")
    var id = 0

    @SerializedName("name")
    var name = ""
}
