/*
 * Copies a local file into an "Example Album" folder under the public Downloads directory. On
 * Android 10 (Q) and later, the copy goes through MediaStore: a pending row is inserted, the bytes
 * are streamed through the content resolver, and the row is then either made visible or deleted.
 * Older versions write straight to the external storage path. Both branches run on Dispatchers.IO,
 * so callers must be inside a coroutine.
 */
package com.ralrovex.saleshoodlib.utils.file

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import com.ralrovex.saleshoodlib.utils.FileUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileOperations {

    companion object {

        /**
         * Failures on the pre-Q branch are only printed. On the Q branch, a null insert result
         * escapes as a NullPointerException.
         */
        suspend fun saveFileToDownloadsFolder(context: Context, file: File) {
            if (isFromOS10()) {
                saveFileToDownloadsFolderOS10(context, file)
            } else {
                withContext(Dispatchers.IO) {
                    // The destination is the album path, then a separator, then the source name,
                    // for example ".../Download/Example Album/report.pdf".
                    val destFile = File("${downloadFolderPath()}${File.separator}${file.name}")
                    // A same-named file is removed first so the copy replaces it, and the delete
                    // result is not checked.
                    if (destFile.exists()) {
                        destFile.delete()
                    }
                    try {
                        FileInputStream(file).use { FileUtil.copyToFile(it, destFile) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        fun isFromOS10(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        }

        /**
         * Creates the album folder on first use and returns its path. It returns an empty string
         * when external storage is not mounted.
         */
        private fun downloadFolderPath(): String {
            return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // Get the directory for the user's public downloads directory.
                val downloadsDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val dir = File(downloadsDir, File.separator + "Example Album")
                if (!dir.exists())
                    dir.mkdirs()

                dir.path
            } else {
                ""
            }
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        private suspend fun saveFileToDownloadsFolderOS10(context: Context, file: File) {
            withContext(Dispatchers.IO) {
                val collection =
                    MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                // DIRECTORY_DOWNLOADS is relative, so this yields "Download/Example Album", which
                // is used as RELATIVE_PATH with a trailing separator.
                val downloadPath =
                    File(Environment.DIRECTORY_DOWNLOADS, "Example Album")
                val time = System.currentTimeMillis()
                // Insert as pending so the entry stays hidden until the copy is done
                val valuesImage = ContentValues().apply {
                    put(MediaStore.Files.FileColumns.DISPLAY_NAME, file.name)
                    put(MediaStore.Files.FileColumns.DATE_ADDED, time)
                    put(MediaStore.Files.FileColumns.DATE_MODIFIED, time)
                    put(MediaStore.Files.FileColumns.SIZE, file.length())
                    put(MediaStore.Files.FileColumns.RELATIVE_PATH, "$downloadPath${File.separator}")
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }
                val resolver = context.contentResolver
                // resolver.openOutputStream can return null, in which case copied stays false and
                // the row is deleted below.
                val uri = resolver.insert(collection, valuesImage) ?: throw NullPointerException()
                val outputStream = resolver.openOutputStream(uri, "w")
                var copied = false
                if (outputStream != null) {
                    try {
                        // copyToFile closes outputStream itself in its finally block, so no
                        // separate close is needed here. The input stream is closed by use.
                        copied = FileInputStream(file).use { copyToFile(it, outputStream) }
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                }
                // Only IS_PENDING is sent in the update, which makes the entry visible. When the
                // copy failed or no stream was opened, the entry is removed instead.
                if (copied) {
                    valuesImage.clear()
                    valuesImage.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    resolver.update(uri, valuesImage, null, null)
                } else {
                    resolver.delete(uri, null, null)
                }
            }

        }

        /**
         * Reads 4096-byte chunks until read returns -1. For example, a 10000-byte file is read as
         * 4096, 4096 and 1808 bytes. Only the output stream is flushed and closed, always, and the
         * input is left to the caller. Returns false if reading, writing, flushing or closing
         * throws.
         */
        fun copyToFile(inputStream: InputStream, outputStream: OutputStream): Boolean {
            try {
                val buf = ByteArray(4096)
                var len: Int = inputStream.read(buf)
                while (len >= 0) {
                    outputStream.write(buf, 0, len)
                    len = inputStream.read(buf)
                }
            } catch (e: Exception) {
                return false
            } finally {
                try {
                    outputStream.flush()
                    // The sync only applies to FileOutputStream. Its IOException is swallowed so
                    // it cannot turn an otherwise successful copy into false.
                    try { if (outputStream is FileOutputStream) outputStream.fd?.sync() } catch (ignored: IOException) { }
                    outputStream.close()
                } catch (e: Exception) {
                    // A return in finally replaces the try's result, so a close failure yields
                    // false even after a complete copy.
                    return false
                }
            }
            return true
        }

    }

}
