package com.ralrovex.saleshoodlib.managers.communication

import android.net.Uri
import com.android.cbvolley.Response
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.S3MultipartInfo
import com.ralrovex.saleshoodlib.models.S3Params
import com.ralrovex.saleshoodlib.utils.FileUtil
import java.io.InputStream

/**
 * Upload request that reads from a content Uri through the app context's ContentResolver.
 */
class S3UriUploadRequest : S3UploadRequest {

    private val fileUri: Uri

    constructor(fileUri: Uri, s3MultipartInfo: S3MultipartInfo, listener: Response.Listener<String>?, errorListener: Response.ErrorListener?, progressListener: UploadProgressListener?) : super(s3MultipartInfo, listener, errorListener, progressListener) {
        this.fileUri = fileUri
    }

    constructor(fileUri: Uri, s3Params: S3Params, listener: Response.Listener<String>?, errorListener: Response.ErrorListener?, progressListener: UploadProgressListener?) : super(s3Params, listener, errorListener, progressListener) {
        this.fileUri = fileUri
    }


    override fun fileSize(): Long {
        // Opens a separate stream just to read available(), and use closes it. The upload reads
        // from a different, freshly opened stream.
        return inputStream().use { it.available().toLong() }
    }

    override fun fileName(): String {
        return FileUtil.getFilePath(AppManager.getInstance().appContext, fileUri)
    }

    override fun inputStream(): InputStream {
        // openInputStream can return null when the provider cannot open the Uri. The !! turns that
        // into a NullPointerException.
        return AppManager.getInstance().appContext.contentResolver.openInputStream(fileUri)!!
    }
}
