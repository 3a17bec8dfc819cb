/*
 * Holds an access token that Gson fills from the "access_token" field, and carries it between
 * Android components as a Parcelable by writing and reading that one string.
 */
package com.ralrovex.saleshoodlib.models.survey

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Authentication(
        @SerializedName("access_token")
        val accessToken: String = ""
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Authentication> {
        override fun createFromParcel(parcel: Parcel): Authentication {
            // A null string read back from the parcel becomes empty, which matches the constructor
            // default.
            return Authentication(parcel.readString() ?: "")
        }

        override fun newArray(size: Int): Array<Authentication?> {
            return arrayOfNulls(size)
        }
    }
}
