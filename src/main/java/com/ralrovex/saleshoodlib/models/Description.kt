package com.ralrovex.saleshoodlib.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One HTML description block with an optional heading ("" when there is none). Both default to ""
 * so a reply that leaves a key out still gives non-null text.
 */
@Parcelize
class Description(
    @SerializedName("headingTitle")
    val headingTitle: String = "",
    @SerializedName("content")
    val content: String = ""
) : Parcelable
