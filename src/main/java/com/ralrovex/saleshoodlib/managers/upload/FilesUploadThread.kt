/*
 * Uploads a list of files one after another on whichever thread runs it. An optional listener is
 * told the 1-based order of each file it starts, the overall percentage and a final success flag.
 * Files already marked Uploaded with an asset id are skipped, and the first failure stops the
 * loop. Each file gets a new S3UriUploadTool held in a volatile field, so cancelUpload from
 * another thread reaches the current tool. Progress and status are written back into the shared
 * FileUploadInfo objects, and their summed progress feeds the percentage.
 */
package com.ralrovex.saleshoodlib.managers.upload

import com.ralrovex.saleshoodlib.managers.communication.UploadProgressListener
import com.ralrovex.saleshoodlib.models.FileUploadInfo
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.FileUtil

class FilesUploadThread(
        private val filesUploadInfo: List<FileUploadInfo>,
        private val fileUploadListener: FileUploadListener?
) : Runnable {

    interface FileUploadListener {
        fun onFileOrderUploading(order: Int)
        fun onTotalPercentageUpdated(progress: Int)
        fun onFilesUploaded(success: Boolean)
    }

    @Volatile
    private var s3UploadTool: S3UploadTool? = null

    @Volatile
    private var isUploading = false

    public fun isUploading() = this.isUploading

    public fun cancelUpload() {
        // This does nothing before the first tool exists. After that it cancels the most recent
        // tool, even if that file has already finished.
        s3UploadTool?.cancelUploading()
    }

    override fun run() {
        isUploading = true
        // onFilesUploaded runs on this thread before isUploading is cleared.
        fileUploadListener?.onFilesUploaded(uploadFile())
        isUploading = false
    }


    private fun uploadFile(): Boolean {

        filesUploadInfo.forEach { it ->
            //skip if the file is uploaded
            if (it.status == Constant.UploadStatus.Uploaded &&
                    !it.assetId.isNullOrEmpty()) {
                it.progress = 100
                return@forEach
            }

            // indexOf finds the first equal element, so if the list holds equal entries twice, the
            // later one reports the earlier one's order.
            fileUploadListener?.onFileOrderUploading(filesUploadInfo.indexOf(it) + 1)

            it.progress = 0
            it.assetId = ""
            var contentType = ""

            if (it.contentType != null) {
                // The stored contentType is kept only for an image or a video whose extension is
                // supported; otherwise the tool gets an empty string.
                if ((FileUtil.isImageFile(it.fileUri) &&
                                FileUtil.isImageExtensionSupported(it.extension)) ||
                        FileUtil.isVideoFile(it.fileUri) &&
                        FileUtil.isVideoExtensionSupported(it.extension)) {
                    contentType = it.contentType!!
                }
            }

            // sumPercentage is taken once, when the listener is built, so it sums every file's
            // stored progress with this file just reset to 0. For example, with 3 files and the
            // first one done, 50% on the second file reports (100+50)/3 = 50.
            val uploadTool = S3UriUploadTool(
                    it.fileUri, contentType, kFileUploadThreadTag)
            s3UploadTool = uploadTool
            val uploaded =
                    uploadTool
                            .startUploadingGenericFileWithProgressListener(
                                    UploadFileProgress(it,
                                            sumPercentage(),
                                            filesUploadInfo.size,
                                            fileUploadListener)
                            )

            // A true result is not enough; the tool must also hold a valid asset id before the
            // file counts as Uploaded.
            if (!uploaded || (s3UploadTool?.hasValidAssetId() != true)) {
                it.status = Constant.UploadStatus.UploadFailed
                //stop the following uploads
                return false
            } else {
                it.assetId = s3UploadTool?.assetId ?: ""
                it.status = Constant.UploadStatus.Uploaded
                //pause before the next file
                Thread.sleep(2000)
            }
        }
        return true
    }


    /**
     * This sums raw 0–100 values; the listener divides by the file count, so the sum may exceed
     * 100.
     */
    private fun sumPercentage(): Int {
        var percent = 0
        filesUploadInfo.forEach {
            percent += it.progress
        }
        return percent
    }


    private class UploadFileProgress(private val fileInfo: FileUploadInfo,
                                     private var totalPercentage: Int,
                                     private val totalFiles: Int,
                                     private val uploadListener: FileUploadListener?)
        : UploadProgressListener {

        override fun onStartUploading() {
            fileInfo.status = Constant.UploadStatus.Uploading
            fileInfo.progress = 0
            // Integer division applies: with 3 files and 100 already done, this reports 33.
            uploadListener?.onTotalPercentageUpdated(totalPercentage / totalFiles)
        }

        override fun onUploadProgress(uploadedBytes: Long, percent: Int) {
            fileInfo.progress = percent
            uploadListener?.onTotalPercentageUpdated((totalPercentage + percent) / totalFiles)
        }

        override fun onUploadCompleted(result: Any?) {
        }

        /**
         * This only resets this file's record. The overall false result comes from uploadFile's
         * check of the tool's return value and asset id.
         */
        override fun onUploadFailed(errorMessage: String?) {
            fileInfo.progress = 0
            fileInfo.status = Constant.UploadStatus.UploadFailed
        }

    }

    companion object {
        private const val kFileUploadThreadTag = "kFileUploadThreadTag"
    }
}
