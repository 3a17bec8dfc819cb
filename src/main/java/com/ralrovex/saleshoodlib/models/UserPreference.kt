/*
 * Gson model of the user's display, archive-visibility and video-autoplay preferences.
 */
package com.ralrovex.saleshoodlib.models

import com.google.gson.annotations.SerializedName

class UserPreference {
    /**
     * customerFacing is read from the JSON key showExternalContent, not from its own name.
     */
    @SerializedName("showExternalContent")
    val customerFacing = false
    @SerializedName("showLibraryArchive")
    val showLibraryArchive = false
    @SerializedName("showStoryArchive")
    val showStoryArchive = false
    @SerializedName("shouldAutoplayVideo")
    val autoPlayVideo = true
}
