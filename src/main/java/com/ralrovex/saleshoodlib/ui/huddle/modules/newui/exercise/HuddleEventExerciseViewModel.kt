/*
 * Drives the exercise module of a huddle event: it submits, fetches, deletes and likes exercise
 * answers through the app's shared comm service and reports the results to the UI through LiveData
 * fields. Every request except liking reads the id from the inherited module LiveData with !!, so
 * module must be set first. A successful submit or delete updates the module's attempt count,
 * submitted flag, progress and status locally. It then refetches the latest answer and the
 * participant submission count. The cached answer history in attemptsTaken is edited in place
 * rather than reloaded, and a submit also posts a completion event on the default EventBus.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise

import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Vote
import com.ralrovex.saleshoodlib.models.eventBus.HuddleModuleMessageEvent
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswerForm
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseHuddleModuleEventViewModel
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.models.ExerciseAnswersHistory
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

open class HuddleEventExerciseViewModel : BaseHuddleModuleEventViewModel() {

    companion object {
        const val TAG_EXERCISE_SUBMISSIONS_PARTICIPANTS = "TAG_EXERCISE_SUBMISSIONS_PARTICIPANTS"
    }

    protected val GET_EXERCISE_ANSWER_FORMS_TAG = "GET_EXERCISE_ANSWER_FORMS_TAG"
    private val GET_HISTORY_ANSWERS = "GET_HISTORY_ANSWERS"
    protected val HUDDLE_EXERCISE_TAG = "HUDDLE_EXERCISE_TAG"

    /**
     * Starts at -1, which is not a valid adapter position.
     */
    var fileSelectingAdapterPosition = -1

    val onExerciseAnswerSubmitted by lazy { SingleLiveEvent<HuddleExerciseAnswerForm>() }
    val onExerciseAnswerLikesChanged by lazy { SingleLiveEvent<Void>() }
    /**
     * A plain MutableLiveData, unlike the neighbouring SingleLiveEvent fields.
     */
    val onCountParticipantsSubmissions by lazy { MutableLiveData<Int>() }
    val submission by lazy { SingleLiveEvent<HuddleExerciseAnswerForm>() }
    val attemptsTaken by lazy { SingleLiveEvent<ExerciseAnswersHistory>() }

    /**
     * Reports false when no module is loaded yet.
     */
    fun isExerciseSubmitted() = module.value?.isExerciseSubmitted ?: false

    /**
     * Users at manager level or above are not treated as individual.
     */
    fun isIndividual(): Boolean {
        val user = AppManager.getInstance().userManager.user
        return !user.isManagerAndAbove
    }

    /**
     * Marks the module submitted locally without a request; the answer date is converted from
     * milliseconds to seconds by integer division, so 12345 ms becomes 12.
     */
    fun updateAnswer(answer: HuddleExerciseAnswerForm) {
        module.value?.isExerciseSubmitted = true
        module.value?.setLastSubmittedTime(answer.lastModifiedDate.time / 1000)

        submission.value = answer
    }

    /**
     * Sends the given answers wrapped under an "answers" key; if the put fails, the exception is
     * only printed and an empty object is posted.
     */
    fun createAnswerForm(jsonObject: JSONObject) {
        val answerObject = JSONObject()
        try {
            answerObject.put("answers", jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        showProgress.value = true
        AppManager.getInstance().commService.postHuddleEventAnswer(
            "TAG_EXERCISE_ANSWERS",
            module.value!!.id,
            answerObject,
            object : DataResponseListener<HuddleExerciseAnswerForm> {
                // Mirrors the server state locally before the refetches below: one more attempt,
                // submitted, progress 100 and status "completed".
                override fun onResponse(result: HuddleExerciseAnswerForm) {
                    showProgress.value = false

                    module.value?.let {
                        it.increaseAttemptsTaken(1)
                        it.isExerciseSubmitted = true
                        it.setLastSubmittedTime(result.lastModifiedDate.time / 1000)
                        it.progress = 100
                        it.status = "completed"
                    }

                    // Appends to the cached history only if one was loaded; the LiveData is not
                    // reassigned, so its observers are not notified.
                    attemptsTaken.value?.answers?.add(result)
                    onExerciseAnswerSubmitted.value = result

                    EventBus.getDefault().post(HuddleModuleMessageEvent(HuddleModuleMessageEvent.EventType.Completed))

                    // Passes true so the last submitted time is overwritten again with the
                    // server's stored answer date.
                    getCurrentUserLatestExerciseAnswer(true)
                    getCountSubmissionsOfAllParticipants()
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showProgress.value = false
                    showToastMessage.value = networkError?.errorMessage
                }
            })
    }

    /**
     * Replaces submission with the user's newest answer; with needUpdateSubmittedDate set, it also
     * copies that answer's date into the module in seconds.
     */
    fun getCurrentUserLatestExerciseAnswer(needUpdateSubmittedDate: Boolean = false) {
        AppManager.getInstance().commService.getCurrentUserLatestHuddleEventExerciseAnswerDetail(
            GET_EXERCISE_ANSWER_FORMS_TAG,
            module.value!!.id,
            object : DataResponseListener<HuddleExerciseAnswerForm> {
                override fun onResponse(result: HuddleExerciseAnswerForm) {
                    if (needUpdateSubmittedDate) {
                        module.value?.setLastSubmittedTime(result.lastModifiedDate.time / 1000)
                    }

                    submission.value = result
                }

                override fun onError(
                    networkError: NetworkResponseError,
                    isCancelled: Boolean
                ) {
                    // Any error, including a cancelled request, clears submission to null.
                    submission.value = null
                }
            })
    }

    fun getCountSubmissionsOfAllParticipants() {
        AppManager.getInstance().commService.getCountSubmissionsOfParticipants(
            TAG_EXERCISE_SUBMISSIONS_PARTICIPANTS,
            module.value!!.id,
            "submitted",
            object : DataResponseListener<Number> {
                override fun onResponse(result: Number) {
                    onCountParticipantsSubmissions.value = result.toInt()
                }

                override fun onError(
                    networkError: NetworkResponseError,
                    isCancelled: Boolean
                ) {
                    // A failed count is reported as 0 rather than leaving the previous value.
                    onCountParticipantsSubmissions.value = 0
                }
            })
    }

    /**
     * Deletes the answer currently held in submission, so submission.value must be non-null. The
     * spinner shows loadingMessage until either callback clears it.
     */
    open fun deleteAnswer(loadingMessage: String) {
        showSpinnerMessage.value = loadingMessage
        AppManager.getInstance().commService.deleteHuddleEventAnswer(
            HUDDLE_EXERCISE_TAG,
            module.value!!.id,
            submission.value!!.id,
            object : DataResponseListener<Boolean> {
                override fun onResponse(result: Boolean?) {
                    showSpinnerMessage.value = null
                    // A false or null result changes no state; only the spinner is hidden.
                    if (result == true) {
                        module.value?.let {
                            it.increaseAttemptsTaken(-1)
                            // Reads as (attemptsTaken ?: 0) > 0: with one attempt, the decrement
                            // leaves 0, so the module turns unsubmitted, progress 0 and
                            // "incomplete".
                            it.isExerciseSubmitted = module.value?.attemptsTaken ?: 0 > 0
                            if (!it.isExerciseSubmitted) {
                                it.progress = 0
                                it.status = "incomplete"
                            }
                        }

                        // Still sees the deleted answer in submission here; the refetch below
                        // replaces it afterwards.
                        attemptsTaken.value?.answers?.removeAll { it.id == submission.value!!.id }

                        getCurrentUserLatestExerciseAnswer(true)
                        getCountSubmissionsOfAllParticipants()
                    }
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showSpinnerMessage.value = null
                    showToastMessage.value = networkError?.errorMessage
                }
            })
    }

    /**
     * With no userId it loads the current user's history, otherwise that user's. On error the
     * previous history is kept and only the progress indicator is hidden.
     */
    fun getSubmittedAnswers(userId: Int? = null) {
        showProgress.value = true
        val listener = object : DataResponseListener<ExerciseAnswersHistory> {
            override fun onResponse(result: ExerciseAnswersHistory?) {
                showProgress.value = false
                attemptsTaken.value = result
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showProgress.value = false
            }
        }

        if (userId == null)
            AppManager.getInstance().commService.getCurrentUserSubmittedExerciseAnswers(
                GET_HISTORY_ANSWERS,
                module.value!!.id,
                listener
            )
        else
            AppManager.getInstance().commService.getUserSubmittedExerciseAnswers(
                GET_HISTORY_ANSWERS,
                module.value!!.id,
                userId,
                listener
            )
    }

    /**
     * Toggles the like: an already liked answer is unvoted, otherwise voted up. Both use the same
     * listener, which updates the passed answer object in place and fires a payload-free event.
     * Errors are ignored, so the answer keeps its old state.
     */
    fun likeAnswer(submission: HuddleExerciseAnswerForm) {
        val listener = object : DataResponseListener<Vote> {
            override fun onResponse(result: Vote) {
                submission.isLiked = result.isVoted
                // The server's total is a Number and is truncated to Int.
                submission.likes = result.total.toInt()

                onExerciseAnswerLikesChanged.call()
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {

            }
        }

        if (submission.isLiked)
            AppManager.getInstance().commService.unVoteHuddleEvent(
                HUDDLE_EXERCISE_TAG,
                submission.type,
                submission.id,
                listener
            )
        else
            AppManager.getInstance().commService.voteUpHuddleEvent(
                HUDDLE_EXERCISE_TAG,
                submission.type,
                submission.id,
                listener
            )
    }
}
