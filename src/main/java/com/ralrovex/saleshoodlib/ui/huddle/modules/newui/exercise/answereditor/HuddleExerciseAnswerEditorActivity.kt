/*
 * Lets the user edit an already submitted exercise answer form for a module and returns the
 * updated answer to the calling activity. onCreate reads the Module and answer form from the
 * intent, builds the view model from them, then creates the list adapter and gives it the current
 * form. Actions from the adapter's rows arrive as EventBus events while the activity is started:
 * picking, previewing and removing files, and submitting. A submit is validated, then either sends
 * the update at once or first uploads pending files through a bottom sheet and sends the update
 * when the FileUploadEvent arrives. When the view model reports the update, a dialog is shown and
 * the activity finishes with RESULT_OK.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.answereditor

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivityBaseModuleContentBinding
import com.ralrovex.saleshoodlib.models.FileUploadInfo
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.eventBus.ExerciseEvent
import com.ralrovex.saleshoodlib.models.eventBus.FileUploadEvent
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswer
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswerForm
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.AnswerDetailFragment
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.uploadview.UploadFilesBottomSheetDialog
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.EssayAnswerDetails
import com.ralrovex.saleshoodlib.utils.AlertDialogLayout
import com.ralrovex.saleshoodlib.utils.FileUtil
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HuddleExerciseAnswerEditorActivity : BaseActivity() {

    companion object {
        /**
         * Extra key for the updated answer in the RESULT_OK intent built in observeViewModel;
         * callers read the result under this key.
         */
        const val HuddleExerciseAnswerUpdateKey = "HuddleExerciseAnswerUpdateKey"
    }

    lateinit var binding: ActivityBaseModuleContentBinding

    /**
     * Also holds fileSelectingAdapterPosition, which remembers the row that opened the file picker
     * until the picker's result comes back.
     */
    private lateinit var answerEditorViewModel: HuddleExerciseAnswerEditorViewModel
    /**
     * Set in displayModuleDetails; onBackPressed and onDestroy use it, so it must be assigned
     * during onCreate.
     */
    private lateinit var adapter: AnswerEditorExerciseModuleAdapter

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires. Cancelled results skip the block.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            // get the selected file's Uri from the result
            val data: Intent? = it.data
            val uri = data?.data
            // Only image and video files are accepted; the uri goes to the row saved in the view
            // model when the picker opened. Any other type shows a toast and leaves that row
            // unchanged.
            if (FileUtil.isImageFile(uri) || FileUtil.isVideoFile(uri)) {
                adapter.displaySelectedFile(answerEditorViewModel.fileSelectingAdapterPosition, uri)
            } else {
                Utils.showShortToast(this, getString(R.string.text_file_is_not_supported_yet))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseModuleContentBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        setScreenTitle(getString(R.string.general_edit))

        // Both extras are required; the !! throws if the caller left one out.
        val module = intent.getParcelableExtra<Module>("Module")!!
        val answerForm =
            intent.getParcelableExtra<HuddleExerciseAnswerForm>("HuddleExerciseAnswerForm")!!
        // The factory hands the module and form to the view model; ViewModelProviders returns the
        // same instance after a configuration change.
        answerEditorViewModel = ViewModelProviders.of(
            this, ParameterViewModelProviderFactory(
                module, answerForm
            )
        )[HuddleExerciseAnswerEditorViewModel::class.java]

        observeViewModel(answerEditorViewModel)

        displayModuleDetails(module)

        // Gives the adapter the existing answers to show; this must come after
        // displayModuleDetails because the adapter is created there.
        adapter.submission = answerForm
    }

    private fun displayModuleDetails(module: Module) {
        adapter = AnswerEditorExerciseModuleAdapter(this, module)
        binding.rvContent.adapter = adapter
    }

    override fun setupMenuItems() {
        super.setupMenuItems()
        // Shows a close icon on the left; its click goes through onBackPressed, so the
        // unsaved-edit warning still applies.
        setupNavLeftActionBar(null, ContextCompat.getDrawable(this, R.drawable.ic_close))
        // don't show back button on navigation bar
        setNavLeftActionListener {
            onBackPressed()
        }
    }

    override fun observeViewModel(viewModel: BaseViewModel?) {
        super.observeViewModel(viewModel)

        // The emitted value is the updated answer. It is cast to Parcelable for the extra, so it
        // must be Parcelable at runtime. The result is set only once the user dismisses the
        // dialog.
        answerEditorViewModel.onExerciseAnswerSubmitted.observe(this) {
            AlertDialogLayout.showSubmittedDialog(this) {
                // pass updated data back to previous activity
                setResult(RESULT_OK, Intent().putExtra(HuddleExerciseAnswerUpdateKey, it as Parcelable))
                finish()
            }.tvMessage.text = getString(R.string.general_edited_successfully)
        }
    }

    override fun onBackPressed() {
        // While the adapter reports edits in progress, leaving needs confirmation; the confirm
        // callback calls super directly, so the check is not run again.
        if (adapter.isDataEditing()) {
            showLeaveExerciseWarningDialog(onConfirm = {
                super.onBackPressed()
            })
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        adapter.clearSavingText()
        super.onDestroy()
    }

    /**
     * Overrides the one-argument form, so the call in onCreate lands here. It calls the
     * two-argument overload with the dark blue color, then puts the edit icon left of the title
     * text.
     */
    override fun setScreenTitle(screenTitle: String) {
        setScreenTitle(screenTitle, ContextCompat.getColor(this, R.color.dark_blue_700))

        val titleView = toolbar.findViewById<TextView>(R.id.tv_screentitle)
        titleView.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(this, R.drawable.ic_edit),
            null, null, null
        )
        titleView.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.small_x_space)
    }

    private fun showLeaveExerciseWarningDialog(onConfirm: () -> Unit, onCancel: (() -> Unit)? = null) {
        // onCancel defaults to null; only the texts of the shared confirm dialog are replaced
        // here.
        val binding = AlertDialogLayout.showConfirmDialog(this, onConfirm, onCancel)

        binding.tvTitle.text = resources.getString(R.string.exercise_leave_answer_editor_confirm_title)
        binding.tvContent.text = resources.getString(R.string.exercise_leave_answer_editor_confirm_message)
        binding.btnNegative.text = resources.getString(R.string.general_leave)
        binding.btnCancel.text = resources.getString(R.string.general_cancel)
    }

    //  Event Bus
    @Subscribe
    fun onEvent(event: ExerciseEvent) {
        // Events arrive only between onStart and onStop, since the activity registers with
        // EventBus there.
        when (event.type) {
            ExerciseEvent.Type.OPEN_FILE_PICKER -> {
                // The payload must be an Int row position; it is kept in the view model so the
                // filePicker callback knows which row to fill.
                answerEditorViewModel.fileSelectingAdapterPosition = event.data as Int
                val chooseFile = Intent(Intent.ACTION_GET_CONTENT)
                // Any MIME type may be picked here; images and videos are filtered only after
                // selection, in filePicker.
                chooseFile.type = "*/*"

                chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)

                chooseFile.addCategory(Intent.CATEGORY_OPENABLE)
                val intent = Intent.createChooser(chooseFile, getString(R.string.text_select_file_to_upload))
                filePicker.launch(intent)
            }
            ExerciseEvent.Type.REVIEW_FILE -> {
                // A Uri payload is classified by the uri itself, while an answer payload is
                // classified by its contentType. A Uri that is neither video nor image opens
                // nothing.
                if (event.data is Uri) {
                    val uri = event.data as Uri

                    if (FileUtil.isVideoFile(uri)) {
                        SHRouterUtils.openFullScreenVideo(this, uri)
                    } else if (FileUtil.isImageFile(uri)) {
                        SHRouterUtils.openFullScreenImage(this, uri)
                    }
                } else if (event.data is HuddleExerciseAnswer) {
                    val contentType = (event.data as HuddleExerciseAnswer).contentType
                    val fileUrl = (event.data as HuddleExerciseAnswer).genericFileUrl

                    // Videos open from the answer's video field and images from genericFileUrl;
                    // other types open URL content only when metadata has a contentRenderGuide,
                    // else nothing happens.
                    if (FileUtil.isVideoFile(contentType)) {
                        val videoUrl = (event.data as HuddleExerciseAnswer).video
                        SHRouterUtils.openFullScreenVideo(this, videoUrl)
                    } else if (FileUtil.isImageFile(contentType)) {
                        SHRouterUtils.openFullScreenImage(this, fileUrl)
                    } else {
                        val metadata = (event.data as HuddleExerciseAnswer).metadata

                        metadata.contentRenderGuide?.let {
                            SHRouterUtils.openURLContentDetail(
                                this, fileUrl, (event.data as HuddleExerciseAnswer).id, it
                            )
                        }
                    }
                }
            }
            ExerciseEvent.Type.DELETE_FILE -> {
                // Passing null to displaySelectedFile clears the file from that row.
                val adapterPosition = event.data as Int
                // remove file and update ui
                adapter.displaySelectedFile(adapterPosition, null)
            }
            ExerciseEvent.Type.SUBMIT -> {
                Utils.hideSoftKeyboard(this)

                if (adapter.validateAnswers()) {
                    val needUploadFiles = adapter.retrieveFilesToUpload()

                    // When files need uploading, the update waits for the bottom sheet and is sent
                    // from the FileUploadEvent handler. A null or empty list sends the update now
                    // with no uploads.
                    if (!needUploadFiles.isNullOrEmpty()) {
                        showUploadFilesBottomSheet(needUploadFiles)
                        return
                    }
                    answerEditorViewModel.updateAnswerForm(
                        adapter.composeJsonObjectForSubmitting(null),
                        getString(R.string.text_updating)
                    )
                }
            }
            ExerciseEvent.Type.DISPLAY_FULL_QUESTION_ANSWER_DETAIL -> {
                // The payload must be EssayAnswerDetails, or the cast throws.
                val data = event.data as EssayAnswerDetails
                AnswerDetailFragment.newInstance(data).show(supportFragmentManager, null)
            }
            else -> {}
        }
    }

    private fun showUploadFilesBottomSheet(uploads: List<FileUploadInfo>) {
        val modalBottomSheet = UploadFilesBottomSheetDialog(uploads)
        modalBottomSheet.show(supportFragmentManager, null)
    }

    @Subscribe
    fun onEvent(event: FileUploadEvent) {
        // Second half of a submit with files: event.fileUploads is passed where the direct path
        // passes null, so the composed JSON includes the uploaded files.
        answerEditorViewModel.updateAnswerForm(
            adapter.composeJsonObjectForSubmitting(event.fileUploads),
            getString(R.string.text_updating)
        )
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and unregistered in onStop, so events posted while the activity is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * The screen name is the class's simple name.
     */
    override fun screenName(): String = javaClass.simpleName

}
