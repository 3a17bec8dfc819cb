/*
 * An Android activity that shows an exercise module inside a huddle event and adds answer
 * submission, retakes, file attachments, attempt history and per-submission comments to the base
 * exercise screen. User actions arrive as ExerciseEvent objects on EventBus and onEvent routes
 * them to the adapter, the exercise view model or router calls. Results come back through the
 * LiveData observers set in observeViewModel, which push the submission into the adapter and
 * reload its comments. Submitting either creates the answer at once or first opens an upload
 * sheet, and the answer is then created when a FileUploadEvent arrives. Most ways of leaving the
 * screen first ask for confirmation when the adapter holds unsaved edits.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.models.FileUploadInfo
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.eventBus.ExerciseEvent
import com.ralrovex.saleshoodlib.models.eventBus.FileUploadEvent
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswer
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswerForm
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.ModuleCommentViewModel
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.AnswerDetailFragment
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.answereditor.HuddleExerciseAnswerEditorActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.historyanswers.ExerciseHistoryAnswersView
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.uploadview.UploadFilesBottomSheetDialog
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.EssayAnswerDetails
import com.ralrovex.saleshoodlib.utils.AlertDialogLayout
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.FileUtil
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HuddleEventModuleExerciseActivity : HuddleModuleExerciseActivity() {
    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which registerForActivityResult requires. The target row is read from
     * exerciseViewModel.fileSelectingAdapterPosition, which OPEN_FILE_PICKER sets just before
     * launching.
     */
    private val filePicker =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val uri = result.data?.data
                // The chooser accepts any type, so filtering happens here. Anything that is
                // neither image nor video shows a toast and leaves the row's current file
                // unchanged.
                if (!FileUtil.isImageFile(uri) && !FileUtil.isVideoFile(uri)) {
                    Utils.showShortToast(
                        this,
                        getString(R.string.text_file_is_not_supported_yet)
                    )
                    return@registerForActivityResult
                }
                exerciseAdapter.displaySelectedFile(
                    exerciseViewModel.fileSelectingAdapterPosition,
                    uri
                )
            }
        }
    /**
     * Assigned in onCreate, still before the activity starts, and must be set before any
     * EDIT_ANSWER event launches it.
     */
    private lateinit var editAnswerLauncher: ActivityResultLauncher<Intent>

    /**
     * The adapter check keeps this from touching an uninitialized exerciseAdapter, so it reports
     * false until the adapter exists.
     */
    private val isRetaking: Boolean
        get() = isAdapterInitialized() && exerciseAdapter.isRetaking

    override fun loadModuleDetail() {
        baseHuddleModuleEventViewModel!!.loadModuleDetail(
            false, "Exercise", true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        editAnswerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            if (it.resultCode == RESULT_OK) {
                // Only a RESULT_OK return from the editor refetches the latest answer. A cancelled
                // edit leaves the shown answer as it was.
                exerciseViewModel.getCurrentUserLatestExerciseAnswer(true)
            }
        }
    }

    override fun setRightActionBarButtons() {
        // nextModules may be null, and then a null label is passed for the right action button.
        val nextModule = baseHuddleModuleEventViewModel?.moduleEventManager?.nextModules
        setupNavRightActionBar(
            nextModule?.getDisplayedType(this, false),
            ContextCompat.getDrawable(this, R.drawable.ic_quickview_modules_list),
            ContextCompat.getDrawable(this, R.drawable.ic_participants),
            Utils.changeDrawableColor(
                ContextCompat.getDrawable(this, R.drawable.ic_arrow_right_white),
                ContextCompat.getColor(this, R.color.dark_blue_700)
            )
        )

        // button positions: 0 = other modules, 1 = participants, 2 = right action
        setNavRightActionListener(1) {
            // For individual exercises that hide other answers, the participants list stays closed
            // with the module's message until the user has submitted. Other exercises always open
            // it.
            val module = baseHuddleModuleEventViewModel!!.moduleEventManager.currentModule
            if (exerciseViewModel.isIndividual()) {
                if (module.isHideOtherExerciseAnswers) {
                    if (!module.isExerciseSubmitted) {
                        Utils.showShortToast(this, module.hideOtherExerciseAnswersMessage)
                        return@setNavRightActionListener
                    }
                }
            }
            SHRouterUtils.openExerciseParticipants(this, module.id)
        }

        setNavRightActionListener(2) {
            onActionBarRightButtonClicked()
        }

        setNavRightActionListener(
            0
        ) { showOtherModulesBtsDialog() }

        // Runs after all three listeners are attached, so visibility is set against a fully wired
        // action bar.
        updateActionBarRightActionVisibility()
    }

    override fun displayModuleDetails(module: Module) {
        super.displayModuleDetails(module)
        // Reassigned on every module display so the comment manager always writes into the current
        // list adapter.
        commentManager.adapter = adapter
        if (exerciseViewModel.isIndividual()) {
            // For individual exercises in joinable public huddles or modules that hide participant
            // activity, the participants button is removed rather than gated.
            if (module.canJoinPublicHuddle() || module.isHideOtherParticipantsActivities()) {
                hideNavRightButton(1)
            }
        }
        // When there is no submission, setting null fires the submission observer, which clears
        // the adapter's submission and removes all comments through getSubmissionComments(null).
        if (module.isExerciseSubmitted) {
            exerciseViewModel.getCurrentUserLatestExerciseAnswer()
        } else {
            exerciseViewModel.submission.value = null
        }
        // Requested on every display whether or not the user submitted. The result reaches the
        // summary through onCountParticipantsSubmissions.
        exerciseViewModel.getCountSubmissionsOfAllParticipants()
    }

    /**
     * The warning appears only when the adapter reports unsaved edits. Otherwise the retake is
     * cancelled immediately.
     */
    private fun confirmCancelRetake() {
        if (exerciseAdapter.isDataEditing()) {
            showLeaveExerciseWarningDialog({ cancelRetakeExercise() }, null)
        } else {
            cancelRetakeExercise()
        }
    }

    override fun closeScreen() {
        if (exerciseAdapter.isDataEditing()) {
            showLeaveExerciseWarningDialog({ super.closeScreen() }, {})
        } else {
            super.closeScreen()
        }
    }

    /**
     * A retake in progress takes priority, so back cancels the retake instead of leaving the
     * screen.
     */
    override fun onBackPressed() {
        if (exerciseAdapter.isRetaking) {
            confirmCancelRetake()
        } else {
            if (exerciseAdapter.isDataEditing()) {
                showLeaveExerciseWarningDialog({ super.onBackPressed() }, null)
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Restores the adapter to the last submission held by the view model and reloads that
     * submission's comments. When none is held, comments are cleared.
     */
    private fun cancelRetakeExercise() {
        val exerciseAnswerForm = exerciseViewModel.submission.value
        exerciseAdapter.cancelRetake(exerciseAnswerForm)
        getSubmissionComments(exerciseAnswerForm)
    }

    override fun observeViewModel(viewModel: BaseViewModel?) {
        super.observeViewModel(viewModel)
        exerciseViewModel.submission.observe(
            this,
        ) {
            exerciseAdapter.submission = it
            // The module LiveData must already hold a value when a submission is emitted, because
            // it is dereferenced with !!.
            exerciseAdapter.updateModuleProgress(exerciseViewModel.module.value!!)
            getSubmissionComments(it)
        }

        // A null value is ignored, so clearing the cache in onSubmissionEvent never opens the
        // sheet. A fetched, non-null list opens it.
        exerciseViewModel.attemptsTaken.observe(this) {
            if (it != null) {
                showAttemptHistoryBottomDialog()
            }
        }

        // A successful submit ends retake mode, clears the saving text and scrolls the list back
        // to its first row.
        exerciseViewModel.onExerciseAnswerSubmitted.observe(this) {
            exerciseAdapter.isRetaking = false
            exerciseAdapter.clearSavingText()
            Utils.smoothScrollToTopOfPosition(
                this,
                binding.rvContent,
                0,
                Constant.SCROLL_TO_POSITION_DELAY_MS,
                null
            )
        }

        exerciseViewModel.onExerciseAnswerLikesChanged.observe(this) {
            exerciseAdapter.updateCTAContent()
        }

        exerciseViewModel.onCountParticipantsSubmissions.observe(this) {
            exerciseAdapter.updateSummaryContent(it)
        }
    }

    override fun onActionBarRightButtonClicked() {
        if (exerciseAdapter.isDataEditing()) {
            showLeaveExerciseWarningDialog({ super.onActionBarRightButtonClicked() }, null)
        } else {
            super.onActionBarRightButtonClicked()
        }
    }

    /**
     * Leave confirmation without a title. The caller's action runs on confirm.
     */
    private fun showLeaveExerciseWarningDialog(onConfirm: () -> Unit, onCancel: (() -> Unit)? = null) {
        val binding = AlertDialogLayout.showConfirmDialog(this, onConfirm = onConfirm, onCancel = onCancel)

        binding.tvTitle.visibility = View.GONE
        binding.tvContent.text = resources.getString(R.string.exercise_leave_confirmation)
        binding.btnNegative.text = resources.getString(R.string.general_leave)
        binding.btnCancel.text = resources.getString(R.string.general_cancel)
    }

    private fun showDeleteAnswerWarningDialog(onConfirm: () -> Unit, onCancel: (() -> Unit)? = null) {
        val binding = AlertDialogLayout.showConfirmDialog(this, onConfirm = onConfirm, onCancel = onCancel)

        binding.tvTitle.text = resources.getString(R.string.exercise_delete_answer_confirm_title)
        binding.tvContent.text = resources.getString(R.string.exercise_delete_answer_confirm_message)
        binding.btnNegative.text = resources.getString(R.string.general_delete)
        binding.btnCancel.text = resources.getString(R.string.general_cancel)
    }

    /**
     * Both callers reach this only after checking or observing a non-null attemptsTaken, which the
     * !! below relies on.
     */
    private fun showAttemptHistoryBottomDialog() {
        val bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetQuickViewDialogTheme)
        val historyView = ExerciseHistoryAnswersView(this).apply {
            closeButton.setOnClickListener {
                bottomSheetDialog.dismiss()
            }

            val attemptsTaken = exerciseViewModel.attemptsTaken.value!!
            displayExerciseAnswers(attemptsTaken)
        }
        bottomSheetDialog.setContentView(historyView)
        bottomSheetDialog.show()
    }

    /**
     * Handles user actions from the exercise rows. Types not matched here fall through to the base
     * activity's handler.
     */
    @Subscribe
    override fun onEvent(event: ExerciseEvent) {
        when (event.type) {
            ExerciseEvent.Type.SHOW_ATTEMPTS_TAKEN -> {
                // A cached list opens at once. Otherwise the fetch result reaches the
                // attemptsTaken observer, which opens the sheet.
                if (exerciseViewModel.attemptsTaken.value != null) {
                    showAttemptHistoryBottomDialog()
                } else {
                    // load attempts taken
                    exerciseViewModel.getSubmittedAnswers()
                }
            }
            ExerciseEvent.Type.SHOW_ALL_SUBMISSIONS_OF_PARTICIPANTS -> {
                val module = baseHuddleModuleEventViewModel!!.moduleEventManager.currentModule
                if (exerciseViewModel.isIndividual()) {
                    if (module.isHideOtherExerciseAnswers) {
                        if (!module.isExerciseSubmitted) {
                            Utils.showShortToast(this, module.hideOtherExerciseAnswersMessage)
                            return
                        }
                    }
                }
                // Uses the same gate as the participants button, but opens the list with the
                // "submitted" argument.
                SHRouterUtils.openExerciseParticipants(
                    this,
                    module.id,
                    "submitted"
                )
            }

            ExerciseEvent.Type.RETRY -> {
                // Starts a fresh response, and passing null clears the previous submission's
                // comments from the list.
                exerciseAdapter.submitAnotherResponse()
                getSubmissionComments(null)
            }

            ExerciseEvent.Type.CANCEL_RETRY -> {
                confirmCancelRetake()
            }

            ExerciseEvent.Type.SUBMIT -> {
                Utils.hideSoftKeyboard(this)
                // When validation fails, nothing is uploaded or submitted.
                if (exerciseAdapter.validateAnswers()) {

                    // determine whether we need to upload any files
                    exerciseAdapter.retrieveFilesToUpload().apply {
                        // With files, the answer is created later in onEvent(FileUploadEvent)
                        // using the uploaded file info. Without files, it is composed with null
                        // and created now.
                        if (!isNullOrEmpty()) {
                            showUploadFilesBottomSheet(this)
                        } else {
                            exerciseViewModel.createAnswerForm(
                                exerciseAdapter.composeJsonObjectForSubmitting(
                                    null
                                )
                            )
                        }
                    }
                }
            }

            ExerciseEvent.Type.DELETE_FILE -> {
                // event.data must be the row's adapter position as an Int. Passing null empties
                // that row's file.
                val adapterPosition = event.data as Int
                exerciseAdapter.displaySelectedFile(adapterPosition, null)
            }

            ExerciseEvent.Type.OPEN_FILE_PICKER -> {
                // The row position is stored before launching so the picker callback knows which
                // row receives the file.
                exerciseViewModel.fileSelectingAdapterPosition = event.data as Int

                // Single selection of any openable content. Only image and video files are
                // accepted later, in the filePicker callback.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                filePicker.launch(
                    Intent.createChooser(
                        intent,
                        getString(R.string.text_select_file_to_upload)
                    )
                )
            }

            ExerciseEvent.Type.REVIEW_FILE -> {
                // A Uri is a file picked locally and not yet submitted, while a
                // HuddleExerciseAnswer is a stored answer. A Uri that is neither video nor image
                // opens nothing.
                if (event.data is Uri) {
                    val uri = event.data as Uri
                    if (FileUtil.isVideoFile(uri))
                        SHRouterUtils.openFullScreenVideo(this, uri)
                    else if (FileUtil.isImageFile(uri))
                        SHRouterUtils.openFullScreenImage(this, uri)
                } else if (event.data is HuddleExerciseAnswer) {
                    val contentType = (event.data as HuddleExerciseAnswer).contentType
                    val uri = (event.data as HuddleExerciseAnswer).genericFileUrl
                    // Stored answers are classified by content type: video, then image, then any
                    // file with a content render guide. Files matching none of these open nothing.
                    if (FileUtil.isVideoFile(contentType)) {
                        SHRouterUtils.openFullScreenVideo(
                            this,
                            (event.data as HuddleExerciseAnswer).getVideo()
                        )
                    } else if (FileUtil.isImageFile(contentType)) {
                        SHRouterUtils.openFullScreenImage(this, uri)
                    } else if ((event.data as HuddleExerciseAnswer).metadata.contentRenderGuide != null) {
                        SHRouterUtils.openURLContentDetail(
                            this,
                            (event.data as HuddleExerciseAnswer).previewFileUrl,
                            (event.data as HuddleExerciseAnswer).id,
                            (event.data as HuddleExerciseAnswer).metadata.contentRenderGuide!!
                        )
                    }
                }
            }

            ExerciseEvent.Type.DISPLAY_FULL_QUESTION_ANSWER_DETAIL -> {
                // event.data must be an EssayAnswerDetails. The detail fragment is shown without a
                // tag.
                val answerDetails = event.data as EssayAnswerDetails
                AnswerDetailFragment.newInstance(answerDetails)
                    .show(supportFragmentManager, null)
            }

            ExerciseEvent.Type.SHOW_SUBMISSION_DETAILS -> {
                // event.data carries the participant's user id as an Int. The module LiveData must
                // hold a value.
                val userId = event.data as Int
                SHRouterUtils.openExerciseSubmission(
                    this,
                    exerciseViewModel.module.value!!.id,
                    userId
                )
            }

            ExerciseEvent.Type.LIKE_ANSWER -> {
                // Likes whatever submission the adapter currently shows. A like with no submission
                // loaded fails on the !!.
                exerciseViewModel.likeAnswer(exerciseAdapter.submission!!)
            }

            ExerciseEvent.Type.EDIT_ANSWER -> {
                // The editor receives the module and the current submission under these keys. Both
                // values must be loaded. Its RESULT_OK triggers a refetch through
                // editAnswerLauncher.
                val intent =
                    Intent(this, HuddleExerciseAnswerEditorActivity::class.java).apply {
                        putExtra(
                            "Module",
                            exerciseViewModel.module.value!!
                        )
                        putExtra(
                            "HuddleExerciseAnswerForm",
                            exerciseViewModel.submission.value!!
                        )
                    }
                editAnswerLauncher.launch(intent)
            }

            ExerciseEvent.Type.DELETE_ANSWER -> {
                // Deletion starts only from the dialog's confirm action, and the deleting text is
                // passed to the view model.
                showDeleteAnswerWarningDialog(
                    onConfirm = {
                        exerciseViewModel.deleteAnswer(
                            getString(R.string.general_spinner_deleting)
                        )
                    },
                )
            }

            ExerciseEvent.Type.DOWNLOAD_FILE -> {
                // The extension passed to the download is derived from the answer's file name.
                val answer = event.data as HuddleExerciseAnswer
                FileUtil.downloadFile(
                    this,
                    answer.genericFileUrl,
                    answer.fileName,
                    FileUtil.getFileExtensionFromFileName(answer.fileName)
                )
            }

            else -> super.onEvent(event)
        }
    }

    /**
     * Every ExerciseEvent is delivered both here and to onEvent, because EventBus calls all
     * subscriber methods for a type. Only SUBMISSION_MODIFIED acts here. Removing the sticky event
     * first means it is handled once and not redelivered when the activity registers again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSubmissionEvent(event: ExerciseEvent) {
        EventBus.getDefault().removeStickyEvent(event)

        when (event.type) {
            ExerciseEvent.Type.SUBMISSION_MODIFIED -> {
                // Clearing the cache makes the next SHOW_ATTEMPTS_TAKEN refetch instead of showing
                // stale attempts. Because the observer ignores null, no sheet opens here.
                exerciseViewModel.attemptsTaken.value = null
                loadModuleDetail()
            }
            else -> {}
        }
    }

    private fun showUploadFilesBottomSheet(fileUploads: List<FileUploadInfo>) {
        // Shows the files to upload. The answer itself is created only when a FileUploadEvent
        // reaches onEvent below.
        UploadFilesBottomSheetDialog(
            fileUploads,
        )
            .show(supportFragmentManager, null)
    }

    @Subscribe
    fun onEvent(fileUploadEvent: FileUploadEvent) {
        // Composes the submission with the uploaded file info, which the no-file path passes as
        // null.
        exerciseViewModel.createAnswerForm(exerciseAdapter.composeJsonObjectForSubmitting(fileUploadEvent.fileUploads))
    }

    /**
     * Loads the comments of the given submission
     */
    private fun getSubmissionComments(submission: HuddleExerciseAnswerForm?) {
        // Visibility is decided by shouldShowCommentBox, which depends on submission and retake
        // state.
        updateCommentBoxVisibility()

        // Clearing first keeps an earlier submission's comments off screen. With null, the method
        // stops after clearing.
        adapter.removeAllComments()
        if (submission != null) {
            // ViewModelProviders returns the existing instance on later calls and ignores the
            // factory, so setup runs only once. After that, the comment view model is repointed by
            // writing the submission id into moduleId.
            if (!commentManager.isViewModelInitialized()) {
                setupCommentManager(submission.id)
            } else {
                commentManager.updateViewModel {
                    it.moduleId = submission.id
                }
            }
            commentManager.getComments()
        }
    }

    private fun setupCommentManager(submissionId: Int) {
        // The repository is scoped to the submission id, while the factory also receives the
        // current module, which must be loaded.
        val repo = ExerciseCommentRepo(submissionId)
        val factory = ParameterViewModelProviderFactory(exerciseViewModel.module.value!!, repo)
        val model = ViewModelProviders.of(this, factory)
            .get(ModuleCommentViewModel::class.java)

        commentManager.setup(
            adapter,
            model,
            canSubmitResponse,
            shouldShowSubComments
        )
    }

    override fun getModuleType(): String =
        "EventExercise"

    /**
     * Switching modules through quick navigation asks for confirmation when the adapter holds
     * unsaved edits.
     */
    override fun onQuickNavigationModuleSelected(module: Module) {
        if (exerciseAdapter.isDataEditing()) {
            showLeaveExerciseWarningDialog({ super.onQuickNavigationModuleSelected(module) }, null)
        } else {
            super.onQuickNavigationModuleSelected(module)
        }
    }

    override fun shouldShowComments(): Boolean {
        // Comments appear only for a submitted exercise outside a retake, and only if the base
        // class allows them. For example, a submitted exercise in the middle of a retake returns
        // false.
        return exerciseViewModel.isExerciseSubmitted() && !isRetaking && super.shouldShowComments()
    }

    /**
     * Uses the same submitted and not-retaking gate as shouldShowComments, and
     * getSubmissionComments calls this through updateCommentBoxVisibility.
     */
    override fun shouldShowCommentBox(): Boolean {
        return exerciseViewModel.isExerciseSubmitted() && !isRetaking && super.shouldShowCommentBox()
    }

    override fun screenName(): String {
        return "HuddleEventModuleExerciseActivity"
    }

}
