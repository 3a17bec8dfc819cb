/*
 * Describes an inline timestamp by its length, text, offset and time in seconds, mapped from JSON
 * by Gson and passed as a Parcelable.
 */
package com.ralrovex.saleshoodlib.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The JSON key name fills value, not a field called name.
 */
data class InlineTimestamp(
    @SerializedName("length")
    val length: Int,

    @SerializedName("name")
    val value: String,

    @SerializedName("seconds")
    val timestampInSeconds: Int,

    @SerializedName("offset")
    val offset: Int,

): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as length, value, seconds, offset; createFromParcel reads in the same order, so
        // the two must change together.
        with(parcel) {
            writeInt(length)
            writeString(value)
            writeInt(timestampInSeconds)
            writeInt(offset)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InlineTimestamp> {
            override fun createFromParcel(parcel: Parcel): InlineTimestamp {
                return InlineTimestamp(
                    length = parcel.readInt(),
                    value = parcel.readString()!!,
                    timestampInSeconds = parcel.readInt(),
                    offset = parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<InlineTimestamp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
