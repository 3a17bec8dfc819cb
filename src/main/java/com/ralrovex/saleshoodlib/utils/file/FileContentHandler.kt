/*
 * Resolves a picked content Uri to a readable local file path and picks a thumbnail colour and
 * icon for a file. getRealPath either returns the path that FileUtil resolves directly or calls
 * downloadDataContent, which copies the content into an app-specific "TemporaryContent" folder on
 * a background task and reports the copy's path. Every outcome reaches the caller through
 * Callback.onResult, and an empty string means no usable path. The callback field is set by
 * getRealPath and read by downloadDataContent, so a copy must start from getRealPath. The lazy
 * Pair properties cache one colour and drawable per file kind, chosen by the two
 * getFileContentThumbnailData overloads.
 */
package com.ralrovex.saleshoodlib.utils.file

import android.content.ContentResolver
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import com.ralrovex.saleshoodlib.interfaces.Callback
import com.ralrovex.saleshoodlib.utils.FileUtil
import com.ralrovex.shcomponents.utils.SHFileThumbnail
import com.ralrovex.shcomponents.utils.asynctask.KotlinAsyncTask
import java.io.File
import java.io.IOException
import java.util.HashMap

class FileContentHandler(val context: Context) {

    /**
     * Replaced on each getRealPath call; a task already started keeps the callback it was built
     * with, so an earlier request still reports to its own caller.
     */
    private var callback: Callback? = null
    private val tempFolder = "TemporaryContent"

