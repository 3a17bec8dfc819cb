/*
 * Holds an optional render guide for file content, mapped from JSON by Gson and passed between
 * Android components as a Parcelable whose form is an int presence flag followed by the guide only
 * when present.
 */
package com.ralrovex.saleshoodlib.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FileContentMetadata(
    @SerializedName("content_render_guide")
    val contentRenderGuide: ContentRenderGuide?
) : Parcelable {

    /**
     * Writes 1 and then the guide's own fields, or only 0 when the guide is absent, so the reader
     * can tell whether a guide follows.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (contentRenderGuide != null) {
            parcel.writeInt(1)
            contentRenderGuide.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileContentMetadata> {
        override fun createFromParcel(parcel: Parcel): FileContentMetadata {
            // a leading flag tells whether the guide was written
            return FileContentMetadata(
                if (parcel.readInt() != 0) ContentRenderGuide.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<FileContentMetadata?> {
            return arrayOfNulls(size)
        }
    }
}
