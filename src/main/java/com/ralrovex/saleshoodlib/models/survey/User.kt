/*
 * Wraps a numeric user id that Gson fills from "id", and parcels it as a single int so it can
 * travel in bundles and intents.
 */
package com.ralrovex.saleshoodlib.models.survey

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class User(
        @SerializedName("id")
        val id: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Reads back the one int that writeToParcel wrote, so any new field must be written
            // and read in the same order.
            return User(parcel.readInt())
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
