/*
 * Backs a pitch detail screen. It loads a pitch's basic info, a paged participant list, a paged
 * name search over submissions, and the user's pitch description, which can be preceded by
 * creating a blank submission. Results reach observers through LiveData and SingleLiveEvent
 * fields, and the basic-info and participant loads also post a PitchDetailMessage on EventBus.
 * setParams must run before any fetch, because it supplies the repo, ids and fallback name. The
 * pitch in onPitchLoaded is the shared working copy: later participant loads mutate it in place,
 * and a pending uploadedSubmission is merged into it or into the search result.
 */
package com.ralrovex.saleshoodlib.ui.pitch

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.DescriptionPitchResponse
import com.ralrovex.saleshoodlib.models.Pitch
import com.ralrovex.saleshoodlib.models.PitchReviewSubmissionRequest
import com.ralrovex.saleshoodlib.models.PitchSubmissionSearchingRequest
import com.ralrovex.saleshoodlib.models.Submission
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.models.VideoUploadInfo
import com.ralrovex.saleshoodlib.repo.PitchRepo
import com.ralrovex.saleshoodlib.utils.FileUtil
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

import java.util.LinkedList

import org.greenrobot.eventbus.EventBus

class PitchDetailViewModel : BaseParameterViewModel() {

  /**
   * Request tag passed with every pitchRepo call in this class.
   */
  private val PITCH_RECORD_REQUEST = "PITCH_RECORD_REQUEST"
  /**
   * Tag used only for the submission lookup in getSubmission.
   */
  private val SUBMISSION_TAG = "SUBMISSION_TAG"

  private var pitch: Pitch? = null

  private lateinit var pitchRepo: PitchRepo

  /**
   * Set by setParams and sent to the repo as a string through pitchIdString.
   */
  var pitchId: Int = 0
  var userId: Int = 0

  /**
   * Filled only by setParams, so pitchName() throws if the pitch is not loaded and setParams has
   * not run.
   */
  private lateinit var pitchName: String

  /**
   * Paging state for the participant list: getParticipants resets it, getMoreParticipant advances
   * it and rolls it back on error.
   */
  private var pitchReviewSubmissionRequest: PitchReviewSubmissionRequest =
    PitchReviewSubmissionRequest()


  val onLoadPitchFailed: SingleLiveEvent<NetworkResponseError> by lazy {
    SingleLiveEvent<NetworkResponseError>()
  }
  /**
   * Separate paging and search-term state for name search, so a search does not disturb the
   * participant list's page.
   */
  private var pitchSubmissionSearchingRequest =
    PitchSubmissionSearchingRequest()

  // true - if its a description from a blank submission (always new)
  var isNewSubmission = false

  /**
   * Its value is the current pitch returned by getPitch(), and later responses mutate that same
   * object.
   */
  val onPitchLoaded: MutableLiveData<Pitch> by lazy {
    MutableLiveData<Pitch>()
  }
  /**
   * Re-posts the same pitch object after participants are merged into it.
   */
  val onParticipantListLoaded: MutableLiveData<Pitch> by lazy {
    MutableLiveData<Pitch>()
  }

  /**
   * Carries only the newly fetched page, or null when that page failed.
   */
  val onParticipantListChanged: SingleLiveEvent<Pitch> by lazy {
    SingleLiveEvent<Pitch>()
  }

  val onSearchParticipantLoaded: SingleLiveEvent<Pitch> by lazy {
    SingleLiveEvent<Pitch>()
  }

  val onSearchParticipantChanged: SingleLiveEvent<Pitch> by lazy {
    SingleLiveEvent<Pitch>()
  }

  val onSubmissionLoaded: MutableLiveData<Submission> by lazy {
    MutableLiveData<Submission>()
  }

  val onDescriptionLoaded: MutableLiveData<DescriptionPitchResponse> by lazy {
    MutableLiveData<DescriptionPitchResponse>()
  }

  fun setPitch(pitch: Pitch?) {
    this.pitch = pitch
  }

  /**
   * Reads the last value posted by getPitchBasicInfo, so it is null until that call succeeds;
   * setPitch does not change it.
   */
  fun getPitch(): Pitch? {
    return onPitchLoaded.value
  }

