package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.review

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.ScoreCriteria
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReview
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

import org.json.JSONArray

/**
 * View model to manage reviewer to review participant's pitch submissions.
 */

class PitchSubmissionReviewViewModel: BaseParameterViewModel() {
    companion object {
        const val TAG_SUBMISSION_REVIEW_REQUEST = "TAG_SUBMISSION_REVIEW_REQUEST"
    }

    val onReviewChanged: SingleLiveEvent<PitchModuleReview> by lazy { SingleLiveEvent<PitchModuleReview>() }

    /**
     * Stays -1 until setParams runs, and that value would be sent with any request posted earlier.
     */
    var moduleId = -1
        private set
    lateinit var submission: HuddleEventPitchSubmission
        private set
    var currentReview: PitchModuleReview? = null

    /**
     * Determine whether is editing an existing review
     *
     * @return Boolean if there is current review to edit
     */
    val isEditingReview get() = currentReview != null

    /**
     * Get the score criteria of the current review, or of the submission when there is no review
     *
     * @return List<ScoreCriteria>
     */
    val scoreCriteria: List<ScoreCriteria> get() {
        currentReview?.let {
            // A review whose criteria are null yields an empty list; it never falls back to the
            // submission's criteria.
            return it.scoreCriterion ?: emptyList()
        }
        // submission is lateinit, so calling this before setParams throws
        // UninitializedPropertyAccessException.
        return submission.scoreCriterion
    }

    /**
     * Post review for the submission
     *
     * @param comment String of comment put on the review
     * @param scoreDetail JSONArray of score detail of each criteria
     * @param loadingMessage String? text to show during loading
     */
    fun postNewReview(comment: String, scoreDetail: JSONArray, loadingMessage: String?) {
        // The spinner stays up until one of the callbacks clears it.
        showSpinnerMessage.value = loadingMessage

        with(AppManager.getInstance().commService) {
            postHuddlePitchEventReview(TAG_SUBMISSION_REVIEW_REQUEST, moduleId, submission.id, comment, scoreDetail, object: DataResponseListener<PitchModuleReview> {
                override fun onResponse(result: PitchModuleReview?) {
                    showSpinnerMessage.value = null

                    // A null result is treated as a failure and shows a toast instead of emitting
                    // a review.
                    result?.let {
                        onReviewChanged.value = it
                        return
                    }

                    showToastMessage.value = "Submit review failed"
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showSpinnerMessage.value = null
                    // errorMessage may be null, in which case the toast value is set to null.
                    showToastMessage.value = networkError?.errorMessage
                }
            })
        }
    }

    /**
     * Post update of an existing submission review
     *
     * @param comment String of comment put on the review
     * @param scoreDetail JSONArray of score detail of each criteria
     * @param loadingMessage String? text to show during loading
     */
    fun updateReview(comment: String, scoreDetail: JSONArray, loadingMessage: String?) {
        showSpinnerMessage.value = loadingMessage

        with(AppManager.getInstance().commService) {
            // currentReview!! throws NullPointerException when there is no review; call this only
            // when isEditingReview() is true.
            updateHuddlePitchEventReview(TAG_SUBMISSION_REVIEW_REQUEST, moduleId, submission.id, currentReview!!.id, comment, scoreDetail, object: DataResponseListener<PitchModuleReview> {
                override fun onResponse(result: PitchModuleReview?) {
                    showSpinnerMessage.value = null

                    result?.let {
                        onReviewChanged.value = it
                        return
                    }

                    showToastMessage.value = "Update review failed!"
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showSpinnerMessage.value = null
                    showToastMessage.value = networkError?.errorMessage
                }
            })
        }
    }

    /**
     * Method from [BaseParameterViewModel] that receives the module id and the submission to review
     *
     * @param params List<Any?> of parameters needed
     */
    override fun setParams(params: List<Any>) {
        // params must hold the module id at index 0 and the submission at index 1. Fewer elements
        // throw IndexOutOfBoundsException; wrong types throw ClassCastException.
        moduleId = params[0] as Int
        submission = params[1] as HuddleEventPitchSubmission
    }
}
