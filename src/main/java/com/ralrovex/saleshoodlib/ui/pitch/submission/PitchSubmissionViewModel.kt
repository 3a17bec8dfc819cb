/*
 * Loads a pitch submission, or creates a blank one, and then loads that submission's pitch, its
 * description and its paged reviews. It also marks the submission viewed and posts scored reviews.
 * Each request goes through the shared commService with a tag, and results are written to LiveData
 * fields that the screen observes. The calls run in a fixed chain: the submission is stored first,
 * pitch info is then loaded using its pitch id, and only then are mark-viewed and the description
 * requested, because both read the stored submission. Load failures set onLoadingFailed, while
 * failures of secondary requests set showToastMessage.
 */
package com.ralrovex.saleshoodlib.ui.pitch.submission

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.EventManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.ChannelEvent
import com.ralrovex.saleshoodlib.models.Comment
import com.ralrovex.saleshoodlib.models.DescriptionPitchResponse
import com.ralrovex.saleshoodlib.models.NextSubmissionManager
import com.ralrovex.saleshoodlib.models.Pitch
import com.ralrovex.saleshoodlib.models.ScoreCriteria
import com.ralrovex.saleshoodlib.models.Submission
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

import java.io.Serializable
import java.util.LinkedList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PitchSubmissionViewModel : BaseViewModel() {

    private val requestTag = "OldSubmissionViewModel"
    /**
     * The two review tags let getSubmissionReviews cancel both a pending first-page load and a
     * pending next-page load before it starts over.
     */
    private val requestReviewsTag = "OldSubmissionReviewRequest"
    private val requestReviewsGetMoreTag = "requestReviewsGetMoreTag"

    /**
     * Set through the setter, or taken from intentDataManager in loadPitchBasicInfo when an entry
     * exists for the pitch id.
     */
    private var nextSubmissionManager: NextSubmissionManager? = null

    var submission: MutableLiveData<Submission> = MutableLiveData()
    /**
     * Written only by poll2CheckTranscodingStatus; unlike submission, setting it starts no further
     * loads.
     */
    var onSubmissionUpdated: MutableLiveData<Submission> = MutableLiveData()
    var onLoadingFailed: SingleLiveEvent<String> = SingleLiveEvent()

    private var pitch: Pitch? = null

    var pitchData: MutableLiveData<Pitch> = MutableLiveData()
    var pitchDescription: MutableLiveData<DescriptionPitchResponse> = MutableLiveData()
    var submissionReviews: MutableLiveData<SubmissionReviews> = MutableLiveData()

    fun getSubmissionId(): String? {
        return this.submission.value?.idInString
    }

    fun setPitch(pitch: Pitch?) {
        this.pitch = pitch
    }

    /**
     * Returns the loaded pitchData value, not the field set by setPitch; postComment reads its
     * score criteria from here.
     */
    fun getPitch() = pitchData.value

    fun getNextSubmissionManager(): NextSubmissionManager? {
        return nextSubmissionManager
    }

    fun setNextSubmissionManager(nextSubmissionManager: NextSubmissionManager?) {
        this.nextSubmissionManager = nextSubmissionManager
    }

    // ---- - network ---- --- -
    fun createBlankSubmission(pitchId: String, userId: String) {
        // Progress stays on through the pitch-info request and is turned off only in
        // loadPitchBasicInfo or on an error.
        showProgress.value = true
        AppManager.getInstance().commService.createBlankSubmission(
            requestTag, pitchId, userId,
            object : DataResponseListener<Submission?> {
                override fun onResponse(result: Submission?) {
                    submission.value = result
                    // Pitch info is requested only after the submission is stored, because
                    // loadPitchBasicInfo reads submission.value to mark it viewed and to fetch the
                    // description.
                    loadPitchBasicInfo(submission.value!!.pitchIdInString)
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showProgress.value = false
                    onLoadingFailed.value = networkError?.errorMessage ?: ""
                }
            })
    }

    // load basic pitch infomation
    private fun loadPitchBasicInfo(pitchId: String) {
        AppManager.getInstance().commService.getPitchBasicInfo("TAGREQUEST_SUBMISSION_DETAIL",
            pitchId, object : DataResponseListener<Pitch?> {
                override fun onResponse(result: Pitch?) {
                    showProgress.value = false
                    if (result != null) {

                        // intentDataManager is keyed by the pitch id parsed as an Int; the cast
                        // assumes the stored entry is a NextSubmissionManager.
                        if (AppManager.getInstance().intentDataManager.containKey(pitchId.toInt())) {
                            nextSubmissionManager =
                                AppManager.getInstance().intentDataManager.getAndRemoveDataBy(
                                    pitchId.toInt()
                                ) as NextSubmissionManager
                        }

                        pitchData.value = result
                        // Mark-viewed and the description run only once a submission is stored,
                        // and both createBlankSubmission and loadSubmissionDetail store one before
                        // this point.
                        if (submission.value != null) {
                            markSubmissionViewed(submission.value!!)

                            getDescription(pitchId, submission.value!!.user.idInString!!)
                        }
                    } else {
                        // A null pitch is reported as a load failure with an empty message.
                        onLoadingFailed.value = ""
                    }
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showProgress.value = false
                    onLoadingFailed.value = networkError?.errorMessage ?: ""
                }
            }
        )
    }

    //Mark Submission Viewed
    private fun markSubmissionViewed(submission: Submission) {

        AppManager.getInstance().commService.markAssetViewed(
            requestTag, submission.idInString, "PitchSubmission",
            object : DataResponseListener<Void?> {
                override fun onResponse(result: Void?) {
                    // Listeners on the certification channel receive the viewed submission under
                    // the key "submission".
                    val userInfo: HashMap<String?, Submission> =
                        HashMap(3)
                    userInfo["submission"] = submission
                    val channelEvent = ChannelEvent(
                        "CHANNEL_CERTIFICATIONPROGRAM",
                        userInfo,
                        EventManager.EventType.EventTypeCertificationMarkViewed
                    )
                    AppManager.getInstance().eventManager.dispatch(channelEvent)
                }

                // A failed mark-viewed call is ignored and does not affect the screen.
                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {}
            })
    }

    // ---- - network ---- --- - ends
    // ---- - methods ---- --- -
    fun loadSubmissionDetail(submissionId: String) {
        // Fetches the submission by id and uses only the first element of the result; the reviews
        // request starts alongside the pitch-info chain.
        showProgress.value = true
        AppManager.getInstance().commService.getPitchSubmissions(
            requestTag, submissionId,
            object : DataResponseListener<LinkedList<Submission>> {
                override fun onResponse(result: LinkedList<Submission>) {
                    // An empty list counts as a failed load with an empty message.
                    if (result.isEmpty()) {
                        showProgress.value = false
                        onLoadingFailed.value = ""
                        return
                    }
                    submission.value = result[0]
                    loadPitchBasicInfo(submission.value!!.pitchIdInString)
                    getSubmissionReviews(submissionId)
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showProgress.value = false
                    onLoadingFailed.value = networkError?.errorMessage ?: ""
                }
            }
        )
    }

    /**
     * Re-fetches the submission without touching showProgress; an empty result posts null, and
     * errors are ignored so that a failed poll shows nothing.
     */
    fun poll2CheckTranscodingStatus(submissionId: String) {
        AppManager.getInstance().commService.getPitchSubmissions(
            requestTag, submissionId,
            object : DataResponseListener<LinkedList<Submission>> {
                override fun onResponse(result: LinkedList<Submission>) {
                    onSubmissionUpdated.value = result.firstOrNull()
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {}
            }
        )
    }

    fun getDescription(pitchId: String, userId: String) {
        AppManager.getInstance().commService.getPitchDescription(
            null, pitchId, userId,
            object : DataResponseListener<DescriptionPitchResponse> {
                override fun onResponse(result: DescriptionPitchResponse) {
                    pitchDescription.value = result
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    // A description failure only shows a toast and does not mark the whole load as
                    // failed.
                    showToastMessage.value = networkError?.errorMessage
                }
            })
    }

    //Post methods
    fun postComment(comment: String) {
        // If the pitch has not loaded yet there are no criteria, and an empty scoreCriterias array
        // is sent.
        val criterias: List<ScoreCriteria> = getPitch()?.scoreCriterion ?: emptyList()

        val criterionScores = JSONArray()
        for (criterion in criterias) {
            val criterionScore = JSONObject()
            try {
                criterionScore.put("id", criterion.id)
                // Each score is multiplied by 20, so a score of 4 is sent as 80.
                criterionScore.put("score", criterion.score * 20)
                criterionScores.put(criterionScore)
            } catch (e: JSONException) {
                Log.e("PitchSubmissionVM", e.message ?: "")
            }
        }
        var reviewInfo: JSONObject? = null
        try {
            val obj = JSONObject()
            // reviewInfo is assigned before the puts, so if a put throws, the partly filled object
            // is still posted rather than null.
            reviewInfo = obj
            obj.put("scoreCriterias", criterionScores)
            obj.put("comment", comment)
        } catch (e: JSONException) {
            Log.e("PitchSubmissionVM", e.message ?: "")
        }


        AppManager.getInstance().commService.postReviewForSubmission(requestTag,
            getSubmissionId(), reviewInfo, object : DataResponseListener<Comment> {
                override fun onResponse(result: Comment?) {
                    // On success the whole detail is reloaded, which refreshes the submission, the
                    // pitch and the reviews and shows progress again.
                    loadSubmissionDetail(getSubmissionId()!!)
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showProgress.value = false
                    showToastMessage.value = networkError?.errorMessage
                }
            }
        )
    }

    fun getReviews(): List<Comment> {
        return submissionReviews.value?.comments ?: emptyList()
    }

    fun getSubmissionReviews(submissionId: String) {
        // Both pending review requests are cancelled first, so that only this fresh first page
        // (page 1, 30 per page) is stored.
        AppManager.getInstance().commService.cancelRequests(requestReviewsTag)
        AppManager.getInstance().commService.cancelRequests(requestReviewsGetMoreTag)

        AppManager.getInstance().commService.getReviewsForSubmission(requestReviewsTag,
            submissionId, 1, 30, object : DataResponseListener<SubmissionReviews> {
                override fun onResponse(result: SubmissionReviews?) {
                    submissionReviews.value = result
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showToastMessage.value = networkError?.errorMessage
                }
            })
    }

    fun getMoreSubmissionReviews(submissionId: String) {
        AppManager.getInstance().commService.cancelRequests(requestReviewsGetMoreTag)

        AppManager.getInstance().commService.getReviewsForSubmission(
            requestReviewsGetMoreTag,
            submissionId,
            submissionReviews.value!!.page!!.nextPage(),
            30,
            object : DataResponseListener<SubmissionReviews?> {
                override fun onResponse(result: SubmissionReviews?) {
                    if (result != null) {
                        submissionReviews.value?.appendData(result)
                    }
                    // appendData changes the object in place, and re-setting the same value makes
                    // LiveData notify observers again.
                    submissionReviews.value = submissionReviews.value
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showProgress.value = false
                    showToastMessage.value = networkError?.errorMessage
                }
            })
    }

    fun canLoadMoreReviews(): Boolean {
        // Returns false until the first page of reviews has loaded.
        return if (submissionReviews.value != null) {
            submissionReviews.value!!.canLoadMore()
        } else false
    }
}
