/*
 * Sends edits to an exercise answer form and reports the outcome through LiveData. `setParams`
 * must run before `updateAnswerForm`, because it fills the lateinit `module` and `submission`
 * fields from positions 0 and 1 of the list. `updateAnswerForm` wraps the changed answers, shows a
 * spinner and calls the comm service. On either outcome it clears the spinner, then emits the
 * returned form or a toast message.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.answereditor

import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswerForm
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

import org.json.JSONException
import org.json.JSONObject

class HuddleExerciseAnswerEditorViewModel: BaseParameterViewModel() {

    lateinit var module: Module
    lateinit var submission: HuddleExerciseAnswerForm
    var fileSelectingAdapterPosition: Int = RecyclerView.NO_POSITION

    val onExerciseAnswerSubmitted: SingleLiveEvent<HuddleExerciseAnswerForm> by lazy { SingleLiveEvent<HuddleExerciseAnswerForm>() }

    fun updateAnswerForm(jsonObject: JSONObject, loadingMessage: String?) {
        // When nothing changed, no request is made and the current `submission` is emitted as if
        // it had been saved, so observers take the same success path.
        if (jsonObject.length() == 0) {
            onExerciseAnswerSubmitted.value = submission
            return
        }
        val requestBody = JSONObject()
        try {
            // The body has the shape {"answers": {questionId: value, ...}}.
            requestBody.put("answers", jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        showSpinnerMessage.value = loadingMessage
        AppManager.getInstance()
            .commService
            .updateHuddleEventAnswer(
                "TAG_EXERCISE_ANSWER_UPDATE",
                module.id,
                submission.id,
                requestBody,
                object : DataResponseListener<HuddleExerciseAnswerForm> {
                    override fun onResponse(result: HuddleExerciseAnswerForm) {
                        showSpinnerMessage.value = null
                        onExerciseAnswerSubmitted.value = result
                    }

                    // `isCancelled` is not checked, so a cancelled request also clears the spinner
                    // and sets the toast. With a null error, the toast value is null.
                    override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                        showSpinnerMessage.value = null
                        showToastMessage.value = networkError?.errorMessage
                    }
                }
            )
    }

    override fun setParams(params: List<Any>) {
        module = params[0] as Module
        submission = params[1] as HuddleExerciseAnswerForm
    }
}
