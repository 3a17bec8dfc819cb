/*
 * Carries one pitch scoring criterion name, decoded by Gson and passed between Android components
 * as a Parcelable through CREATOR.
 */
package com.ralrovex.saleshoodlib.models.pitchmodule

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PitchScoreCriteria(
    @SerializedName("name")
    val name: String
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them; a null string in the parcel throws at
     * the non-null assertion.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PitchScoreCriteria> =
            object : Parcelable.Creator<PitchScoreCriteria> {
                override fun createFromParcel(source: Parcel) = PitchScoreCriteria(source)
                override fun newArray(size: Int) = arrayOfNulls<PitchScoreCriteria?>(size)
            }
    }
}
