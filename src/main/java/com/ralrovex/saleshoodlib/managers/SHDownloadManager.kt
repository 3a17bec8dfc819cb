/*
 * Downloads remote content in two ways and reports whether earlier downloads are on disk. A photo
 * URL is hashed into a stable file name, so the file that downloadPhoto writes in the background
 * is the same file that getPhotoPath later looks for. Other files go through the system
 * DownloadManager into Downloads/RalroVex Album, which is the same path isFileExist checks. One
 * instance is shared through shared(), which also replaces the context that instance holds.
 */
package com.ralrovex.saleshoodlib.managers

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.utils.asynctask.KotlinAsyncTask
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Photos are cached in the app's own download folder by a background task; other files are handed
 * to the system DownloadManager and land in the public Downloads/RalroVex Album folder.
 */
class SHDownloadManager(private var context: Context) {

    /**
     * Built once per instance from AppManager's root path, and both the photo writer and
     * getPhotoPath build on it.
     */
    private val downloadFolderPath: String = "${AppManager.getInstance().rootAppPath}/download"

    /**
     * Creates the folder up front, because FileOutputStream in the download task does not create
     * missing parent directories.
     */
    init {
        val downloadFolderFile = File(downloadFolderPath)
        if (!downloadFolderFile.exists()) {
            downloadFolderFile.mkdirs()
        }
    }

    /**
     * Returns at once and reports no result, so getPhotoPath can still return null right after
     * this call.
     */
    fun downloadPhoto(url: String) {
        downloadData(url, createFileName(url, "jpg"))
    }

    private fun downloadData(url: String, fileName: String) {
        // Passes a one-entry map of URL to full target path, which is the shape DownloadPhotoTask
        // iterates.
        DownloadPhotoTask().execute(hashMapOf(url to "$downloadFolderPath/" + fileName))
    }

    fun isFileExist(fileName: String, fileExtension: String) :Boolean{
        // Above Android 10 (API 29) this answers false without looking at the disk.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            return false
        }
        val path = String.format(
            "%s/%s/%s.%s",
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString(),
           "RalroVex Album",
            fileName,
            fileExtension
        )
        val file = File(path)
        return file.exists()
    }

    fun downloadVideo(uri: Uri, fileName: String, fileExtension: String) {
       downloadFile(uri, fileName, fileExtension)
    }

    fun downloadFile(
        uri: Uri,
        fileName: String,
        fileExtension: String,
        requestProperties: Map<String, String>? = null
    ) {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(uri)
        // Each entry becomes a request header, except a key equal to KEY_MIME_TYPE ignoring case,
        // whose value sets the MIME type instead. For example, {"key_mime_type": "video/mp4",
        // "User-Agent": "x"} sets type video/mp4 and sends one header.
        requestProperties?.forEach { entry ->
            val key = entry.key
            val value = entry.value

            if (key.equals(KEY_MIME_TYPE, true)) {
                request.setMimeType(value)
            } else {
                request.addRequestHeader(key, value)
            }
        }
        request.setTitle(fileName)
        request.setDescription(context.getString(R.string.general_downloading))
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // This is the same folder and name.extension pattern that isFileExist builds, so a request
        // made with ("clip", "mp4") is found by isFileExist("clip", "mp4").
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            "RalroVex Album/$fileName.$fileExtension"
        )
        downloadManager.enqueue(request)// enqueue puts the download request in the queue.
        // The toast only says the request was queued, not that it finished.
        Utils.showShortToast(context, context.getString(R.string.general_downloading))
    }

    /**
     * Rebuilds the hashed name that downloadPhoto used and returns the path only if a file exists
     * there, otherwise null. A file that is still being written also exists.
     */
    fun getPhotoPath(url: String): String? {
        val photoPath = "$downloadFolderPath/" + createFileName(url, "jpg")

        if (!File(photoPath).exists()) {
            return null
        }

        return photoPath
    }

    private fun createFileName(url: String, extension: String = ""): String {
        // The URL goes through Utils.trimSignedUrl before it is hashed with a fixed prefix, so two
        // URLs that trim to the same string share one file name.
        var fileName = Utils.md5("ralrovex_${Utils.trimSignedUrl(url)}")

        // An empty extension leaves the bare hash with no trailing dot.
        if (!TextUtils.isEmpty(extension)) {
            fileName += ".$extension"
        }

        return fileName
    }


    /**
     * Copies each URL in the given map to its path in map order and stops at the first failure.
     */
    private class DownloadPhotoTask : KotlinAsyncTask<Map<String, String>, Void, Boolean>() {
        private val result = HashMap<String, String>()
        override suspend fun doInBackground(vararg params: Map<String, String>): Boolean {
            // Only the first vararg map is read, and each success is recorded in result as it
            // completes.
            for ((key, value) in params[0]) {
                val url = key
                val filePath = value

                if (!downloadContentAndSaveToFile(url, filePath)) {
                    return false
                }

                result[url] = filePath
            }

            return true
        }

        private fun downloadContentAndSaveToFile(sUrl: String, filePath: String): Boolean {
            var connection: HttpURLConnection? = null
            var input: InputStream? = null
            var output: OutputStream? = null

            try {
                // Wraps the connection with Firebase Performance monitoring. A bad URL or a
                // failure to open is logged and returns false before any file is created.
                connection = FirebasePerfUrlConnection.instrument(URL(sUrl).openConnection()) as HttpURLConnection
            } catch (e: Exception) {
                android.util.Log.e("exception", e.toString())
                return false
            }

            try {
                connection!!.connect()

                // Only codes 200 to 299 pass, so a 304 or 404 returns false here, and the finally
                // block still runs.
                if (connection.responseCode < 200 || connection.responseCode >= 300) {
                    return false
                }

                input = connection.inputStream
                output = FileOutputStream(filePath)

                // Copies in 4096-byte chunks. A read may return fewer bytes, so only count bytes
                // are written, and -1 marks the end of the stream.
                val data = ByteArray(4096)
                var count = 0
                do {
                    count = input.read(data)
                    if (count == -1) {
                        break
                    }
                    // cancel with cancel method
                    if (this.isCancelled) {
                        // On cancellation the method returns false, and the partly written file
                        // is removed from disk.
                        input.close()
                        File(filePath).delete()
                        return false
                    }

                    output.write(data, 0, count)
                } while (true)
            } catch (e: Exception) {
                android.util.Log.e("exception", e.toString())
                // The file is deleted only if FileOutputStream was opened, since before that this
                // call has created no file.
                if (output != null) {
                    File(filePath).delete()
                }
                return false
            } finally {
                // Runs on every exit, including the early returns above, so streams are closed and
                // the connection is released each time.
                Utils.closeOutputStream(output)
                Utils.closeInputStream(input)
                connection!!.disconnect()
            }

            return true
        }

        override fun onPostExecute(result: Boolean?) {

        }
    }

    companion object {
        const val KEY_MIME_TYPE = "KEY_MIME_TYPE"
        const val KEY_USER_AGENT = "User-Agent"
        const val KEY_COOKIE = "cookie"

        private var instance: SHDownloadManager? = null

        fun shared(context: Context): SHDownloadManager {
            if (instance == null) {
                instance = SHDownloadManager(context.applicationContext)
            } else {
                // A single instance is kept and its context is set on each call to the caller's
                // application context, which toasts and strings use.
                instance?.context = context.applicationContext
            }

            return instance!!
        }
    }
}
