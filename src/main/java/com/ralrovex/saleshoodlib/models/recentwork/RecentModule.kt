/*
 * Gson fills the last-worked module's id, name and type, and the getters classify the module by
 * matching its type against fixed event names.
 */
package com.ralrovex.saleshoodlib.models.recentwork

import com.google.gson.annotations.SerializedName

class RecentModule {

    @SerializedName("id")
    var id  = 0

    @SerializedName("name")
    var name = ""

    @SerializedName("type")
    var type = ""

    /**
     * Each flag is an exact, case-sensitive match, so an unrecognized type leaves all seven flags
     * false.
     */
    val isPitchModule
        get() = "EventPitch" == type

    val isExerciseModule
        get() = "EventExercise" == type

    val isLinkModule
        get() = "EventLink" == type

    val isTestModule
        get() = "EventTest" == type

    val isPluginModule
        get() = "EventPlugin" == type

    val isVideoModule
        get() = "EventVideo" == type

    val isLiveEventModule
        get() = "EventLiveEvent" == type
}
