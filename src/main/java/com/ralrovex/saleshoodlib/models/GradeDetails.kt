/*
 * Holds a grader, a comment and a score, mapped from JSON by Gson and parceled for passing between
 * components.
 */
package com.ralrovex.saleshoodlib.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class GradeDetails(

    @SerializedName("grader")
    val grader: User,

    @SerializedName("comment")
    val comment: String,

    @SerializedName("score")
    val score: Int

) : Parcelable {

    /**
     * The order here (grader, comment, then score) must match the reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(grader, flags)
        parcel.writeString(comment)
        parcel.writeInt(score)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GradeDetails> {
        override fun createFromParcel(parcel: Parcel): GradeDetails {
            // The !! means a parcel that holds a null grader or comment throws
            // NullPointerException when read.
            return GradeDetails(
                parcel.readParcelable<User>(GradeDetails::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GradeDetails?> {
            return arrayOfNulls(size)
        }
    }
}
