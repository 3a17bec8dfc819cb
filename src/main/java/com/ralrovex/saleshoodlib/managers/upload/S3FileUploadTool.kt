/*
 * Plugs a local File into S3UploadTool. The overrides give the base the file's size, name, a new
 * stream and its path. The transfer itself is handed to AppManager's commService together with the
 * thread tag. The constructors differ only in whether a thread tag is passed to the base.
 */
package com.ralrovex.saleshoodlib.managers.upload

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.communication.UploadProgressListener
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.S3Params
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class S3FileUploadTool : S3UploadTool {

    private val file: File

    constructor(file: File, contentType: String) : super(contentType) {
        this.file = file
    }


    constructor(file: File, contentType: String, threadTag: String) : super(contentType, threadTag) {
        this.file = file
    }

    override fun fileSize(): Long {
        // This is 0 for a missing file.
        return file.length()
    }

    override fun fileName(): String {
        return file.name
    }

    override fun inputStream(): InputStream {
        // Each call opens a new stream, which the caller must close.
        return FileInputStream(file)
    }

    override fun uploadFilePath(): String {
        // This returns the path as the File was built, relative or absolute, while fileName
        // returns only the last name segment.
        return file.path
    }


    override fun uploadFileToS3Server(threadTag: String,
                                      s3Params: S3Params,
                                      progressListener: UploadProgressListener?,
                                      responseListener: DataResponseListener<String>) {
        try {
            AppManager.getInstance().apply {
                commService.uploadFileToS3Server(
                        file, s3Params,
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