  fun getSearchingPitch(): Pitch? {
    return onSearchParticipantLoaded.value
  }

  /**
   * Example: with no pitch loaded and setParams given "Demo", this returns "Demo".
   */
  fun pitchName(): String {
    return getPitch()?.getName() ?: pitchName
  }

  /**
   * On success the pitch becomes the shared copy and is broadcast; on failure the error goes to
   * onLoadPitchFailed.
   */
  fun getPitchBasicInfo() {
    showProgress.value = true
    pitchRepo.fetchPitchBasicInfo(
      PITCH_RECORD_REQUEST, pitchIdString,
      object : DataResponseListener<Pitch> {
        override fun onResponse(pitch: Pitch?) {
          showProgress.value = false
          onPitchLoaded.setValue(pitch)

          var message = PitchDetailMessage()
          message.pitch = pitch
          EventBus.getDefault().post(message)

        }

        override fun onError(error: NetworkResponseError?, isCancelled: Boolean) {
          showProgress.value = false
          onLoadPitchFailed.setValue(error)
        }
      })
  }

  /**
   * Restarts paging at the first page and merges the result into the already-loaded pitch; if no
   * pitch is loaded, the merge is skipped and null is posted.
   */
  fun getParticipants() {
    showProgress.value = true
    pitchReviewSubmissionRequest.resetParams()
    pitchRepo.fetchPitchReviewInfo(
      PITCH_RECORD_REQUEST,
      pitchIdString,
      pitchReviewSubmissionRequest.getParams(),
      object : DataResponseListener<Pitch> {
        override fun onResponse(pitch: Pitch?) {
          showProgress.value = false
          getPitch()?.setParticipants(pitch)

          // A pending uploaded submission is applied here and then cleared, so later pages do not
          // apply it again.
          if (!isUploadedSubmissionNull()) {
            updateSubmissionsByUploadedSubmission()
          }

          onParticipantListLoaded.setValue(getPitch())

          //event bus
          val message = PitchDetailMessage()
          // The broadcast carries the raw response, not the merged pitch.
          message.pitch = pitch
          EventBus.getDefault().post(message)
        }

        override fun onError(error: NetworkResponseError?, isCancelled: Boolean) {
          showProgress.value = false
          showToastMessage.setValue(error?.getErrorMessage())
        }
      })
  }

