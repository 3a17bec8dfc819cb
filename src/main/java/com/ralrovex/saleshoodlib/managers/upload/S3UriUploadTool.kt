/*
 * Plugs content named by an Android Uri into S3UploadTool. Size, name and streams are read through
 * the ContentResolver of AppManager's app context, and the transfer goes to
 * commService.uploadFileUriToS3Server with the thread tag. fileSize may open and drain a stream of
 * its own, separate from the one the upload reads.
 */
package com.ralrovex.saleshoodlib.managers.upload

import android.net.Uri
import android.provider.OpenableColumns
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.communication.UploadProgressListener
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.S3Params
import com.ralrovex.saleshoodlib.utils.FileUtil
import java.io.InputStream

class S3UriUploadTool : S3UploadTool {
    private val fileUri: Uri

    constructor(fileUri: Uri, contentType: String) : super(contentType) {
        this.fileUri = fileUri
    }


    constructor(fileUri: Uri, contentType: String, threadTag: String) : super(contentType, threadTag) {
        this.fileUri = fileUri
    }

    override fun fileSize(): Long {
        // Size is the one the provider declares; when that is unknown, the stream is read through
        // and its bytes are counted.
        val declared = AppManager.getInstance().appContext.contentResolver
                .query(fileUri, arrayOf(OpenableColumns.SIZE), null, null, null)
                ?.use { if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else -1L } ?: -1L
        // A declared 0 is returned as is. -1 means the cursor was null or empty, or the size
        // column was null.
        if (declared >= 0) return declared
        return inputStream().use { stream ->
            val buffer = ByteArray(8192)
            var total = 0L
            while (true) {
                val read = stream.read(buffer)
                // For example, a 10000-byte stream reads 8192, then 1808, then -1, giving 10000.
                if (read < 0) break
                total += read
            }
            total
        }
    }

    override fun fileName(): String {
        // The name is FileUtil.getFilePath's result, while uploadFilePath uses the Uri's own path.
        return FileUtil.getFilePath(AppManager.getInstance().appContext, fileUri)
    }

    override fun inputStream(): InputStream {
        // The !! turns a null from openInputStream into a NullPointerException, and each call
        // opens a new stream that the caller must close.
        return AppManager.getInstance().appContext.contentResolver.openInputStream(fileUri)!!
    }

    override fun uploadFilePath(): String {
        // Uri.path can be null, for example for opaque Uris, and then the literal "not_available"
        // is returned.
        return fileUri.path ?: "not_available"
    }

    override fun uploadFileToS3Server(threadTag: String,
                                      s3Params: S3Params,
                                      progressListener: UploadProgressListener?,
                                      responseListener: DataResponseListener<String>) {
        // Only exceptions thrown while this call runs are caught here.
        try {
            AppManager.getInstance().apply {
                commService.uploadFileUriToS3Server(
                        fileUri, s3Params,
                        responseListener, progressListener, threadTag
                )
            }
        } catch (e: Exception) {
            // Exceptions thrown while starting the upload are printed and reported as an error.
            e.printStackTrace()
            responseListener.onError(NetworkResponseError(null, e.message), false)
        }
    }
}
