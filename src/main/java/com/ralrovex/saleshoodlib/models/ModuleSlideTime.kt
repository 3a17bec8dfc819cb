/*
 * Parcelable slide timing read by Gson from the JSON keys id and startTime, where the start time
 * may be null.
 */
package com.ralrovex.saleshoodlib.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import com.google.gson.annotations.SerializedName

@Parcelize
data class ModuleSlideTime(
    @SerializedName("id")
    val slideId: Int,
    @SerializedName("startTime")
    val startTimeInSeconds: Int?) : Parcelable
