/*
 * Supplies a local File as the data source for an S3 upload request by overriding the base
 * request's size, name and stream hooks. The two constructors differ only in whether multipart
 * info or plain S3 params go to the base.
 */
package com.ralrovex.saleshoodlib.managers.communication

import com.android.cbvolley.Response
import com.ralrovex.saleshoodlib.models.S3MultipartInfo
import com.ralrovex.saleshoodlib.models.S3Params
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class S3FileUploadRequest : S3UploadRequest {

    private val file: File

    constructor(file: File, s3MultipartInfo: S3MultipartInfo, listener: Response.Listener<String>?, errorListener: Response.ErrorListener?, progressListener: UploadProgressListener?) : super(s3MultipartInfo, listener, errorListener, progressListener) {
        this.file = file
    }

    constructor(file: File, s3Params: S3Params, listener: Response.Listener<String>?, errorListener: Response.ErrorListener?, progressListener: UploadProgressListener?) : super(s3Params, listener, errorListener, progressListener) {
        this.file = file
    }

    override fun fileSize(): Long {
        // File.length() gives 0 for a missing file, so a missing file reports size zero instead of
        // failing here.
        return file.length()
    }

    override fun fileName(): String {
        return file.name
    }

    override fun inputStream(): InputStream {
        // Each call opens a new stream, which the caller must close.
        return FileInputStream(file)
    }
}
