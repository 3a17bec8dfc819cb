/*
 * Shows a single exercise submission with its comment thread, and finishes at once unless both the
 * answer id and the huddle module id extras are present. Data arrives in a chain. The module
 * detail loads first. The module observer then fetches the answer. The submission observer builds
 * a new adapter, sets the title and loads the comments through CommentManager. While the screen is
 * started, EventBus events from the list drive previews, likes, edits, deletes, downloads and the
 * attempt history sheet. Leaving the screen posts a sticky modification event when the view model
 * reports a modified submission.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.submissiondetail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivityHuddleExerciseSubmissionDetailBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.mention.MentionInSubCommentListener
import com.ralrovex.saleshoodlib.mention.Mentions
import com.ralrovex.saleshoodlib.mention.RecyclerItemClickListener
import com.ralrovex.saleshoodlib.mention.UsersAdapter
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.eventBus.ExerciseEvent
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswer
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswerForm
import com.ralrovex.saleshoodlib.repo.HuddleModuleDetailRepositoryImplementation
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.CommentEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.ModuleCommentViewModel
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.views.CommentOptionEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.AnswerDetailFragment
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.comments.CommentManager
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.ExerciseCommentRepo
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.answereditor.HuddleExerciseAnswerEditorActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.historyanswers.ExerciseHistoryAnswersView
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.EssayAnswerDetails
import com.ralrovex.saleshoodlib.utils.AlertDialogLayout
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.FileUtil
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import com.ralrovex.shcomponents.views.rte.IRTEToolbarClickListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException

class HuddleExerciseSubmissionDetailActivity : BaseActivity() {
    private lateinit var binding: ActivityHuddleExerciseSubmissionDetailBinding

    private lateinit var exerciseViewModel: HuddleExerciseSubmissionViewModel
    private lateinit var commentManager: CommentManager
    /**
     * Only assigned in the branch where both extras exist. The other branch finishes and returns,
     * so nothing later in onCreate reads it unassigned.
     */
    private lateinit var editAnswerLauncher: ActivityResultLauncher<Intent>
    /**
     * Null until the first submission arrives, and replaced by a fresh adapter on every submission
     * emission.
     */
    private var adapter: HuddleExerciseSubmissionAdapter? = null
    private var mentionsInComment: Mentions? = null
    /**
     * Order matters here. The binding and commentManager must exist before the observers run, and
     * the result launcher is registered during onCreate, before the activity reaches STARTED, as
     * the Activity Result API requires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHuddleExerciseSubmissionDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        commentManager = CommentManager(this)
        if (intent.hasExtra("KEY_ANSWER_ID") && intent.hasExtra("KEY_HUDDLE_MODULE_ID")) {
            editAnswerLauncher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // Assumes every RESULT_OK return carries an Intent and would throw if the
                        // editor returned none.
                        val data: Intent = result.data!!
                        val updatedAnswer =
                            data.getParcelableExtra<HuddleExerciseAnswerForm>("HuddleExerciseAnswerUpdateKey")
                        // The flag is raised before the refetch. If the editor returned no form,
                        // the refetch uses id 0.
                        exerciseViewModel.submissionModified = true
                        exerciseViewModel.getExerciseAnswer(updatedAnswer?.id ?: 0)
                    }
                }
            // Built from nothing but the module id extra. The list is empty and the other
            // arguments are fixed literals.
            val moduleEventManager = ModuleEventManager(
                mutableListOf<Module>(),
                0,
                intent.getIntExtra("KEY_HUDDLE_MODULE_ID", 0),
                false,
                false
            )
            // The factory also gets the answer id extra, which defaults to -1. The view model
            // exposes it later as submissionId.
            exerciseViewModel = ViewModelProviders.of(
                this,
                ParameterViewModelProviderFactory(
                    moduleEventManager,
                    HuddleModuleDetailRepositoryImplementation(),
                    intent.getIntExtra("KEY_ANSWER_ID", -1)
                )
            ).get(HuddleExerciseSubmissionViewModel::class.java)

            // Observers are attached before the load is started, so the module emission that
            // triggers the answer fetch is seen.
            observeViewModel(exerciseViewModel)
            loadModuleDetail()
        } else {
            // The return also skips initCommentBox, which reads exerciseViewModel and the comment
            // box.
            finish()
            return
        }
        // Runs after loadModuleDetail was only requested, so the module value may still be null
        // when the editor key is built.
        initCommentBox()
    }

    private fun loadModuleDetail() {
        exerciseViewModel.loadModuleDetail(
            false,
            "Exercise",
            false
        )
    }

    /**
     * Ignores its parameter and always wires up exerciseViewModel.
     */
    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(exerciseViewModel)

        // First link of the load chain: every non-null module emission re-fetches the answer for
        // the id that came from the intent.
        exerciseViewModel.module.observe(this, { module ->
            if (module != null) {
                exerciseViewModel.getExerciseAnswer(exerciseViewModel.submissionId)
            }
        })
        // Second link of the chain. The non-null assertion on module relies on the module having
        // loaded before any answer fetch was triggered.
        exerciseViewModel.submission.observe(this, { submission ->
            if (submission != null) {
                val module = exerciseViewModel.module.value!!
                // A new adapter is built per emission. Comments are cleared and fetched again
                // below, and commentManager is pointed at the new adapter.
                adapter = HuddleExerciseSubmissionAdapter(
                    this,
                    module
                )

                binding.rvContent.adapter = adapter
                adapter?.submission = submission

                var user = submission.user
                val userManager = AppManager.getInstance().userManager
                // The title depends on whether the submission's author is the signed-in user, for
                // example "my submission" versus the generic exercise submission title.
                val screenTitle = if (user.isMe(userManager.user)) {
                    getString(R.string.huddle_my_submission)
                } else {
                    getString(R.string.exercise_submission)
                }
                this.setScreenTitle(screenTitle)
                // Scrolls back to the top after a delay and passes a no-op completion callback.
                Utils.scrollToPosition(
                    binding.rvContent,
                    0,
                    Constant.SCROLL_TO_POSITION_DELAY_MS,
                    Runnable { })
                commentManager.adapter = adapter!!
                getSubmissionComments(submission)
            }
        })

        // Pairs with SHOW_ATTEMPTS_TAKEN: when that handler has to fetch, the sheet opens here
        // once the history arrives.
        exerciseViewModel.attemptsTaken.observe(this, Observer {
            if (it != null) {
                showAttemptHistoryBottomDialog()
            }
        })

        // A like change only marks the submission modified and refreshes the call-to-action area;
        // the list is not rebuilt.
        exerciseViewModel.onExerciseAnswerLikesChanged.observe(this) {
            exerciseViewModel.submissionModified = true
            adapter?.updateCTAContent()
        }

        // After a delete the screen closes through onBackPressed, so its modification check runs
        // before finishing.
        exerciseViewModel.onAnswerDeleted.observe(this) {
            exerciseViewModel.submissionModified = true
            onBackPressed()
        }
    }

    override fun setupMenuItems() {
        super.setupMenuItems()

        setupNavLeftActionBar(
            null,
            Utils.changeDrawableColor(
                ContextCompat.getDrawable(this, R.drawable.ic_close),
                ContextCompat.getColor(this, R.color.dark_blue_700)
            )
        )

        // The close icon takes the same path as the system back button.
        setNavLeftActionListener {
            onBackPressed()
        }
    }

    /**
     * The event is posted sticky so a subscriber that registers after this screen closes still
     * receives it. The method finishes directly and does not call super.
     */
    override fun onBackPressed() {
        if (exerciseViewModel.mySubmissionModified) {
            EventBus.getDefault()
                .postSticky(ExerciseEvent(ExerciseEvent.Type.SUBMISSION_MODIFIED))
        }
        finish()
    }

    override fun onStart() {
        super.onStart()
        // Events are handled only between onStart and onStop. Sticky events posted while stopped
        // are delivered when the activity registers again.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Builds a new sheet on each call. Callers invoke it only when attemptsTaken holds a value,
     * which the non-null assertion relies on.
     */
    private fun showAttemptHistoryBottomDialog() {
        val dialog = BottomSheetDialog(this, R.style.BottomSheetQuickViewDialogTheme)
        val answerDataView = ExerciseHistoryAnswersView(this)

        answerDataView.closeButton.setOnClickListener {
            dialog.dismiss()
        }
        val answerHistory = exerciseViewModel.attemptsTaken.value!!
        answerDataView.displayExerciseAnswers(answerHistory)
        dialog.setContentView(answerDataView)
        dialog.show()
    }

    private fun showDeleteAnswerWarningDialog(
        onConfirm: () -> Unit,
        onCancel: (() -> Unit)? = null
    ) {
        // The shared confirm layout is created first, then its title, message and button texts are
        // replaced with the delete-specific strings.
        val binding = AlertDialogLayout.showConfirmDialog(
            this,
            onConfirm,
            onCancel
        )
        binding.apply {
            tvTitle.text = resources.getString(R.string.exercise_delete_answer_confirm_title)
            tvContent.text = resources.getString(R.string.exercise_delete_answer_confirm_message)
            btnNegative.text = resources.getString(R.string.general_delete)
            btnCancel.text = resources.getString(R.string.general_cancel)
        }
    }

    @Subscribe
    fun onEvent(event: ExerciseEvent) {
        when (event.type) {
            // Reuses cached attempt history when present. Otherwise it requests the current
            // participant's answers and lets the attemptsTaken observer open the sheet.
            ExerciseEvent.Type.SHOW_ATTEMPTS_TAKEN -> {
                if (exerciseViewModel.attemptsTaken.value != null) {
                    showAttemptHistoryBottomDialog()
                } else {
                    exerciseViewModel.getSubmittedAnswers(exerciseViewModel.currentParticipantId)
                }
            }
            ExerciseEvent.Type.REVIEW_FILE -> {
                // Open added files for preview based on their types

                if (event.data is Uri) {
                    // A Uri payload is matched by the file type of the Uri itself. A Uri that is
                    // neither video nor image opens nothing.
                    val fileUri = event.data as Uri
                    when {
                        // Video file
                        FileUtil.isVideoFile(fileUri) -> {
                            SHRouterUtils.openFullScreenVideo(this, fileUri)
                        }

                        // Image file
                        FileUtil.isImageFile(fileUri) -> {
                            SHRouterUtils.openFullScreenImage(this, fileUri)
                        }
                    }
                } else if (event.data is HuddleExerciseAnswer) {

                    // For an answer payload the content type selects the viewer. Video opens the
                    // answer's video field, image opens the generic file URL, and anything else
                    // needs a render guide.
                    val fileType = (event.data as HuddleExerciseAnswer).contentType
                    val fileUrl = (event.data as HuddleExerciseAnswer).genericFileUrl
                    when {
                        // Video file
                        FileUtil.isVideoFile(fileType) -> {
                            val videoUrl = (event.data as HuddleExerciseAnswer).video
                            SHRouterUtils.openFullScreenVideo(this, videoUrl)
                        }

                        // Image file
                        FileUtil.isImageFile(fileType) -> {
                            SHRouterUtils.openFullScreenImage(
                                this,
                                fileUrl
                            )
                        }

                        else -> {
                            (event.data as HuddleExerciseAnswer).metadata.also {
                                // Without a render guide the tap does nothing; with one the
                                // preview URL and answer id are passed along.
                                if (it.contentRenderGuide != null) {
                                    SHRouterUtils.openURLContentDetail(
                                        this,
                                        (event.data as HuddleExerciseAnswer).previewFileUrl,
                                        (event.data as HuddleExerciseAnswer).id,
                                        it.contentRenderGuide!!
                                    )
                                }
                            }

                        }
                    }
                }
            }

            ExerciseEvent.Type.DISPLAY_FULL_QUESTION_ANSWER_DETAIL -> {

                // The payload must be EssayAnswerDetails, or the cast throws.
                val answerDetails = event.data as EssayAnswerDetails
                val fragment: AnswerDetailFragment =
                    AnswerDetailFragment.newInstance(answerDetails)
                fragment.show(supportFragmentManager, null)
            }

            ExerciseEvent.Type.SHOW_SUBMISSION_DETAILS -> {
                // Loads a different answer into this screen. The submission observer then rebuilds
                // the adapter and reloads comments while the module stays the same.
                val answerId = event.data as Int
                exerciseViewModel.getExerciseAnswer(answerId)
            }

            ExerciseEvent.Type.LIKE_ANSWER -> {
                // Likes whatever submission the adapter currently shows, so it needs a submission
                // to have arrived first.
                exerciseViewModel.likeAnswer(adapter!!.submission!!)
            }

            ExerciseEvent.Type.EDIT_ANSWER -> {
                val intent = Intent(this, HuddleExerciseAnswerEditorActivity::class.java)
                // Sends both the module and the current form to the editor. The launcher callback
                // then refetches the answer the editor returns.
                intent.putExtra("Module", exerciseViewModel.module.value!!)
                intent.putExtra(
                    "HuddleExerciseAnswerForm",
                    exerciseViewModel.submission.value!!
                )
                editAnswerLauncher.launch(intent)
            }

            ExerciseEvent.Type.DELETE_ANSWER -> {
                // The delete request is sent only from the confirm callback. Cancelling leaves the
                // answer untouched.
                showDeleteAnswerWarningDialog(onConfirm = {
                    exerciseViewModel.deleteAnswer(getString(R.string.general_spinner_deleting))
                })
            }

            ExerciseEvent.Type.DOWNLOAD_FILE -> {
                val answer = event.data as HuddleExerciseAnswer
                // The extension passed to the download is derived from the answer's file name, not
                // from its content type.
                FileUtil.downloadFile(
                    this,
                    answer.genericFileUrl,
                    answer.fileName,
                    FileUtil.getFileExtensionFromFileName(answer.fileName)
                )
            }
            else -> {}
        }
    }

    private fun initCommentBox() {
        val editor = binding.commentBox.binding.richEditor
        // Draft text is remembered per module id. If the module has not loaded yet, the key ends
        // with an empty id.
        editor.setRememberedKey(
            "NewComment_module_id_${exerciseViewModel.module.value?.id ?: ""}"
        )
        editor.setRteToolbarListener(object : IRTEToolbarClickListener {
            // Returning true reports the send as handled. The keyboard is closed and focus cleared
            // before the comment is read and posted.
            override fun onSendButtonClicked(htmlCommentContent: String): Boolean {
                Utils.closeKeyboard(editor)
                editor.clearFocus()
                addNewComment()
                return true
            }
        })
        initCommentMention()
    }

    private fun initCommentMention() {
        val commentBoxBinding = binding.commentBox.binding
        // One listener object serves both as the suggestions listener and the query listener, and
        // it owns the users adapter shown in the mention list.
        val suggestionsListener =
            MentionInSubCommentListener(commentBoxBinding.layoutCommentBox)
        mentionsInComment =
            Mentions.Builder(this, commentBoxBinding.richEditor.editText).suggestionsListener(
                suggestionsListener
            )
                .queryListener(suggestionsListener)
                .build()
        suggestionsListener.usersAdapter =
            UsersAdapter(this)
        val recyclerView =
            commentBoxBinding.mentionsListLayout.mentionsList
        recyclerView.layoutManager =
            LinearLayoutManager(this)
        recyclerView.adapter = suggestionsListener.usersAdapter
        recyclerView.addOnItemTouchListener(
            RecyclerItemClickListener(
                this,
                RecyclerItemClickListener.OnItemClickListener { _, position ->
                    val user =
                        suggestionsListener.usersAdapter.getItem(position)
                    // A tap on a row with no user behind it is ignored. Otherwise the user is
                    // turned into a mention and inserted into the editor text.
                    if (user != null) {
                        val mention = Utils.getMention(user)
                        mentionsInComment?.insertMention(mention)
                    }
                })
        )
    }

    internal fun addNewComment() {
        val editor = binding.commentBox.binding.richEditor
        // The HTML is trimmed first, so input that is only whitespace is neither posted nor
        // cleared from the editor.
        val text = editor.htmlText.trim().toString()
        if (text.isNotEmpty()) {
            commentManager.addComment(text)
            // Clear input state
            editor.resetToDefault()
        }
    }

    private fun getSubmissionComments(submission: HuddleExerciseAnswerForm?) {
        // The comment box is shown and old comments are removed from the adapter before fetching,
        // so comments from a previous submission never mix in.
        binding.commentBox.visibility = View.VISIBLE
        adapter?.removeAllComments()
        if (submission != null) {
            // The first submission creates the comment view model. Later submissions, such as one
            // opened through SHOW_SUBMISSION_DETAILS, only switch its moduleId to the new
            // submission id.
            if (!commentManager.isViewModelInitialized()) {
                setupCommentManager(submission)
            } else {
                commentManager.updateViewModel {
                    it.moduleId = submission.id
                }
            }
            commentManager.getComments()
        }
    }

    private fun setupCommentManager(submission: HuddleExerciseAnswerForm) {
        // The repo is keyed to the first submission's id. The activity-scoped provider then
        // returns this same view model, which is why later changes go through updateViewModel.
        val repo = ExerciseCommentRepo(submission.id)
        val commentViewModel: ModuleCommentViewModel = ViewModelProviders.of(
            this,
            ParameterViewModelProviderFactory(
                exerciseViewModel.module.value!!,
                repo
            )
        ).get(ModuleCommentViewModel::class.java)
        // The flag passed third is true when the submission allows a response or allows joining a
        // public huddle.
        commentManager.setup(
            adapter!!,
            commentViewModel,
            (submission.canSubmitResponse() || submission.canJoinPublicHuddle()),
            false
        )
    }

    @Subscribe(sticky = true)
    @Throws(JSONException::class)
    fun onEvent(event: CommentEvent) {
        // The sticky event is removed before handling so it is not delivered again when onStart
        // registers next time.
        EventBus.getDefault().removeStickyEvent(event)
        commentManager.handleEvent(event)

    }

    @Subscribe(sticky = true)
    @Throws(
        JSONException::class
    )
    fun onEvent(event: CommentOptionEvent) {
        // Removed for the same reason as CommentEvent, then handed to the comment manager.
        EventBus.getDefault().removeStickyEvent(event)
        commentManager.handleEvent(event)
    }

    override fun screenName(): String {
        return "HuddleExerciseSubmissionDetailActivity"
    }
}
