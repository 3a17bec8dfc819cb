/*
 * A Gson payload that reports the playback time of a video asset, stamped with the current user's
 * id.
 */
package com.ralrovex.saleshoodlib.models

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.managers.AppManager

class TrackPlaybackTimeAsset(
    @SerializedName("video_asset_id")
    var videoAssetId : Int,

    @SerializedName("playbackTime")
    var playbackTime: Long
) {

    /**
     * This is read from AppManager when the object is constructed, so the user must already be
     * available at that moment.
     */
    @SerializedName("user_id")
    val userId: Int = AppManager.getInstance().userManager.user.id
}
