/*
 * Adds the server calls for a huddle event test to the base test view model: questions,
 * prerequisites, the current submission, a manager's score and comment per question, attempt
 * history, retake and answer submission. Each request goes through the shared comm service under a
 * tag. Results come back through the SingleLiveEvent fields, or through the inherited
 * showProgress, showSpinnerMessage and showToastMessage. Submitting reads the chosen options and
 * essay text from the inherited questions and builds a JSON body from them. Only a successful
 * submit clears that input and resets isRetaking.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test

import android.content.Context
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.EventTestCommentScore
import com.ralrovex.saleshoodlib.models.HuddleTestSubmission
import com.ralrovex.saleshoodlib.models.PrerequisiteModules
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.AttemptHistory
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class HuddleEventTestViewModel : HuddleTestViewModel() {
    val onTestRetaken = SingleLiveEvent<Boolean>()
    val onTestAnswerSubmitted = SingleLiveEvent<HuddleTestSubmission>()
    val testSubmissionResult = SingleLiveEvent<HuddleTestSubmission>()
    val onManagerScoreAndCommentGotten =
        SingleLiveEvent<Pair<Int, EventTestCommentScore?>>()
    val onTestAttemptHistoryGotten = SingleLiveEvent<AttemptHistory?>()
    /**
     * Set back to false only after a successful submit in submitTestAnswer.
     */
    var isRetaking = false
    var userCanSubmitTest: Boolean = false
    var colorGreen: Int = 0
    var colorRed: Int = 0

    /**
     * True as soon as any question has non-empty essay text or at least one chosen option. For
     * example, if every essay is empty and no option is chosen, the loop ends and the result is
     * false; an empty question list also gives false.
     */
    val isUserInputtedAnswer: Boolean get() {
        for (question in questions) {
            if (question.getEssay().isNullOrEmpty()) {
                if (question.getOptions().any { it.isChosen }) {
                    return true
                }
            } else {
                return true
            }
        }
        return false
    }

    /**
     * Returns the value last posted by loadTestSubmission, and is null until that call has
     * answered.
     */
    val testSubmission: HuddleTestSubmission? get() = testSubmissionResult.value

    override fun getTestQuestions() {
        AppManager.getInstance().commService.getHuddleEventTestQuestions(
            "TAG_HUDDLE_TEST_QUESTIONS",
            moduleId.toString(),
            onGetQuestionsListener
        )
    }

    fun retakeTest(context: Context) {
        showSpinnerMessage.value = context.getString(R.string.general_spinner_loading)

        AppManager.getInstance().commService.retakeHuddleEventTest(
            TAG_HUDDLE_EVENT_TEST_RETAKE,
            moduleId,
            object : DataResponseListener<Boolean> {
                override fun onResponse(result: Boolean?) {
                    showProgress.value = false
                    // The Boolean from the server is passed on unchanged, so observers may receive
                    // null.
                    onTestRetaken.value = result
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showProgress.value = false
                    // A missing error or message shows an empty toast text rather than nothing.
                    showToastMessage.value = networkError?.errorMessage ?: ""
                }
            }
        )
    }

    fun submitTestAnswer(context: Context) {
        val answers = JSONObject()
        for (question in questions) {
            try {
                // Choice questions become an array of chosen option ids; for example, with options
                // 4 and 7 chosen on question 12 the entry is "12": [4,7]. If nothing is chosen,
                // the array is empty.
                if (question.isOneAnswerType || question.isMultipleAnswerType) {
                    val answer = mutableListOf<Int>()
                    for (answerOption in question.getOptions()) {
                        if (answerOption.isChosen) {
                            answer.add(answerOption.id)
                        }
                    }
                    answers.put(question.id.toString(), JSONArray(answer))
                } else if (question.isShortAnswerType) {
                    // With org.json, putting a null essay removes the key, so an unanswered
                    // short-answer question is left out; question types that are neither choice
                    // nor short answer are always left out.
                    answers.put(question.id.toString(), question.getEssay())
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // The request body is wrapped as {"answers": {questionId: answer, ...}}.
        val finalData = JSONObject()
        try {
            finalData.put("answers", answers)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        showSpinnerMessage.value = context.getString(R.string.txt_submitting)

        AppManager.getInstance().commService.postHuddleEventTestAnswer(
            TAG_HUDDLE_EVENT_TEST_SUBMIT_ANSWERS,
            moduleId,
            finalData,
            object : DataResponseListener<HuddleTestSubmission?> {
                override fun onResponse(result: HuddleTestSubmission?) {
                    showSpinnerMessage.value = null
                    // Input is wiped only on success, so a failed submit keeps the user's answers
                    // for another try.
                    clearUserInput()
                    isRetaking = false
                    onTestAnswerSubmitted.value = result
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showSpinnerMessage.value = null
                    showToastMessage.value = networkError?.errorMessage ?: ""
                }
            }
        )
    }

    fun clearUserInput() {
        for (question in questions) {
            question.clearUserInput()
        }
    }

    open fun loadTestSubmission() {
        AppManager.getInstance().commService.getHuddleEventTestSubmission(
            TAG_HUDDLE_EVENT_TEST_SUBMISSIONS,
            moduleId,
            object : DataResponseListener<HuddleTestSubmission?> {
                override fun onResponse(result: HuddleTestSubmission?) {
                    // This feeds the testSubmission getter as well as any observers.
                    testSubmissionResult.value = result
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showToastMessage.value = networkError?.errorMessage ?: ""
                }
            }
        )
    }

    fun getManagerScoreAndComment(questionId: Int) {
        AppManager.getInstance().commService.getHuddleEventTestManagerScoreComment(
            TAG_HUDDLE_EVENT_TEST_SCORE_COMMENT,
            moduleId,
            questionId,
            object : DataResponseListener<EventTestCommentScore?> {
                override fun onResponse(result: EventTestCommentScore?) {
                    // The result is paired with the requested question id, so when several of
                    // these requests are in flight the observer can tell which question each
                    // result belongs to.
                    onManagerScoreAndCommentGotten.value = Pair(questionId, result)
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showToastMessage.value = networkError?.errorMessage ?: ""
                }
            }
        )
    }

    fun getAttemptHistory() {
        showProgress.value = true
        AppManager.getInstance().commService.getHuddleEventTestSubmissionHistoryResult(
            GET_TEST_ATTEMPT_HISTORY_TAG,
            moduleId,
            object : DataResponseListener<AttemptHistory?> {
                override fun onResponse(result: AttemptHistory?) {
                    showProgress.value = false
                    // Attempts are numbered from 1 in the order the server returns them, so the
                    // first becomes 1 and the third becomes 3. A null result or null list is
                    // posted without numbering.
                    result?.attempts?.let { attempts ->
                        for ((index, item) in attempts.withIndex()) {
                            item.setAttemptOrder(index + 1)
                        }
                    }
                    onTestAttemptHistoryGotten.value = result
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showProgress.value = false
                    showToastMessage.value = networkError?.errorMessage
                }
            }
        )
    }

    /**
     * A successful response is handed to the inherited handlePrerequisiteResponse; on error only
     * the progress indicator is hidden and no toast is shown.
     */
    override fun getPrerequisiteModules_2() {
        AppManager.getInstance().commService.getHuddleEventTestPrerequisiteModules(
            "TAG_HUDDLE_EVENT_MODULE_TEST_PREREQUISITE",
            moduleId,
            object : DataResponseListener<PrerequisiteModules?> {
                override fun onResponse(result: PrerequisiteModules?) {
                    handlePrerequisiteResponse(result)
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showProgress.value = false
                }
            }
        )
    }

    companion object {

        /**
         * This is the only tag in the companion object that is public; the others are private.
         */
        const val TAG_HUDDLE_EVENT_TEST_SUBMISSIONS =
            "TAG_HUDDLE_EVENT_TEST_SUBMISSIONS"
        private const val TAG_HUDDLE_EVENT_TEST_RETAKE =
            "TAG_HUDDLE_EVENT_TEST_RETAKE"
        private const val TAG_HUDDLE_EVENT_TEST_SUBMIT_ANSWERS =
            "TAG_HUDDLE_EVENT_TEST_SUBMIT_ANSWERS"
        private const val TAG_HUDDLE_EVENT_TEST_SCORE_COMMENT =
            "TAG_HUDDLE_EVENT_TEST_SCORE_COMMENT"
        private const val GET_TEST_ATTEMPT_HISTORY_TAG =
            "GET_TEST_ATTEMPT_HISTORY_TAG"
    }
}