    fun getRealPath(uri: Uri, callback: Callback?) {
        this.callback = callback
        // Cloud provider content is always copied into a local temporary file
        if (isDropBox(uri) || isGoogleDrive(uri) || isOneDrive(uri)) {
            downloadDataContent(uri)
            return
        }

        // Copying is skipped only when the resolved path names an existing file whose extension
        // fits the content type, or when the Uri has no scheme.
        val path = FileUtil.getRealPathFromURI(context, uri)
        if (!TextUtils.isEmpty(path) && File(path).exists()) {
            // Text after the last dot, so "/a/report.pdf" gives "pdf"; with no dot, lastIndexOf is
            // -1 and the whole path is used.
            val extension = path.toString().substring(path.toString().lastIndexOf(".") + 1)
            val currentExtension =
                MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))
            when {
                uri.scheme == null -> {
                    callback?.onResult(path ?: "")
                }
                // A content Uri whose file extension differs from the one mapped from its mime
                // type is copied under a name with the right extension. A ".jpeg" file is returned
                // as it is even when the mapped extension differs.
                extension != "jpeg"
                        && extension != currentExtension
                        && uri.scheme == ContentResolver.SCHEME_CONTENT -> {
                    downloadDataContent(uri)
                }
                else -> {
                    callback?.onResult(path ?: "")
                }
            }
        } else {
            // There is no readable file on disk here. Content Uris can still be copied through the
            // ContentResolver, and any other scheme gets the unresolved path, or "" when it is
            // null.
            when {
                uri.scheme == null -> {
                    callback?.onResult(path ?: "")
                }
                uri.scheme == ContentResolver.SCHEME_CONTENT -> {
                    downloadDataContent(uri)
                }
                else -> {
                    callback?.onResult(path ?: "")
                }
            }
        }
    }

    /**
     * Uses the Context passed in rather than the field, and removes the whole temporary folder,
     * including copies already reported to callers.
     */
    fun deleteTemporaryFile(context: Context) {
        context.getExternalFilesDir(tempFolder)?.also { FileUtil.deleteDirectory(it) }
    }

    private fun isDropBox(uri: Uri) = uri.toString().lowercase().contains("content://com.dropbox.")

    private fun isGoogleDrive(uri: Uri) = uri.toString().lowercase().contains("com.google.android.apps")

    private fun isOneDrive(uri: Uri) = uri.toString().lowercase().contains("com.microsoft.skydrive.content")

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. The added
     * separator keeps a sibling such as "TemporaryContent2/x" from matching "TemporaryContent". A
     * failure to resolve counts as outside.
     */
    private fun isInsideFolder(folder: File, file: File): Boolean {
        return try {
            val folderPath = folder.canonicalPath
            val filePath = file.canonicalPath
            filePath.startsWith(folderPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    private fun downloadDataContent(uri: Uri) {
        val filePath = context.getExternalFilesDir(tempFolder)
        if (filePath != null && !filePath.exists()) {
            filePath.mkdirs()
        }

        // The target file name comes from FileUtil.getFilePath for this Uri, placed under the
        // temporary folder.
        var path = "$filePath/${FileUtil.getFilePath(context, uri)}"
        val extension = FileUtil.getFileExtension(path)
        // Fall back to the extension derived from the content's mime type
        if (extension.isEmpty()) {
            path = "$path.${MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))}"
        }

        val currentFile = File(path)
        // A name that leads out of the temporary folder once resolved is refused, and the caller
        // gets "" instead of a file being written there.
        if (!isInsideFolder(File("$filePath"), currentFile)) {
            callback?.onResult("")
            return
        }
        // An earlier copy with the same name is removed so the new copy starts from an empty file.
        if (currentFile.exists()) {
            currentFile.delete()
        }

        // The map holds only this one Uri, so the task reports this target path when it succeeds.
        val downloadTask = DownloadUriContentTask(context, callback)
        val map = HashMap<Uri, String>()
        map[uri] = path

        downloadTask.execute(map)
    }

    /**
     * Copies each Uri's content to its mapped path off the main thread, then reports to the
     * callback it was constructed with.
     */
    private class DownloadUriContentTask(
        val context: Context,
        val callback: Callback?
    ) : KotlinAsyncTask<MutableMap<Uri, String>?, Void, Boolean>() {

        /**
         * Filled only with entries whose copy succeeded; onPostExecute reads it after
         * doInBackground finishes.
         */
        private val mapFilePath: MutableMap<Uri, String> = HashMap()

        @Throws(IOException::class)
        override suspend fun doInBackground(vararg params: MutableMap<Uri, String>?): Boolean {
            val paramsInput = params[0]!!

            paramsInput.forEach {
                val uri = it.key
                val path = it.value
                // Stops at the first failed copy, so later entries are not attempted and the
                // result is false.
                if (!FileUtil.copyFileStream(File(path), uri, context)) {
                    return false
                }
                mapFilePath[uri] = path
            }

            return true
        }

        override fun onPostExecute(result: Boolean?) {
            if (result == true) {
                // With the single-entry map built by downloadDataContent, this is the path of the
                // copied file.
                callback?.onResult(mapFilePath.values.first())
            } else {
                callback?.onResult("")
            }
        }

    }

    /**
     * Each thumbnail pair holds a colour int and a drawable, resolved on first access and then
     * reused for this handler's lifetime. A drawable that cannot be loaded throws at that first
     * access.
     */
    val IMAGE_CONTENT_DATA by lazy {
        Pair(
            ContextCompat.getColor(context, SHFileThumbnail.IMAGE_CONTENT.getColorResId()),
            ContextCompat.getDrawable(
                context,
                SHFileThumbnail.IMAGE_CONTENT.getDrawableResId()
            )!!
        )
    }
    val EXCEL_CONTENT_DATA by lazy {
        Pair(
            ContextCompat.getColor(context, SHFileThumbnail.EXCEL_CONTENT.getColorResId()),
            ContextCompat.getDrawable(
                context,
                SHFileThumbnail.EXCEL_CONTENT.getDrawableResId()
            )!!
        )
    }
    val DOCUMENT_CONTENT_DATA by lazy {
        Pair(
            ContextCompat.getColor(context, SHFileThumbnail.WORD_CONTENT.getColorResId()),
            ContextCompat.getDrawable(
                context,
                SHFileThumbnail.WORD_CONTENT.getDrawableResId()
            )!!
        )
    }
    val TEXT_CONTENT_DATA by lazy {
        Pair(
            ContextCompat.getColor(context, SHFileThumbnail.TEXT_CONTENT.getColorResId()),
            ContextCompat.getDrawable(
                context,
                SHFileThumbnail.TEXT_CONTENT.getDrawableResId()
            )!!
        )
    }
    val PDF_CONTENT_DATA by lazy {
        Pair(
            ContextCompat.getColor(context, SHFileThumbnail.PDF_CONTENT.getColorResId()),
            ContextCompat.getDrawable(
                context,
                SHFileThumbnail.PDF_CONTENT.getDrawableResId()
            )!!
        )
    }
    val AUDIO_CONTENT_DATA by lazy {
        Pair(
            ContextCompat.getColor(context, SHFileThumbnail.AUDIO_CONTENT.getColorResId()),
            ContextCompat.getDrawable(
                context,
                SHFileThumbnail.AUDIO_CONTENT.getDrawableResId()
            )!!
        )
    }
    val VIDEO_CONTENT_DATA by lazy {
        Pair(
            ContextCompat.getColor(context, SHFileThumbnail.VIDEO_CONTENT.getColorResId()),
            ContextCompat.getDrawable(
                context,
                SHFileThumbnail.VIDEO_CONTENT.getDrawableResId()
            )!!
        )
    }
    val ZIP_CONTENT_DATA by lazy {
        Pair(
            ContextCompat.getColor(context, SHFileThumbnail.ZIP_CONTENT.getColorResId()),
            ContextCompat.getDrawable(
                context,
                SHFileThumbnail.ZIP_CONTENT.getDrawableResId()
            )!!
        )
    }
    val POWER_POINT_CONTENT_DATA by lazy {
        Pair(
            ContextCompat.getColor(context, SHFileThumbnail.POWERPOINT_CONTENT.getColorResId()),
            ContextCompat.getDrawable(
                context,
                SHFileThumbnail.POWERPOINT_CONTENT.getDrawableResId()
            )!!
        )
    }
    /**
     * Fallback pair for files that match no other kind.
     */
    val FAQ_CONTENT_DATA by lazy {
        Pair(
            ContextCompat.getColor(context, SHFileThumbnail.FAQ_CONTENT.getColorResId()),
            ContextCompat.getDrawable(
                context,
                SHFileThumbnail.FAQ_CONTENT.getDrawableResId()
            )!!
        )
    }

    /**
     * Checks run in this order and the first match wins, so a Uri matching several kinds gets the
     * earliest one. Anything unmatched gets FAQ_CONTENT_DATA.
     */
    fun getFileContentThumbnailData(uri: Uri) = when {
        FileUtil.isImageFile(uri) -> {
            IMAGE_CONTENT_DATA
        }
        FileUtil.isExcelFile(uri) -> {
            EXCEL_CONTENT_DATA
        }
        FileUtil.isDocumentFile(uri) -> {
            DOCUMENT_CONTENT_DATA
        }
        FileUtil.isTextFile(uri) -> {
            TEXT_CONTENT_DATA
        }
        FileUtil.isPdfFile(uri) -> {
            PDF_CONTENT_DATA
        }
        FileUtil.isAudioFile(uri) -> {
            AUDIO_CONTENT_DATA
        }
        FileUtil.isVideoFile(uri) -> {
            VIDEO_CONTENT_DATA
        }
        FileUtil.isZipFile(uri) -> {
            ZIP_CONTENT_DATA
        }
        FileUtil.isPowerPointFile(uri) -> {
            POWER_POINT_CONTENT_DATA
        }
        else -> FAQ_CONTENT_DATA
    }

    /**
     * Applies the same order and fallback to a string instead of a Uri, so both overloads agree on
     * which kind wins.
     */
    fun getFileContentThumbnailData(contentData: String) = when {
        FileUtil.isImageFile(contentData) -> {
            IMAGE_CONTENT_DATA
        }
        FileUtil.isExcelFile(contentData) -> {
            EXCEL_CONTENT_DATA
        }
        FileUtil.isDocumentFile(contentData) -> {
            DOCUMENT_CONTENT_DATA
        }
        FileUtil.isTextFile(contentData) -> {
            TEXT_CONTENT_DATA
        }
        FileUtil.isPdfFile(contentData) -> {
            PDF_CONTENT_DATA
        }
        FileUtil.isAudioFile(contentData) -> {
            AUDIO_CONTENT_DATA
        }
        FileUtil.isVideoFile(contentData) -> {
            VIDEO_CONTENT_DATA
        }
        FileUtil.isZipFile(contentData) -> {
            ZIP_CONTENT_DATA
        }
        FileUtil.isPowerPointFile(contentData) -> {
            POWER_POINT_CONTENT_DATA
        }
        else -> FAQ_CONTENT_DATA
    }

}
