/*
 * Describes one file queued for upload by its key, content URI and content type, plus progress,
 * status and asset id that other code updates as the upload runs. Size and extension come from
 * FileUtil, using the app context held by AppManager. Only the key, URI and content type go into
 * the parcel, so a copy rebuilt from a parcel starts with progress and status at 0, an empty asset
 * id and a freshly measured length.
 */
package com.ralrovex.saleshoodlib.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.utils.FileUtil

class FileUploadInfo(
    val key: Int,
    val fileUri: Uri,
    var contentType: String? = "file_upload"
) : Parcelable {

    var progress: Int = 0
    var status: Int = 0
    /**
     * Measured once at construction through the fileSize getter, so AppManager.getInstance() must
     * return non-null by then or the !! throws.
     */
    var fileUploadLength: Long = fileSize
    var assetId: String = ""

    val extension: String
        get() {
            val appManager = AppManager.getInstance()
            val filePath = FileUtil.getRealPathFromURI(appManager!!.appContext, fileUri) ?: ""
            return FileUtil.getFileExtension(filePath)
        }

    private val fileSize: Long
        get() {
            val appManager = AppManager.getInstance()
            return FileUtil.getFileSize(appManager!!.appContext, fileUri)
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(key)
        dest.writeParcelable(fileUri, flags)
        dest.writeString(contentType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileUploadInfo> {
        override fun createFromParcel(parcel: Parcel): FileUploadInfo {
            return FileUploadInfo(
                parcel.readInt(),
                parcel.readParcelable<Uri>(FileUploadInfo::class.java.classLoader)!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FileUploadInfo?> {
            return arrayOfNulls(size)
        }
    }
}
