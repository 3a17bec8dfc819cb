/*
 * Backs a huddle pitch-submission screen. It loads one user's pitch submission from the comm
 * service, likes or unlikes it, sets its privacy, deletes it, retries its upload, zips its local
 * upload folder into the downloads folder, and pages through grader reviews. Every request answers
 * through a DataResponseListener whose callbacks write into LiveData or SingleLiveEvent fields
 * that the screen observes. loadPitchSubmission has to run first, because submissionData holds the
 * loaded submission and submissionId, which is the default id for the other calls, reads -1 until
 * then. Grader pages after the first are appended in place and announced on EventBus rather than
 * through LiveData.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.SimplePagingRequest
import com.ralrovex.saleshoodlib.models.VideoUploadInfo
import com.ralrovex.saleshoodlib.models.Vote
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.saleshoodlib.models.pitchmodule.EventPitchGraderReviews
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission
import com.ralrovex.saleshoodlib.models.pitchmodule.Recipient
import com.ralrovex.saleshoodlib.models.pitchmodule.RecipientResponse
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseHuddleModuleEventViewModel
import com.ralrovex.saleshoodlib.utils.DateFormatFactory
import com.ralrovex.saleshoodlib.utils.FileUtil
import com.ralrovex.saleshoodlib.utils.Log
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.utils.ZipFileAsyncTask
import com.ralrovex.saleshoodlib.utils.file.FileOperations
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.io.File

open class HuddlePitchViewModel: BaseHuddleModuleEventViewModel() {

    /**
     * retryUpload returns without doing anything while this is null.
     */
    var pitchUploadInfo: VideoUploadInfo? = null
    private val TAG_GET_SHARED_WITH_RECIPIENTS = "TAG_GET_SHARED_WITH_RECIPIENTS"
    /**
     * Cached by getPitchUploadFolderPath after the first lookup, so the upload manager is asked
     * only once per view model.
     */
    private var pitchUploadFolderPath: String? = null
    /**
     * True while a grader page request is in flight; canLoadMoreGraders returns false during that
     * time, so the same next page is not requested twice.
     */
    private var isLoadingGraders = false
    protected val GET_PITCH_SUBMISSION_TAG = "GET_PITCH_SUBMISSION_TAG"
    private val LIKE_PITCH_SUBMISSION_TAG = "LIKE_PITCH_SUBMISSION_TAG"
    private val DELETE_PITCH_SUBMISSION_TAG = "DELETE_PITCH_SUBMISSION_TAG"
    private val SET_PITCH_SUBMISSION_PRIVATE_TAG = "SET_PITCH_SUBMISSION_PRIVATE_TAG"
    private val TAG_GET_PITCH_GRADERS = "TAG_GET_PITCH_GRADERS"

    val likeChanged: SingleLiveEvent<Vote> by lazy { SingleLiveEvent<Vote>() }
    val submissionData: MutableLiveData<HuddleEventPitchSubmission> by lazy { MutableLiveData<HuddleEventPitchSubmission>() }
    /**
     * First value tells whether the server call succeeded, second is the privacy value that was
     * requested; on failure it still carries the requested value, not the current one.
     */
    val onSubmissionPrivacyChanged: SingleLiveEvent<Pair<Boolean, Boolean>> by lazy { SingleLiveEvent<Pair<Boolean, Boolean>>() }
    val sharedWithRecipientsResponse: SingleLiveEvent<RecipientResponse> by lazy { SingleLiveEvent<RecipientResponse>() }
    val loadMoreSharedWithRecipients: SingleLiveEvent<List<Recipient>> by lazy { SingleLiveEvent<List<Recipient>>() }
    val onLoadSubmissionFailed: SingleLiveEvent<NetworkResponseError> by lazy { SingleLiveEvent<NetworkResponseError>() }
    /**
     * Reset by every getSharedWithRecipients call, and its totalPages is taken from each response.
     */
    private val sharedRecipientsPagingRequest: SimplePagingRequest by lazy { SimplePagingRequest() }
    val pitchGraderReviews: MutableLiveData<EventPitchGraderReviews> by lazy { MutableLiveData<EventPitchGraderReviews>() }
    val onRetryUploadStarted = SingleLiveEvent<Void>()
    val onSubmissionDeleted: SingleLiveEvent<Void> by lazy { SingleLiveEvent<Void>() }
    /**
     * A request that uses this default before a submission has loaded sends -1 as the id.
     */
    val submissionId: Int
        get() = submissionData.value?.id ?: -1


    /**
     * Defaults to the signed-in user. Recipients are fetched only when the requested user is the
     * signed-in user, and grader reviews only when the result has mandatory graders the viewer may
     * see.
     */
    fun loadPitchSubmission(userId: Int = AppManager.getInstance().userManager.user.id) {

        showProgress.value = true
        AppManager.getInstance().commService.getHuddleEventModulePitchSubmission(GET_PITCH_SUBMISSION_TAG,
                moduleEventManager.moduleId.toString(),
                userId.toString(),
                object : DataResponseListener<HuddleEventPitchSubmission?> {
                    override fun onResponse(result: HuddleEventPitchSubmission?) {

                        showProgress.value = false
                        submissionData.value = result

                        // Runs after submissionData is set, so the submissionId that
                        // getSharedWithRecipients reads is the id of this result.
                        if (userId == AppManager.getInstance().userManager.user.id) {
                            this@HuddlePitchViewModel.getSharedWithRecipients()
                        }

                        if (result != null && result.hasMandatoryGraders() && result.canSeeGradersList()) {
                            getGradersReviews()
                        }
                    }

                    override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {

                        showProgress.value = false
                        // Invalid-content errors go to onLoadSubmissionFailed so the screen can
                        // handle them; any other error becomes a toast.
                        if (Utils.isInvalidContentError(networkError)) {
                            onLoadSubmissionFailed.value = networkError
                        }
                        else {
                            showToastMessage.value = networkError?.getErrorMessage()
                        }
                    }
                })
    }

    /**
     * Both endpoints share one listener. On success it edits the held submission in place instead
     * of assigning submissionData again, so submissionData observers are not notified and
     * likeChanged carries the vote instead.
     */
    fun likeSubmission(like: Boolean, submissionId: Int = this.submissionId) {

        val listener = object : DataResponseListener<Vote> {
            override fun onResponse(result: Vote?) {

                if (result != null) {
                    submissionData.value?.let {
                        it.isLiked = result.isVoted
                        // The vote total is narrowed with toInt to match likeCount.
                        it.likeCount = result.total.toInt()
                    }
                }

                // Fires even when the result is null.
                likeChanged.value = result
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showToastMessage.value = networkError?.getErrorMessage()
            }
        }

        if (like) {
            AppManager.getInstance().commService.voteUpHuddleEvent(LIKE_PITCH_SUBMISSION_TAG, "EventPitchSubmission", submissionId, listener)
        }
        else {
            AppManager.getInstance().commService.unVoteHuddleEvent(LIKE_PITCH_SUBMISSION_TAG, "EventPitchSubmission", submissionId, listener)
        }
    }

    /**
     * Sends the base class moduleId, whereas loading and deleting send moduleEventManager.moduleId
     * as a string.
     */
    fun setSubmissionPrivacy(isPrivate: Boolean) {

        AppManager.getInstance().commService.setPitchSubmissionPrivate(SET_PITCH_SUBMISSION_PRIVATE_TAG,
                moduleId,
                submissionId,
                isPrivate,
                object : DataResponseListener<Void?> {
                    override fun onResponse(result: Void?) {

                        // Mutated in place; observers learn of it only through
                        // onSubmissionPrivacyChanged.
                        submissionData.value?.isPrivate = isPrivate
                        onSubmissionPrivacyChanged.value = Pair(true, isPrivate)
                    }

                    override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                        onSubmissionPrivacyChanged.value = Pair(false, isPrivate)
                    }
                })
    }

    fun getSharedWithRecipients() {

        // Cancelling earlier recipient requests by tag and resetting paging makes sure only a
        // fresh first page can arrive.
        cancelAllGetRecipientsRequests()
        sharedRecipientsPagingRequest.resetParams()
        AppManager.getInstance().commService.getSharedWithRecipients(TAG_GET_SHARED_WITH_RECIPIENTS,
                moduleId,
                submissionId,
                sharedRecipientsPagingRequest.getParams(),
                object : DataResponseListener<RecipientResponse?> {
                    override fun onResponse(result: RecipientResponse?) {
                        sharedWithRecipientsResponse.value = result
                        // A null response leaves zero total pages.
                        sharedRecipientsPagingRequest.totalPages = result?.totalPages ?: 0
                    }

                    override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                        showNetworkError(networkError)
                    }
                })
    }

    private fun cancelAllGetRecipientsRequests() {
        AppManager.getInstance().commService.cancelRequests(TAG_GET_SHARED_WITH_RECIPIENTS)
    }

    fun deleteSubmission(submissionId: Int = this.submissionId) {

        showProgress.value = true
        AppManager.getInstance().commService.deleteEventPitchSubmission(DELETE_PITCH_SUBMISSION_TAG,
                moduleEventManager.moduleId.toString(),
                submissionId,
                object : DataResponseListener<Void> {
                    override fun onResponse(result: Void?) {
                        showProgress.value = false
                        // Fires with no value; the screen only needs to know the delete succeeded.
                        onSubmissionDeleted.call()
                    }

                    override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {

                        showToastMessage.value = networkError?.getErrorMessage()
                        showProgress.value = false
                    }
                })
    }

    fun retryUpload(context: Context) {

        if (pitchUploadInfo == null) {
            return
        }

        // The upload manager is given a fixed "PitchModule" label and the stored upload info.
        AppManager.getInstance().uploadManager.uploadInForeground("PitchModule", pitchUploadInfo, context)
        onRetryUploadStarted.call()
    }

    fun saveToDevice(context: Context) {

        // Builds a name from the storage path, module name, module id, user id and time. It zips
        // the upload folder to that name plus ".zip", then copies the zip into downloads and
        // deletes the temporary one.
        showSpinnerMessage.value = context.getString(R.string.general_spinner_saving)

        val user = AppManager.getInstance().userManager.user
        val uploadFolderPath = getPitchUploadFolderPath()
        val time = DateFormatFactory.getInstance().savingVideoDateTimeFormat.format(System.currentTimeMillis())

        // Both module.value!! reads throw if the module has not loaded yet.
        var filenamePrefix = "${FileUtil.getStoragePath("")}/${module.value!!.moduleName}_${module.value!!.id}_${user.id}_$time"
        // The replacement covers the whole string, storage path included. For example, module "Q3
        // Pitch" with id 7 and user 12 ends in "Q3_Pitch_7_12_" followed by the time.
        filenamePrefix = filenamePrefix.replace(" ", "_")

        Log.f(LOG_TAG, "Prepare to save record composition compression to download folder - pitch submission\t$filenamePrefix")

        ZipFileAsyncTask(object : ZipFileAsyncTask.ZipFileListener {
            override fun onCompleted() {

                // The completion callback is moved to the main thread before it sets LiveData
                // values.
                GlobalScope.launch(Dispatchers.Main) {

                    val file = File("$filenamePrefix.zip")
                    FileOperations.saveFileToDownloadsFolder(context, file)
                    showSpinnerMessage.value = null

                    Log.f(LOG_TAG, "Save record composition compression to download folder - pitch submission\t$filenamePrefix")

                    val message = String.format(context.getString(R.string.text_save_compress_package_to_download_format), context.getString(R.string.general_itemtype_certification))
                    showToastMessage.value = message
                    // The temporary zip is removed only after saveFileToDownloadsFolder has copied
                    // it.
                    FileUtil.deleteFileAtPath("$filenamePrefix.zip")
                }
            }

            override fun onFailure() {
                showSpinnerMessage.value = null
                FileUtil.deleteFileAtPath(filenamePrefix)
            }
        })
                .execute(uploadFolderPath, filenamePrefix)
    }

    /**
     * A null or empty cached path both trigger a fresh lookup keyed by the module id as a string.
     */
    private fun getPitchUploadFolderPath(): String {

        if (!TextUtils.isEmpty(pitchUploadFolderPath)) {
            return pitchUploadFolderPath!!
        }

        val pitchModuleId = module.value!!.id.toString()
        pitchUploadFolderPath = AppManager.getInstance().uploadManager.getAbsolutePitchModuleUploadFolderForPitchId(pitchModuleId)
        return pitchUploadFolderPath!!
    }

    /**
     * Always requests page 1 with 30 items and replaces pitchGraderReviews as a whole, which
     * resets any pages added before.
     */
    fun getGradersReviews() {

        isLoadingGraders = true
        AppManager.getInstance().commService.getHuddleEventModulePitchGradersReviews(TAG_GET_PITCH_GRADERS,
                moduleId,
                submissionId,
                1,
                30,
                object : DataResponseListener<EventPitchGraderReviews> {
                    override fun onResponse(result: EventPitchGraderReviews) {

                        pitchGraderReviews.value = result
                        isLoadingGraders = false
                    }

                    override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {

                        showToastMessage.value = networkError?.getErrorMessage()
                        isLoadingGraders = false
                    }
                })
    }

    /**
     * Takes moduleId and submissionId as arguments instead of reading the fields. Its page number
     * comes from nextPage() on the held reviews.
     */
    fun getMoreGradersReviews(moduleId: Int, submissionId: Int) {

        if (!canLoadMoreGraders()) {
            return
        }

        isLoadingGraders =  true
        AppManager.getInstance().commService.getHuddleEventModulePitchGradersReviews(TAG_GET_PITCH_GRADERS,
                    moduleId,
                    submissionId,
                    pitchGraderReviews.value!!.nextPage(),
                    30,
                    object : DataResponseListener<EventPitchGraderReviews> {
                        override fun onResponse(result: EventPitchGraderReviews) {

                            // Only currentPage is copied over. The graders list is extended in
                            // place, so pitchGraderReviews observers are not notified and the
                            // EventBus event tells the list what changed.
                            pitchGraderReviews.value!!.currentPage = result.currentPage
                            isLoadingGraders = false

                            // Taken before addAll so it marks where the new rows begin. With 30
                            // graders held and 30 returned, the event carries Pair(30, 30): insert
                            // 30 rows at index 30.
                            val position = pitchGraderReviews.value!!.graders?.size ?: 0
                            // A null graders list on the response adds nothing; a null held list
                            // skips the append.
                            pitchGraderReviews.value!!.graders?.addAll(result.graders ?: arrayListOf())

                            EventBus.getDefault().post(PitchEvent(PitchEvent.Type.PITCH_GRADERS_INSERTED, Pair(position, result.graders?.size ?: 0)))
                        }

                        override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {

                            isLoadingGraders = false
                            showToastMessage.value = networkError?.getErrorMessage()
                        }
                    })
    }

    fun canLoadMoreGraders(): Boolean {
        // More pages can load only when a first page exists, it is not the last page, and no
        // grader request is running.
        return (pitchGraderReviews.value != null && !pitchGraderReviews.value!!.isLastPage() && !isLoadingGraders)
    }

    companion object {
        /**
         * Used as the tag for the Log.f calls made while saving to the device.
         */
        internal val LOG_TAG = HuddlePitchViewModel::class.java.simpleName
    }
}
