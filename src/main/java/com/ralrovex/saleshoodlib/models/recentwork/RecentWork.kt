/*
 * Gson fills a recent work item whose onboarding event, progress and last module may each be
 * absent; the has-getters report which are present, and the is-getters classify the item by its
 * type.
 */
package com.ralrovex.saleshoodlib.models.recentwork

import com.google.gson.annotations.SerializedName

class RecentWork {

    @SerializedName("onboardingEvent")
    var onboardingEvent: OnboardingEvent? = null

    @SerializedName("progress")
    var progress: Int? = null

    @SerializedName("lastWorkModule")
    var recentModule: RecentModule? = null

    /**
     * The id stays -1 when the JSON has no id, since Gson only overwrites fields it finds.
     */
    @SerializedName("id")
    var id = -1

    @SerializedName("name")
    var name = ""

    @SerializedName("type")
    var type = ""

    val hasOnboardingEvent
        get() = onboardingEvent != null

    val hasLastWorkModule
        get() = recentModule != null

    val hasProgression
        get() = progress != null

    val isHuddleEvent
        get() = type == "HuddleEvent"

    val isOnboardingEvent
        get() = type == "Onboarding"

    val isCertificationProgram
        get() = type == "CertificationProgram"

    val isMaterial
        get() = type == "Material"
}
