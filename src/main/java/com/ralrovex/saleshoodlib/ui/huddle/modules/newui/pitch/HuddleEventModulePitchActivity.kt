/*
 * Runs the screen for a pitch module inside a huddle event: recording a video pitch, tracking its
 * upload, and showing the resulting submission with its likes, privacy, sharing, graders and
 * comments. onCreate builds the PitchReviewManager and subscribes to the "CHANNEL_PITCH_MODULE"
 * channel, whose upload progress arrives through onDispatch. displayModuleDetails creates a
 * PitchModuleAdapter and hands the same instance to the RecyclerView, the base `adapter` field and
 * the review manager. The LiveData observers then push view-model results into that adapter. User
 * actions arrive as EventBus PitchEvent, CommentEvent and CommentOptionEvent posts. Recording runs
 * in this order: permission check, an optional rationale dialog, the permission request, the
 * record activity, then the upload display.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.ChannelEvent
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.VideoUploadInfo
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.saleshoodlib.models.pitchmodule.GenericPitchModuleVideoUploadInfo
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission
import com.ralrovex.saleshoodlib.ui.huddle.HuddleUtils
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.CommentEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.ModuleCommentViewModel
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.views.CommentOptionEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.criteria.dialog.ScoreCriteriaDialogFragment
import com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.HuddleEventPitchGradersDialogFragment
import com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.record.PitchModuleRecordActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch.ShareMyPitchActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch.SharedWithListActivity
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.LayoutFactory
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

class HuddleEventModulePitchActivity : HuddleModulePitchActivity() {

    /**
     * Created in onCreate. It receives the adapter in displayModuleDetails and the comment view
     * model in setupCommentManager. Comment loading and comment events are forwarded to it.
     */
    private lateinit var reviewManager: PitchReviewManager

    /**
     * Launcher for ShareMyPitchActivity. On RESULT_OK it refetches the recipients, and the
     * sharedWithRecipientsResponse observer passes them to the adapter. It is registered as a
     * property initializer so registration happens before the activity starts.
     */
    val sharePitchWithRecipientsWithLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                pitchViewModel.getSharedWithRecipients()
            }
        }

    val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { requestPermissions ->
            val permissionGranted = requestPermissions?.all { it.value } == true
            if (permissionGranted) {
                openRecordScreen()
            } else {
                // A denial only shows a dialog that cancels itself. The user has to start
                // recording again to be asked a second time.
                LayoutFactory.showErrorDialogWithCallback(
                    this@HuddleEventModulePitchActivity,
                    resources.getString(R.string.message_camera_microphone_denied),
                    DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() })
            }
        }


    /**
     * Receives the result of PitchModuleRecordActivity, which is launched by openRecordScreen.
     */
    private val pitchRecorderLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val pitchUploadInfo = data?.getParcelableExtra<GenericPitchModuleVideoUploadInfo>(
                    "KEY_VIDEO_UPLOAD_INFO"
                )
                // The extra is stored even when it is null, which clears any earlier upload info.
                // uploadVideo runs only for a non-null value because it dereferences
                // pitchUploadInfo with !!.
                pitchViewModel.pitchUploadInfo = pitchUploadInfo
                pitchUploadInfo?.let {
                    uploadVideo()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reviewManager = PitchReviewManager(this)
        // Registers for the same channel name that onDispatch filters on.
        AppManager.getInstance().eventManager.putListener(this, "CHANNEL_PITCH_MODULE")
    }

    override fun handleModuleResponse(module: Module?) {
        super.handleModuleResponse(module)
        // -1 is passed when the module is null, so the lookup still gets an id. Any upload info
        // the upload manager holds for this module becomes the view model's current upload.
        pitchViewModel.pitchUploadInfo =
            AppManager.getInstance().uploadManager.getPitchModuleWithModuleId(module?.id ?: -1)
        // The submission is fetched only for uploaded modules. Otherwise submissionData never
        // fires, and the comment setup and adapter submission are skipped.
        if (module?.isUploaded == true) {
            pitchViewModel.loadPitchSubmission()
        }
    }

    override fun displayModuleDetails(module: Module) {

        // Hide the leaderboard button from non-managers when other participants' activities are hidden
        if (module.isHideOtherParticipantsActivities) {
            val user = AppManager.getInstance().userManager.user
            if (!user.isManagerAndAbove)
                // Index 1 is the leaderboard button wired in setRightActionBarButtons.
                hideNavRightButton(1)
        }

        // A new adapter is built on every call, for example after a reload. It is assigned to all
        // three holders so they stay on one instance.
        val pitchAdapter = PitchModuleAdapter(
            this, pitchViewModel.isTemplateHuddle, module, pitchViewModel.pitchUploadInfo
        )
        adapter = pitchAdapter
        binding.rvContent.adapter = pitchAdapter
        reviewManager.adapter = pitchAdapter
    }

    override fun onDispatch(channelEvent: ChannelEvent) {
        if (channelEvent.channel != "CHANNEL_PITCH_MODULE")
            return

        // Only event type 1 carries upload progress. The result is cast to HashMap without a
        // check, so any other payload type throws ClassCastException. A missing or differently
        // typed "videouploadinfo" entry is ignored.
        if (channelEvent.eventType == 1) {
            val result = channelEvent.result as HashMap<*, *>
            val videoUploadInfo =
                result["videouploadinfo"] as? com.ralrovex.saleshoodlib.models.VideoUploadInfo
            videoUploadInfo?.let {
                onUploadProgressChanged(it)
            }
        }
    }

    override fun setRightActionBarButtons() {
        val nextModuleDisplayedType = baseHuddleModuleEventViewModel?.moduleEventManager?.nextModules
            ?.getDisplayedType(this, false)
        setupNavRightActionBar(
            nextModuleDisplayedType,
            ContextCompat.getDrawable(this, R.drawable.ic_quickview_modules_list),
            ContextCompat.getDrawable(this, R.drawable.ic_crown),
            Utils.changeDrawableColor(
                ContextCompat.getDrawable(this, R.drawable.ic_arrow_right_white),
                ContextCompat.getColor(
                    this, R.color.dark_blue_700
                )
            )
        )
        // Button indices: 0 opens the other-modules sheet, 1 opens the leaderboard, and 2 triggers
        // the next-module action. The leaderboard opens with huddle id 0 when no huddle is loaded.
        setNavRightActionListener(
            1
        ) {
            // View Leaderboard Scores
            val huddle = pitchViewModel.huddle
            SHRouterUtils.openPitchLeaderboard(
                this, huddle?.id ?: 0, pitchViewModel.moduleId
            )
        }
        setNavRightActionListener(
            2
        ) { onActionBarRightButtonClicked() }
        setNavRightActionListener(
            0
        ) { showOtherModulesBtsDialog() }
        updateActionBarRightActionVisibility()
    }

    override fun loadModuleDetail() {
        // Used as the reload after a deleted submission, a finished upload, and a deleted review.
        baseHuddleModuleEventViewModel!!.loadModuleDetail(
            false, "Pitch",
            true
        )
    }

    override fun observeViewModel(viewModel: BaseViewModel?) {
        super.observeViewModel(viewModel)
        pitchViewModel.submissionData.observe(
            this
        ) { submissionData ->
            if (submissionData != null) {
                // A huddle id of 0 is passed when the huddle is null.
                adapter?.setSubmission(
                    pitchViewModel.huddle?.id ?: 0,
                    submissionData
                )

                // The first non-null submission creates the comment view model. Later submissions,
                // such as after a reload, retarget the existing repo to the new pitch and
                // submission ids instead. The cast assumes the repo is the PitchModuleCommentRepo
                // built in setupCommentManager. Comments are refetched in both cases.
                if (!reviewManager.isViewModelInitialized()) {
                    setupCommentManager(submissionData)
                } else {
                    reviewManager.updateViewModel {
                        it.moduleId = submissionData.eventPitchId
                        (it as PitchModuleCommentRepo).submissionId = submissionData.id
                    }
                }
                reviewManager.getComments()
            }
        }

        pitchViewModel.likeChanged.observe(this) {
            it?.let { vote ->
                adapter?.onLikesChanged(vote.total.toInt(), vote.isVoted)
            }
        }
        pitchViewModel.onSubmissionPrivacyChanged.observe(
            this
        ) { result ->
            val privacyToggled = result.second!!
            adapter?.updatePrivacyToggle(privacyToggled)
        }

        pitchViewModel.sharedWithRecipientsResponse.observe(
            this
        ) { response ->
            adapter?.updateSharedRecipients(response)
        }

        pitchViewModel.onRetryUploadStarted.observe(this) { uploadVideo() }
        pitchViewModel.pitchGraderReviews.observe(this) { gradersReview ->
            adapter?.updatePitchGraders(gradersReview)
        }

        pitchViewModel.onSubmissionDeleted.observe(this) { loadModuleDetail() }
        // A failed submission load closes this screen and opens the invalid-content screen. Error
        // code 404 is used when there is no error object or no code.
        pitchViewModel.onLoadSubmissionFailed.observe(
            this
        ) { error ->
            finish()
            SHRouterUtils.openInvalidContentActivity(
                this, error?.errorCode
                    ?: 404
            )
        }
    }


    private fun setupCommentManager(submission: HuddleEventPitchSubmission) {
        val repo =
            PitchModuleCommentRepo(submission.eventPitchId, submission.id)
        // The module and repo become the view model's constructor arguments. module.value must
        // already be set, or !! throws.
        val params = arrayOf<Any>(pitchViewModel.module.value!!, repo)
        val factory = ParameterViewModelProviderFactory(*params)
        // The provider is scoped to this activity. Later calls would return the same instance,
        // which is why later submissions update the existing repo rather than calling this again.
        val viewModel = ViewModelProviders.of(this, factory).get(
            ModuleCommentViewModel::class.java
        )

        // Computed as true whenever the user can still submit a response or can join the public
        // huddle. It is passed to setup next to the canSubmitResponse flag.
        val preventComments = submission.canSubmitResponse() || submission.canJoinPublicHuddle()
        reviewManager.setup(
            adapter!!, viewModel, submission.canSubmitResponse(), preventComments
        )
    }

    private fun onUploadProgressChanged(updatedUploadInfo: VideoUploadInfo) {
        // Ensure is same id
        val uploadInfo = pitchViewModel.pitchUploadInfo
        // Progress for any other upload, or arriving when no upload is tracked, is ignored. The
        // stored object is updated in place, so the adapter and view model see the same instance.
        if (uploadInfo != null && updatedUploadInfo.isSameUploadInfo(uploadInfo)) {
            uploadInfo.updateVideoUploadFileInfo(updatedUploadInfo)

            // Progress comes through the event manager, so UI work is moved to the main thread
            // here.
            runOnUiThread {
                if (uploadInfo.isUploaded) {
                    // Clearing the upload info before the reload stops later progress events for
                    // this upload from matching.
                    pitchViewModel.pitchUploadInfo = null
                    loadModuleDetail() // Reload once the upload has finished
                } else {
                    displayUploadingInfo(uploadInfo)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: PitchEvent) {
        super.onEvent(event)
        when (event.type) {
            PitchEvent.Type.RECORD_PITCH -> {
                requestRecordPermissions()
            }
            PitchEvent.Type.RECORD_AGAIN -> {
                HuddleUtils.showAlertWarningDialog(this,
                    getString(R.string.pitch_record_again_question_mark),
                    resources.getString(R.string.pitch_record_again_warning_msg),
                    resources.getString(R.string.pitch_record_again),
                    getString(R.string.general_cancel),
                    { requestRecordPermissions() })
            }

            PitchEvent.Type.LIKE -> {
                // event.data must be a Boolean, or the cast throws.
                val isLike = event.data as Boolean
                pitchViewModel.likeSubmission(isLike)
            }

            PitchEvent.Type.DELETE -> {
                HuddleUtils.showAlertWarningDialog(this,
                    getString(R.string.pitch_delete_confirm),
                    getString(R.string.exercise_delete_answer_confirm_message),
                    getString(R.string.general_delete),
                    getString(R.string.general_cancel),
                    { pitchViewModel.deleteSubmission() })
            }

            PitchEvent.Type.OPEN_SCORED_CRITERIA_DIALOG -> {
                // Throws if no submission has been loaded yet.
                val submission = pitchViewModel.submissionData.value!!
                val scoreCriterion = submission.scoreCriterion
                val scoreCriteriaBFD =
                    ScoreCriteriaDialogFragment.create(scoreCriterion)
                scoreCriteriaBFD.show(
                    supportFragmentManager, null
                )
            }

            PitchEvent.Type.TOGGLE_PRIVACY -> {
                val privacyToggled = event.data as Boolean
                pitchViewModel.setSubmissionPrivacy(privacyToggled)
            }

            PitchEvent.Type.SHARE_PITCH -> {
                // Uses a result launcher so a successful share refreshes the recipient list on
                // return.
                val sharePitchIntent = Intent(this, ShareMyPitchActivity::class.java)
                sharePitchIntent.putExtra(
                    "KEY_HUDDLE_MODULE_ID",
                    pitchViewModel.moduleId
                )
                sharePitchIntent.putExtra(
                    "KEY_SUBMISSION_ID",
                    pitchViewModel.submissionId
                )
                sharePitchWithRecipientsWithLauncher.launch(sharePitchIntent)
            }

            PitchEvent.Type.VIEW_ALL_SHARED_RECIPIENTS -> {
                // Started without a result callback, with a slide-up transition. Refreshing after
                // changes depends on the sticky SHARED_LIST_UPDATED event handled in
                // onSubmissionEvent.
                val addParticipantIntent = Intent(this, SharedWithListActivity::class.java)
                addParticipantIntent.putExtra(
                    "KEY_HUDDLE_MODULE_ID",
                    pitchViewModel.moduleId
                )
                addParticipantIntent.putExtra(
                    "KEY_SUBMISSION_ID",
                    pitchViewModel.submissionId
                )
                startActivity(addParticipantIntent)
                overridePendingTransition(R.anim.slide_up, R.anim.stay)
            }

            PitchEvent.Type.RETRY_UPLOAD -> pitchViewModel.retryUpload(this)
            PitchEvent.Type.SAVE_TO_DEVICE -> pitchViewModel.saveToDevice(this)

            PitchEvent.Type.LOAD_MORE_PITCH_GRADERS -> {
                pitchViewModel.getMoreGradersReviews(
                    pitchViewModel.moduleId,
                    pitchViewModel.submissionId
                )
            }

            PitchEvent.Type.VIEW_ALL_PITCH_GRADERS -> {
                showPitchGradersDialog()
            }

            PitchEvent.Type.VIEW_GRADER_SCORE_DETAIL -> {
                // event.data is the grader row index to expand and must be an Int.
                val expandAtIndex = event.data as Int
                showPitchGradersDialog(expandAtIndex)
            }

            PitchEvent.Type.PITCH_DELETE_REVIEW -> {
                loadModuleDetail()
            }

            else -> {
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSubmissionEvent(event: PitchEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        when (event.type) {
            PitchEvent.Type.SHARED_LIST_UPDATED -> {
                pitchViewModel.getSharedWithRecipients()
            }

            PitchEvent.Type.TOGGLE_PRIVACY -> {
                val toggled = event.data as Boolean
                // Updates the cached submission and the privacy toggle locally, without calling
                // setSubmissionPrivacy.
                pitchViewModel.submissionData.value?.setPrivate(toggled)
                pitchViewModel.onSubmissionPrivacyChanged.setValue(
                    Pair(true, toggled)
                )
            }

            else -> {
            }
        }
    }


    /**
     * The default -1 is used by VIEW_ALL_PITCH_GRADERS. VIEW_GRADER_SCORE_DETAIL passes the tapped
     * row index instead. Throws if submissionData has no value.
     */
    private fun showPitchGradersDialog(expandAtIndex: Int = -1) {
        val submissionId = pitchViewModel.submissionId
        val moduleId = pitchViewModel.moduleId
        val submission = pitchViewModel.submissionData.value!!
        val totalGradersScore = submission.displayGradersScore
        val pitchGradersBFD = HuddleEventPitchGradersDialogFragment
            .create(submissionId, moduleId, totalGradersScore, expandAtIndex)
        pitchGradersBFD.show(
            supportFragmentManager, null
        )
    }


    /**
     * Request Permissions
     */

    private fun requestRecordPermissions() {
        // With both permissions granted, recording opens at once. On API 23 and above, if a
        // rationale is due for either permission, the explanation dialog runs first and then
        // requests permissions. In all other cases permissions are requested directly.
        if (isRecordPermissionAllowed()) {
            openRecordScreen()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (shouldShowRequestPermissionRationale(
                Manifest.permission.CAMERA
            ) || shouldShowRequestPermissionRationale(
                Manifest.permission.RECORD_AUDIO
            ))
        ) {
            showExplainingRecordPermissionsDialog()
        } else {
            launchPermissionsRequest()
        }
    }

    /**
     * Display Dialog Explaining Why we need Camera and Mic permission
     */
    private fun showExplainingRecordPermissionsDialog() {
        // The dialog's button goes straight on to the system permission request.
        LayoutFactory.showErrorDialogWithCustomTitleCallback(
            this,
            getString(R.string.title_get_camera_and_microphone),
            getString(R.string.mesage_get_camera_and_microphone),
            DialogInterface.OnClickListener { _, _ -> launchPermissionsRequest() })
    }

    private fun launchPermissionsRequest() {
        // Both permissions are requested together, and the launcher callback checks that both were
        // granted.
        requestPermissionLauncher.launch(
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        )
    }

    private fun uploadVideo() {
        // The adapter is reset for the upload before the first progress state is shown.
        adapter?.startReUpload()

        val pitchUploadInfo = pitchViewModel.pitchUploadInfo!!
        displayUploadingInfo(pitchUploadInfo)
    }

    private fun displayUploadingInfo(pitchUploadInfo: VideoUploadInfo) {
        adapter?.onUploadingProgressChanged(pitchUploadInfo)
    }


    private fun isRecordPermissionAllowed(): Boolean {
        val cameraPermissionResult =
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val audioRecorderPermissionResult =
            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        // Recording needs both camera and microphone. Either one missing returns false.
        return cameraPermissionResult == PackageManager.PERMISSION_GRANTED && audioRecorderPermissionResult == PackageManager.PERMISSION_GRANTED
    }

    private fun openRecordScreen() {
        val module = pitchViewModel.module.value
        // With no module loaded, nothing happens and no message is shown.
        if (module != null) {
            val recordIntent = Intent(this, PitchModuleRecordActivity::class.java)
            recordIntent.putExtra(
                "KEY_HUDDLE_MODULE_ID",
                module.id
            )
            recordIntent.putExtra("KEY_PITCH_TITLE", module.moduleName)
            // The module id and name are passed so the record screen can name the pitch. Its
            // result returns through pitchRecorderLauncher.
            pitchRecorderLauncher.launch(recordIntent)
        }
    }

    /**
     * A sticky subscription with the default thread mode, so it runs on the thread that posted the
     * event.
     */
    @Subscribe(sticky = true)
    @Throws(JSONException::class)
    fun onEvent(event: CommentEvent) {
        // Removed first so the sticky event is not delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(event)
        if (event.type === CommentEvent.Type.SEEK_VIDEO_TO_POSITION) {
            // A local copy is captured so the delayed Runnable seeks on the same adapter even if
            // displayModuleDetails replaces the field. After the !! check it is non-null.
            val adapter = adapter
            val videoPosition = adapter!!.getMediaPosition()
            // Scrolls the media row into view, then seeks after the delay. event.data must be a
            // Long. If there is no media row, nothing happens.
            if (videoPosition != RecyclerView.NO_POSITION) {
                Utils.scrollToPosition(binding.rvContent,
                    videoPosition,
                    Constant.SCROLL_TO_POSITION_DELAY_MS,
                    Runnable {
                        adapter.seekMediaPlayerToPosition(
                            videoPosition,
                            event.data as Long
                        )
                    })
            }
        } else {
            reviewManager.handleEvent(event)
        }
    }

    @Subscribe(sticky = true)
    @Throws(JSONException::class)
    fun onEvent(event: CommentOptionEvent) {
        // Every comment option event is consumed and then passed to the review manager.
        EventBus.getDefault().removeStickyEvent(event)
        reviewManager.handleEvent(event)
    }

    override fun getModuleType(): String {
        // The type string this screen reports for its module.
        return "EventPitch"
    }
}
