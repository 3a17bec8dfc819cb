/*
 * Supplies content named by an Android Uri as the data source for an S3 upload request. Size, name
 * and streams all come through the ContentResolver of AppManager's app context. As in the File
 * variant, the constructors only choose whether multipart info or plain S3 params go to the base.
 */
package com.ralrovex.saleshoodlib.managers.communication

import android.net.Uri
import android.provider.OpenableColumns
import com.android.cbvolley.Response
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.S3MultipartInfo
import com.ralrovex.saleshoodlib.models.S3Params
import com.ralrovex.saleshoodlib.utils.FileUtil
import java.io.InputStream

class S3UriUploadRequest : S3UploadRequest {

    private val fileUri: Uri

    constructor(fileUri: Uri, s3MultipartInfo: S3MultipartInfo, listener: Response.Listener<String>?, errorListener: Response.ErrorListener?, progressListener: UploadProgressListener?) : super(s3MultipartInfo, listener, errorListener, progressListener) {
        this.fileUri = fileUri
    }

    constructor(fileUri: Uri, s3Params: S3Params, listener: Response.Listener<String>?, errorListener: Response.ErrorListener?, progressListener: UploadProgressListener?) : super(s3Params, listener, errorListener, progressListener) {
        this.fileUri = fileUri
    }


    override fun fileSize(): Long {
        // Asks the provider for the declared size. If that is unknown, it counts the bytes of a
        // separate stream, which use closes. The upload reads from a different, freshly opened stream.
        val length = AppManager.getInstance().appContext.contentResolver.query(fileUri, arrayOf(OpenableColumns.SIZE), null, null, null)
                ?.use { if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else -1L } ?: -1L
        // A declared size of 0 is returned as is. Only -1 falls through to counting, and -1 comes
        // from a null cursor, an empty cursor or a null size column.
        if (length >= 0) return length
        return inputStream().use { stream ->
            var total = 0L
            val buffer = ByteArray(8192)
            var read = stream.read(buffer)
            // read returns -1 at end of stream. For example, a 20000-byte stream gives reads of
            // 8192, 8192 and 3616, then -1, so the total is 20000.
            while (read >= 0) {
                total += read
                read = stream.read(buffer)
            }
            total
        }
    }

    override fun fileName(): String {
        // The reported name is whatever FileUtil.getFilePath returns for this Uri.
        return FileUtil.getFilePath(AppManager.getInstance().appContext, fileUri)
    }

    override fun inputStream(): InputStream {
        // The !! turns a null result from openInputStream into a NullPointerException, and each
        // call opens a new stream that the caller must close.
        return AppManager.getInstance().appContext.contentResolver.openInputStream(fileUri)!!
    }
}
