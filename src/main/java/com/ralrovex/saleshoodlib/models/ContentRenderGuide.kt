/*
 * Tells the app how to present one piece of content: its type string, material type, preview and
 * processing flags, an optional message and a nested rendering mode. Gson fills it from JSON. The
 * three browser flags read straight from render, and the is* helpers classify the type through the
 * private fileType. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, with render's fields written inline between message and canPreview.
 */
package com.ralrovex.saleshoodlib.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.models.material.MaterialRenderingMode
import com.ralrovex.saleshoodlib.utils.Constant

class ContentRenderGuide(
    @SerializedName("type")
    val type: String? = "",

    @SerializedName("isExternal")
    val isExternalUrl: Boolean = false,

    @SerializedName("materialType")
    val materialType: String = "",

    @SerializedName("hidePreviewBottomBar")
    val hidePreviewBottomBar: Boolean = false,

    @SerializedName("processingCompleted")
    val processingCompleted: Boolean = false,

    @SerializedName("message")
    val message: String? = "",

    @SerializedName("render")
    val render: MaterialRenderingMode = MaterialRenderingMode(),

    @SerializedName("canPreview")
    val canPreview: Boolean = false
) : Parcelable {

    /**
     * These three are computed from render and have no storage of their own, so they are not
     * written to the parcel separately.
     */
    val useBrowser: Boolean get() = render.useBrowser
    val requireDeviceBrowser: Boolean get() = render.requireDeviceBrowser
    val requireCookies: Boolean get() = render.requireCookies

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeInt(if (isExternalUrl) 1 else 0)
        dest.writeString(materialType)
        dest.writeInt(if (hidePreviewBottomBar) 1 else 0)
        dest.writeInt(if (processingCompleted) 1 else 0)
        dest.writeString(message)
        // render writes into the same parcel at this point. Its CREATOR must therefore consume
        // exactly what it wrote here, or canPreview will be read from the wrong position.
        render.writeToParcel(dest, 0)
        dest.writeInt(if (canPreview) 1 else 0)
    }

    /**
     * materialType is a non-null property, so the string written for it is never null when read
     * back.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readInt() != 0,
        source.readString()!!,
        source.readInt() != 0,
        source.readInt() != 0,
        source.readString(),
        MaterialRenderingMode.CREATOR.createFromParcel(source),
        source.readInt() != 0
    )

    /**
     * These helpers compare the category from fileType. isLink is true only for the exact type
     * strings "url" or "unknown-type".
     */
    fun isImage(): Boolean {
        return fileType == Constant.ContentType.Image
    }

    fun isVideo(): Boolean {
        return fileType == Constant.ContentType.Video
    }

    fun isAudio(): Boolean {
        return fileType == Constant.ContentType.Audio
    }

    fun isLink(): Boolean {
        return fileType == Constant.ContentType.Url
    }

    /**
     * @return Integer
     */
    private val fileType: Int
        get() {
            // The checks run in order and use contains, so the marker can appear anywhere.
            // "image/png" gives Image, "audio/mp3" gives Audio, and a null type fails every test
            // and becomes File.
            return if (type?.contains("image/") == true) {
                Constant.ContentType.Image
            } else if (type?.contains("video/") == true) {
                Constant.ContentType.Video
            } else if (type == "url" || type == "unknown-type") {
                Constant.ContentType.Url
            } else if (type?.contains("audio/") == true) {
                Constant.ContentType.Audio
            } else {
                Constant.ContentType.File
            }
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentRenderGuide> =
            object : Parcelable.Creator<ContentRenderGuide> {
                override fun createFromParcel(source: Parcel): ContentRenderGuide {
                    return ContentRenderGuide(source)
                }

                override fun newArray(size: Int): Array<ContentRenderGuide?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