  /**
   * The page is advanced before the request, and onError steps it back so a retry asks for the
   * same page.
   */
  fun getMoreParticipant() {
    pitchReviewSubmissionRequest.nextPage()
    pitchRepo.fetchPitchReviewInfo(
      PITCH_RECORD_REQUEST,
      pitchIdString,
      pitchReviewSubmissionRequest.getParams(),
      object : DataResponseListener<Pitch> {
        override fun onResponse(pitch: Pitch?) {

          // The !! calls throw if the response or the loaded pitch is null. When both lists
          // contain the current user and an upload is pending, the held list drops that user
          // before the page that also contains them is appended.
          if (pitch!!.isParticipantsContainsUser(getCurrentUser())
            && getPitch()!!.isParticipantsContainsUser(getCurrentUser())
            && !isUploadedSubmissionNull()
          ) {
            getPitch()!!.removeParticipant(getCurrentUser())
            updateSearchingSubmissionsByUploadedSubmission()
          }
          getPitch()?.appendParticipants(pitch)
          onParticipantListChanged.setValue(pitch)
        }

        override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
          pitchReviewSubmissionRequest.previousPage()
          // Null tells observers the extra page failed.
          onParticipantListChanged.setValue(null)
        }
      })
  }

  /**
   * A null term is searched as an empty string, and paging restarts at the first page.
   */
  fun searchParticipant(term: String?) {
    showProgress.value = true
    pitchSubmissionSearchingRequest.resetParams()
    pitchSubmissionSearchingRequest.setSearchParticipantName(term.orEmpty())
    pitchRepo.searchPitchSubmissionByName(
      PITCH_RECORD_REQUEST,
      pitchIdString,
      pitchSubmissionSearchingRequest.getParams(), object : DataResponseListener<Pitch> {

        override fun onResponse(pitch: Pitch?) {
          showProgress.value = false
          // The pending uploaded submission is applied to the result but not cleared, so it stays
          // available for later search pages.
          if (!isUploadedSubmissionNull()) {
            pitch?.updateSubmission(uploadedSubmission)
          }
          onSearchParticipantLoaded.setValue(pitch)
        }

        override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
          showToastMessage.setValue(networkError.getErrorMessage())
          showProgress.value = false
        }
      })

  }

  /**
   * Uses the same advance-then-roll-back paging as getMoreParticipant, but on the search request
   * and the searching pitch.
   */
  fun searchMoreParticipant() {
    pitchSubmissionSearchingRequest.nextPage()
    pitchRepo.searchPitchSubmissionByName(
      PITCH_RECORD_REQUEST,
      pitchIdString,
      pitchSubmissionSearchingRequest.getParams(), object : DataResponseListener<Pitch> {

        override fun onResponse(pitch: Pitch?) {

          // Throws if the response is null or if no first search page has been loaded.
          if (pitch!!.isParticipantsContainsUser(getCurrentUser())
            && getSearchingPitch()!!.isParticipantsContainsUser(getCurrentUser())
            && !isUploadedSubmissionNull()
          ) {
            getSearchingPitch()!!.removeParticipant(getCurrentUser())
            updateSearchingSubmissionsByUploadedSubmission()
          }

          getSearchingPitch()?.appendParticipants(pitch)
          onSearchParticipantChanged.setValue(pitch)
        }

        override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
          pitchSubmissionSearchingRequest.previousPage()
          onSearchParticipantChanged.setValue(null)
        }
      })
  }

  /**
   * Creates an empty submission for userId and then always chains into getDescription. It does not
   * chain on failure.
   */
  fun createBlankSubmissionThenLoadDescription() {
    showProgress.value = true
    pitchRepo.createBlankSubmission(PITCH_RECORD_REQUEST, pitchIdString, userIdString,
      object : DataResponseListener<Submission> {

        override fun onResponse(submission: Submission?) {
          showProgress.value = false
          // isNewSubmission becomes true only when the server returns a submission, and
          // getDescription may turn it back to false.
          isNewSubmission = submission != null
          getDescription()
        }

        override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
          showProgress.value = false
          showToastMessage.setValue(networkError?.getErrorMessage())
        }
      })
  }

  fun getDescription() {
    showProgress.value = true
    pitchRepo.getPitchDescription(
      PITCH_RECORD_REQUEST,
      pitchIdString,
      userIdString,
      object : DataResponseListener<DescriptionPitchResponse> {

        override fun onResponse(resp: DescriptionPitchResponse?) {
          showProgress.value = false
          // Example: a blank submission was just created, but the response holds a description, so
          // isNewSubmission ends false.
          if (resp?.getDescription() != null) {
            isNewSubmission = false
          }
          onDescriptionLoaded.setValue(resp)
        }

        override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
          showProgress.value = false
          showToastMessage.setValue(networkError?.getErrorMessage())
        }
      })
  }

  /**
   * True while a non-empty search name is set.
   */
  fun isSearchingSubmissionsByName(): Boolean {
    return pitchSubmissionSearchingRequest.isSearchParticipantNameEmpty().not()
  }

  fun resetSearchingSubmissionRequestParams() {
    pitchSubmissionSearchingRequest.resetParams()
  }

  /**
   * Null is compared as an empty string.
   */
  fun isTheSameCurrentSearchingParticipant(newSearchParticipantName: String?): Boolean {
    return pitchSubmissionSearchingRequest.isTheSameCurrentSearchingParticipant(
      newSearchParticipantName
        .orEmpty()
    )
  }

  fun getSearchParticipantName(): String {
    return pitchSubmissionSearchingRequest.getSearchParticipantName()
  }

  /**
   * Temporary folder used while recording for this pitch.
   */
  fun getPitchRecordFolderStringPath(): String {
    return AppManager
      .getInstance()
      .uploadManager
      .getAbsoluteTempPitchRecordFolderStringPathFor(pitchIdString)
  }

  /**
   * Folder that holds files waiting to upload for this pitch.
   */
  fun getPitchUploadFolderStringPath(): String {
    return AppManager
      .getInstance()
      .uploadManager
      .getAbsolutePitchUploadFolderStringPathFor(pitchIdString)
  }

  private var mPitchUploadFolderPath: String? = null

  /**
   * Caches the path after the first non-empty result. An empty result is not kept, so the next
   * call asks uploadManager again.
   */
  fun getPitchUploadFolderPath(): String? {
    if (!TextUtils.isEmpty(mPitchUploadFolderPath)) {
      return mPitchUploadFolderPath
    }
    mPitchUploadFolderPath = AppManager
      .getInstance()
      .uploadManager
      .getAbsolutePitchUploadFolderForPitchId(pitchIdString)
    return mPitchUploadFolderPath
  }

  /**
   * Empties both folders' contents and removes the video files tied to videoInfo.
   */
  fun clearPitchCache(videoInfo: VideoUploadInfo?) {
    FileUtil.deleteContentInFolder(getPitchRecordFolderStringPath())
    FileUtil.deleteContentInFolder(getPitchUploadFolderStringPath())
    AppManager.getInstance().uploadManager.deleteUploadingVideoFiles(videoInfo)
  }

  /**
   * A leftover upload folder is taken as the sign that an earlier upload did not finish.
   */
  fun didFailedUploadInThePast(): Boolean {
    return FileUtil.checkIfFileExists(getPitchUploadFolderStringPath())
  }

  fun isUploading(): Boolean {
    return AppManager.getInstance().uploadManager.isUploadingPitch(pitchId)
  }


  /**
   * True only once the pitch is loaded and has both participants and submissions.
   */
  fun didGetPitchSubmission(): Boolean {
    return getPitch() != null && getPitch()!!.getParticipants() != null && getPitch()!!.getSubmissions() != null
  }

  private var uploadedSubmission: Submission? = null
  /**
   * Throws if no pitch is loaded. The value is also kept here so later participant loads can merge
   * it.
   */
  fun setUploadedSubmission(submission: Submission?) {
    uploadedSubmission = submission
    getPitch()!!.setUploadedSubmission(submission)
  }

  fun getUploadedSubmission(): Submission? {
    // Falls back to the loaded pitch's submission for userId, and throws if no pitch is loaded.
    return uploadedSubmission ?: getPitch()!!.getSubmission(userId)
  }

  fun isUploadedSubmissionNull(): Boolean {
    return uploadedSubmission == null
  }

  /**
   * Applies the pending submission once and then clears it.
   */
  fun updateSubmissionsByUploadedSubmission() {
    if (uploadedSubmission == null) {
      return
    }
    getPitch()!!.updateSubmission(uploadedSubmission)
    uploadedSubmission = null
  }

  /**
   * Does not clear the pending submission, so each later search page can apply it again.
   */
  fun updateSearchingSubmissionsByUploadedSubmission() {
    if (uploadedSubmission == null) {
      return
    }
    getSearchingPitch()?.updateSubmission(uploadedSubmission)
  }

  private val pitchIdString: String
    get() = pitchId.toString()

  private val userIdString: String
    get() = userId.toString()

  private fun getCurrentUser(): User? {
    return AppManager.getInstance().userManager.getUser()
  }

  /**
   * Expects, in this order, the repo, pitchId, userId and name. A wrong type in the first three
   * throws ClassCastException, and a missing or empty name becomes "".
   */
  override fun setParams(params: List<Any>) {
    pitchRepo = params[0] as PitchRepo
    pitchId = params[1] as Int
    userId = params[2] as Int
    pitchName = if (TextUtils.isEmpty(params[3] as? String)) "" else params[3] as String
  }

  /**
   * Looks the submission up through commService instead of pitchRepo, and posts the first result,
   * or null when the list is empty or missing.
   */
  fun getSubmission(submissionId: Int) {

    val param = submissionId.toString()
    AppManager.getInstance().commService.getPitchSubmissions(
      SUBMISSION_TAG,
      param,
      object : DataResponseListener<LinkedList<Submission>> {
        override fun onResponse(resp: LinkedList<Submission>?) {
          onSubmissionLoaded.value = resp?.firstOrNull()
        }

        override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {

          showToastMessage.value = networkError.getErrorMessage()
        }
      })
  }
}
