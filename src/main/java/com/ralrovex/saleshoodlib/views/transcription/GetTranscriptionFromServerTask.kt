/*
 * Downloads a WebVTT transcript from the URL given as the first parameter and parses it into cues
 * in the background. The outcome goes to an optional listener on completion. doInBackground turns
 * every outcome into a Result, thrown exceptions included. onPostExecute then sends Success to
 * onSuccess and Error to onError.
 */
package com.ralrovex.saleshoodlib.views.transcription

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.ralrovex.common.net.HttpStatusException
import com.ralrovex.saleshoodlib.utils.Result
import com.ralrovex.saleshoodlib.utils.webvtt.WebvttCue
import com.ralrovex.saleshoodlib.utils.webvtt.WebvttParser
import com.ralrovex.shcomponents.utils.asynctask.KotlinAsyncTask
import java.net.HttpURLConnection
import java.net.URL

class GetTranscriptionFromServerTask(private val listener: Listener?) :
    KotlinAsyncTask<String, Unit, Result<List<WebvttCue>>>() {

    override suspend fun doInBackground(vararg params: String): Result<List<WebvttCue>> {
        return try {
            val connection = FirebasePerfUrlConnection.instrument(URL(params[0]).openConnection()) as HttpURLConnection

            try {
                // Only HTTP 200 is parsed; any other status, including other 2xx codes, becomes an
                // HttpStatusException carrying the server's message and code.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    val webvtt = connection.inputStream.use { WebvttParser.parse(it) }
                    Result.Success(webvtt)
                } else {
                    Result.Error(
                        HttpStatusException(
                            connection.responseMessage,
                            connection.responseCode
                        )
                    )
                }
            } finally {
                // Runs whether parsing succeeded or threw, so the connection is released before
                // the exception reaches the outer catch.
                connection.disconnect()
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override fun onPostExecute(result: Result<List<WebvttCue>>?) {
        // A null result calls neither listener method.
        if (result is Result.Success<*>) {
            listener?.onSuccess(result.data as List<WebvttCue>)
        } else if (result is Result.Error) {
            listener?.onError(result.exception)
        }
    }

    interface Listener {
        fun onSuccess(result: List<@JvmSuppressWildcards WebvttCue>)
        fun onError(exception: Exception)
    }
}
