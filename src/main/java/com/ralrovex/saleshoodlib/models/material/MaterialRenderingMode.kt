/*
 * Holds four boolean flags describing how a material should be shown: browser use, device browser,
 * cookies and login. As a data class it gets value equality and copy. Parcelable support writes
 * each flag as an int, and CREATOR reads them back in the same order.
 */
package com.ralrovex.saleshoodlib.models.material

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MaterialRenderingMode(
    @SerializedName("useBrowser")
    val useBrowser: Boolean = false,
    @SerializedName("requireDeviceBrowser")
    val requireDeviceBrowser: Boolean = false,
    @SerializedName("requireCookies")
    val requireCookies: Boolean = false,
    @SerializedName("requireLogin")
    val requireLogin: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // This order is the parcel layout: useBrowser, requireDeviceBrowser, requireCookies,
        // requireLogin. createFromParcel must read in exactly this order, or the flags get
        // swapped.
        parcel.writeInt(if (useBrowser) 1 else 0)
        parcel.writeInt(if (requireDeviceBrowser) 1 else 0)
        parcel.writeInt(if (requireCookies) 1 else 0)
        parcel.writeInt(if (requireLogin) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MaterialRenderingMode> =
            object : Parcelable.Creator<MaterialRenderingMode> {

                override fun createFromParcel(parcel: Parcel): MaterialRenderingMode {
                    return MaterialRenderingMode(
                        useBrowser = parcel.readInt() != 0,
                        requireDeviceBrowser = parcel.readInt() != 0,
                        requireCookies = parcel.readInt() != 0,
                        requireLogin = parcel.readInt() != 0
                    )
                }

                // Returns a null-filled array of the requested size.
                override fun newArray(size: Int): Array<MaterialRenderingMode?> = arrayOfNulls(size)
            }
    }
}
