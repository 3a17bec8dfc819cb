/*
 * Holds the state for viewing and grading one test submission. setParams reads the submission id
 * and the previous-submission flag, loadTestSubmission fetches that submission into
 * testSubmissionResult, and submitGrades posts the locally entered grades. The progress, spinner
 * and toast LiveData from HuddleEventTestViewModel report each request's state, and the one-shot
 * events tell the screen which grade request finished.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.testresult

import android.content.Context

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.HuddleTestSubmission
import com.ralrovex.saleshoodlib.models.eventBus.TestEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.HuddleEventTestViewModel
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class TestSubmissionViewModel : HuddleEventTestViewModel() {

    companion object {
        private const val SUBMIT_TEST_SUBMISSION_GRADES_TAG = "SUBMIT_TEST_SUBMISSION_GRADES_TAG"
    }

    enum class GradeMode {
        SUBMIT_GRADE, UPDATE_GRADE
    }

    /**
     * Stays 0 until setParams runs, so setParams must be called before loadTestSubmission or
     * submitGrades.
     */
    var testSubmissionId: Int = 0
        private set

    var isPreviousSubmission: Boolean = false
        private set

    val onGradesSubmitted by lazy { SingleLiveEvent<Void>() }

    val onGradeUpdated by lazy { SingleLiveEvent<Void>() }

    val onReloadSubmission by lazy { SingleLiveEvent<Void>() }

    val onRefreshQuestions by lazy { SingleLiveEvent<Void>() }

    /**
     * Returns false when there is no submission or it has no answers.
     */
    fun isUserGradingEssay() = testSubmission?.answers?.any { it.hasLocalGrade() } ?: false

    override fun loadTestSubmission() {
        showProgress.value = true

        // A null result is still published, and it replaces any submission shown before.
        AppManager.getInstance().commService.getTestSubmission("TAG_HUDDLE_EVENT_TEST_SUBMISSIONS", moduleId, testSubmissionId, object : DataResponseListener<HuddleTestSubmission> {
            override fun onResponse(result: HuddleTestSubmission?) {
                showProgress.value = false

                testSubmissionResult.value = result
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showProgress.value = false

                // With no error object the toast text is the empty string.
                showToastMessage.value = networkError?.errorMessage.orEmpty()
            }
        })
    }

    fun submitGrades(context: Context, mode: GradeMode) {
        // The !! throws if no submission has been loaded yet, so this needs a prior successful
        // load.
        val gradesInJSONArray = testSubmission!!.gradesInJSONArray

        showSpinnerMessage.value = context.getString(if (mode == GradeMode.SUBMIT_GRADE) R.string.txt_submitting else R.string.text_updating)

        val jsonObject = JSONObject()
        // The request body has the shape {"grades": [...]} and wraps the submission's own grade
        // array.
        jsonObject.put("grades", gradesInJSONArray)

        AppManager.getInstance().commService.postHuddleEventTestGrades(SUBMIT_TEST_SUBMISSION_GRADES_TAG, moduleId, testSubmissionId, jsonObject, object : DataResponseListener<Boolean> {
            override fun onResponse(result: Boolean?) {
                showSpinnerMessage.value = null

                // Clearing the local grades makes isUserGradingEssay return false until new grades
                // are entered.
                testSubmission?.clearLocalGrades()

                if (mode == GradeMode.SUBMIT_GRADE) {
                    onGradesSubmitted.call()
                } else {
                    onGradeUpdated.call()
                }

                // Posted sticky, so EventBus also delivers it to subscribers that register after
                // this point.
                EventBus.getDefault().postSticky(TestEvent(TestEvent.Type.GRADES_SUBMITTED))
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showSpinnerMessage.value = null

                showToastMessage.value = networkError?.errorMessage.orEmpty()
            }
        })
    }

    override fun setParams(params: List<Any>) {
        super.setParams(params)

        // Params are read by position: index 2 must be an Int submission id and index 3 a Boolean,
        // or the casts throw.
        testSubmissionId = params[2] as Int
        isPreviousSubmission = params[3] as Boolean
    }
}
