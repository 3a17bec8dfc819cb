/*
 * Loads one exercise answer of the current module, publishes it through the inherited submission
 * LiveData, and can delete it. getExerciseAnswer raises showProgress for the request; on success
 * it records the answer id and publishes the form, and on error it publishes null. deleteAnswer
 * shows a spinner message that either outcome clears; only an explicit true result fires
 * onAnswerDeleted, while an error posts its message as a toast. setParams lets the base class read
 * the shared parameters, then takes the submission id from the third entry.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.submissiondetail

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswerForm
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.HuddleEventExerciseViewModel
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent

class HuddleExerciseSubmissionViewModel : HuddleEventExerciseViewModel() {

    val onAnswerDeleted: SingleLiveEvent<Unit> by lazy { SingleLiveEvent<Unit>() }
    var submissionModified = false
    /**
     * Holds -1 until setParams or a loaded answer sets it.
     */
    var submissionId = -1

    /**
     * False whenever no submission or no submission user is present, through the elvis fallback.
     */
    private val isMySubmission
        get() = submission.value?.user?.isMe(AppManager.getInstance().userManager.user)
            ?: false

    /**
     * Gives -1 when no submission is loaded or it has no user.
     */
    val currentParticipantId: Int
        get() = submission.value?.user?.id ?: -1

    /**
     * True only when callers have set submissionModified and the loaded submission belongs to the
     * signed-in user.
     */
    val mySubmissionModified
        get() = submissionModified && isMySubmission

    fun getExerciseAnswer(answerId: Int) {
        showProgress.value = true
        // module.value must already hold a Module, because the cast fails on null or on any other
        // type.
        AppManager.getInstance().commService.getHuddleEventExerciseAnswerDetail(
            GET_EXERCISE_ANSWER_FORMS_TAG,
            (module.value as Module).id,
            answerId,
            object : DataResponseListener<HuddleExerciseAnswerForm> {
                override fun onResponse(result: HuddleExerciseAnswerForm) {
                    showProgress.value = false
                    submissionId = result.id
                    submission.value = result
                }

                override fun onError(
                    networkError: NetworkResponseError,
                    isCancelled: Boolean
                ) {
                    showProgress.value = false
                    // Publishing null lets observers tell a failed load apart from a pending one.
                    submission.value = null
                }

            }
        )
    }

    override fun deleteAnswer(loadingMessage: String) {
        showSpinnerMessage.value = loadingMessage
        // A submission must be loaded first, because the cast on submission.value fails on null.
        AppManager.getInstance().commService.deleteHuddleEventAnswer(
            HUDDLE_EXERCISE_TAG,
            (module.value as Module).id,
            (submission.value as HuddleExerciseAnswerForm).id,
            object : DataResponseListener<Boolean?> {
                override fun onResponse(isSuccess: Boolean?) {
                    showSpinnerMessage.value = null
                    // A null or false result clears the spinner without any event or toast.
                    if (isSuccess == true) onAnswerDeleted.call()
                }

                override fun onError(
                    networkError: NetworkResponseError?,
                    isCancelled: Boolean
                ) {
                    showSpinnerMessage.value = null
                    showToastMessage.value = networkError?.errorMessage
                }
            }
        )
    }

    override fun setParams(params: List<Any>) {
        super.setParams(params)
        // params needs at least three entries, and the third must be an Int.
        submissionId = params[2] as Int
    }
}
