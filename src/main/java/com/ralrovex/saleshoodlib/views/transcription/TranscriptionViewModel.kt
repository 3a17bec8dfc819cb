/*
 * Holds a transcription URL passed in through setParams, fetches its cues with
 * GetTranscriptionFromServerTask, and publishes Loading, then Success or Error, through a
 * single-shot live event. filterTranscription reads the last published value back to search it.
 * setParams must run before getTranscription, because the URL is lateinit and reading it unset
 * throws.
 */
package com.ralrovex.saleshoodlib.views.transcription

import com.ralrovex.saleshoodlib.utils.Result
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.utils.webvtt.WebvttCue
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

class TranscriptionViewModel : BaseParameterViewModel() {
    private lateinit var transcriptionUrl: String
    val onGetTranscriptionResult = SingleLiveEvent<Result<List<WebvttCue>>>()
    fun getTranscription() {
        onGetTranscriptionResult.value = Result.Loading
        GetTranscriptionFromServerTask(object : GetTranscriptionFromServerTask.Listener {
            override fun onSuccess(result: List<WebvttCue>) {
                onGetTranscriptionResult.value = Result.Success(result)
            }

            override fun onError(exception: Exception) {
                onGetTranscriptionResult.value = Result.Error(exception)
            }
        }).execute(transcriptionUrl)
    }

    override fun setParams(params: List<Any>) {
        transcriptionUrl = params[0] as String
    }

    fun filterTranscription(keyword: String): List<WebvttCue> {
        // The result is an empty list while loading, after an error, or before any fetch has
        // published. Matching ignores case, so the keyword "price" also keeps a cue reading "Price
        // list".
        val transcription = onGetTranscriptionResult.value
        if (transcription is Result.Success) {
            var data = transcription.data
            // a blank keyword keeps every cue
            if (keyword.isNotBlank()) {
                data = data.filter {
                    it.text.contains(keyword, true)
                }
            }
            return data
        } else {
            return emptyList()
        }
    }
}
