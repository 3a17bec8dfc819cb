/*
 * Connects a comments view model to a module detail adapter. setup stores both along with two
 * flags and subscribes to ten view-model LiveData streams, so the results of comment requests come
 * back as adapter updates. User actions reach handleEvent as comment events or option events. They
 * become view-model calls, thread expansion, navigation, an options dialog, a delete confirmation,
 * or an edit screen whose result updates the comment. setup must run before anything that touches
 * viewModel or adapter, since both are lateinit.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.comments

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.heapanalytics.android.internal.HeapInternal
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.DialogDeleteCommentConfirmationBinding
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.CommentEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.ModuleCommentRepo
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.ModuleCommentViewModel
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models.CommentItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.views.CommentOptionEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.views.CommentOptionsDialog
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.views.EditCommentActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseModuleDetailAdapter
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.views.comments.CommentPayloadType
import org.json.JSONException
import java.util.LinkedList

/**
 * Class to manage the action of user in comments
 * all the common logic is handled in this class like user add a comment, user update a comment or delete a comment
 * subclass can inject logics they need
 */
open class CommentManager(private val activity: AppCompatActivity) {

    protected lateinit var viewModel: ModuleCommentViewModel

    /**
     * Lets callers check first, because getComments, addComment, updateViewModel and handleEvent
     * throw UninitializedPropertyAccessException when setup has not run.
     */
    fun isViewModelInitialized(): Boolean {
        return this::viewModel.isInitialized
    }

    lateinit var adapter: BaseModuleDetailAdapter

    /**
     * Forwarded unchanged to the adapter whenever comments or sub-comments are set or added;
     * protected so subclasses can read it.
     */
    protected var canSubmitResponse = false

    /**
     * When true, loading the top-level comments also starts one sub-comment request per comment,
     * as done in onCommentsGotten.
     */
    private var shouldShowSubComments = false


    fun setup(
        adapter: BaseModuleDetailAdapter,
        viewModel: ModuleCommentViewModel,
        canSubmitResponse: Boolean,
        shouldShowSubComments: Boolean
    ) {
        this.adapter = adapter
        this.viewModel = viewModel
        this.canSubmitResponse = canSubmitResponse
        this.shouldShowSubComments = shouldShowSubComments
        // Called only after both fields are assigned, because every observer dereferences adapter
        // or viewModel. Each call to setup registers another set of observers.
        observeViewModel()
    }


    /**
     * Hands the block the repository behind the view model, so callers can act on it without
     * reaching into viewModel themselves.
     */
    fun updateViewModel(block: (ModuleCommentRepo) -> Unit) {
        block(viewModel.moduleCommentRepo)
    }

    protected open fun observeViewModel() {
        // Observers are tied to the activity lifecycle, so they deliver only while it is started
        // and are removed when it is destroyed.
        viewModel.onCommentsGotten.observe(activity) {
            onCommentsGotten(it)
        }
        viewModel.onCommentAdded.observe(activity) {
            adapter.addComment(it, shouldShowSubComments, canSubmitResponse)
        }
        viewModel.onCommentUpdated.observe(activity) {
            adapter.updateComment(it, CommentPayloadType.COMMENT_CONTENT_CHANGED)
        }
        viewModel.onCommentDeleted.observe(activity) {
            // The adapter drops the row first; then the onCommentDeleted hook runs, which is empty
            // here and meant for subclasses.
            adapter.deleteComment(it)
            onCommentDeleted()
        }
        viewModel.onCommentLikeChanged.observe(activity) {
            adapter.updateComment(it, CommentPayloadType.COMMENT_LIKE_CHANGED)
        }
        viewModel.onSubCommentsGotten.observe(activity) {
            // The pair is unpacked by position into setSubComments together with the current reply
            // flag.
            adapter.setSubComments(it.first, it.second, canSubmitResponse)
        }
        viewModel.onSubCommentAdded.observe(activity) {
            adapter.addSubComment(it, canSubmitResponse)
        }
        viewModel.onSubCommentUpdated.observe(activity) {
            adapter.updateSubComment(it, CommentPayloadType.COMMENT_CONTENT_CHANGED)
        }
        viewModel.onSubCommentDeleted.observe(activity) {
            adapter.deleteSubComment(it.first, it.second)
        }
        viewModel.onSubCommentLikeChanged.observe(activity) {
            adapter.updateSubComment(it, CommentPayloadType.COMMENT_LIKE_CHANGED)
        }
    }

    fun getComments() {
        viewModel.getComments()
    }

    fun addComment(comment: String) {
        viewModel.addComment(comment)
    }

    @Throws(JSONException::class)
    fun handleEvent(event: Any) {
        // Events of any other type fall through and are ignored.
        when (event) {
            is CommentEvent -> {
                handleCommentEvent(event)
            }
            is CommentOptionEvent -> {
                handleCommentOptionEvent(event)
            }
        }
    }

    /**
     * Scans the adapter rows in order and keeps those whose data is a CommentItem with a comment
     * whose user gives isMe(userId) true. Rows of other types, or rows with a null comment or
     * user, never match. For example, with rows [header, comment A, comment B] where only B
     * matches, the result is B.
     */
    fun retrieveComment(userId: Int): HuddleExerciseComment? {
        val list = adapter.items.filter {
            val data = it.data
            if (data is CommentItem) {
                data.comment?.user?.isMe(userId) == true
            } else {
                false
            }
        }
        // With no match the result is null, which also keeps the first() call below from throwing.
        if (list.isEmpty())
            return null
        return (list.first().data as CommentItem).comment
    }

    @Throws(JSONException::class)
    private fun handleCommentEvent(event: CommentEvent) {
        // Each branch casts event.data to the type it expects without checking, so a mismatched
        // payload throws ClassCastException.
        when (event.type) {
            CommentEvent.Type.EXPAND_COMMENT_THREAD_TO_REPLY -> {
                val comment = event.data as HuddleExerciseComment
                adapter.expandCommentThread(comment.id)
                adapter.replyComment(comment)
            }
            CommentEvent.Type.EXPAND_COMMENT_THREAD -> {
                adapter.expandCommentThread(event.data as Int)
            }
            CommentEvent.Type.LIKE_COMMENT -> {
                val comment = event.data as HuddleExerciseComment
                // The current isLiked value decides the direction: a liked comment is unliked, any
                // other comment is liked.
                if (comment.isLiked) {
                    viewModel.unlikeComment(comment)
                } else {
                    viewModel.likeComment(comment)
                }
            }
            CommentEvent.Type.REPLY_COMMENT -> {
                // The pair gives the parent comment id and the reply text, in that order.
                val (commentId, content) = event.data as Pair<Int, String>
                viewModel.addSubComment(commentId, content)
            }
            CommentEvent.Type.REPLY_SUB_COMMENT -> {
                val comment = event.data as HuddleExerciseComment
                // Unlike EXPAND_COMMENT_THREAD_TO_REPLY, this starts a reply without expanding any
                // thread.
                adapter.replyComment(comment)
            }
            CommentEvent.Type.OPEN_USER_PROFILE -> {
                SHRouterUtils.openUserProfileActivity(activity, event.data as Int)
            }
            CommentEvent.Type.OPEN_LINK -> {
                Utils.openLinkByBrowser(event.data as String, activity)
            }
            CommentEvent.Type.SHOW_COMMENT_OPTIONS_DIALOG -> {
                val comment = event.data as HuddleExerciseComment
                val dialog = CommentOptionsDialog(comment)
                dialog.show(activity.supportFragmentManager, null)
            }
            // Seeking is done by the media screens in their own onEvent.
            CommentEvent.Type.SEEK_VIDEO_TO_POSITION -> {}
        }
    }

    private fun handleCommentOptionEvent(event: CommentOptionEvent) {
        // let only gives the comment a shorter name; both actions act on it.
        event.comment.let { comment ->
            when (event.action) {
                CommentOptionEvent.Action.EDIT -> {
                    handleEditingComment(comment)
                }
                CommentOptionEvent.Action.DELETE -> {
                    showDeleteCommentConfirmationDialog(comment)
                }
            }
        }
    }

    private fun showDeleteCommentConfirmationDialog(comment: HuddleExerciseComment) {
        val builder = AlertDialog.Builder(activity)
        val binding = DialogDeleteCommentConfirmationBinding.inflate(activity.layoutInflater)
        builder.setView(binding.root)
        val dialog = builder.create()
        // The background is set once the dialog is shown, when its window exists; a null window
        // leaves the default background.
        dialog.setOnShowListener {
            dialog.window?.setBackgroundDrawableResource(R.drawable.background_common_dialog)
        }
        dialog.show()
        // Both buttons dismiss the dialog before doing anything else, so a delete runs only once
        // per dialog.
        binding.btnCancel.setOnClickListener {
            HeapInternal.capture_android_view_View_OnClickListener_onClick(it)
            dialog.dismiss()
        }
        binding.btnDelete.setOnClickListener {
            HeapInternal.capture_android_view_View_OnClickListener_onClick(it)
            dialog.dismiss()
            // A normal comment is deleted by its id alone; a sub-comment also needs its parentId
            // so the view model and adapter can find it within its thread.
            if (comment.isNormalComment) {
                viewModel.deleteComment(comment.id)
            } else {
                viewModel.deleteSubComment(comment.parentId, comment.id)
            }

        }
    }


    protected open fun onCommentsGotten(comments: LinkedList<HuddleExerciseComment>) {
        // The comments go to the adapter before any sub-comment request, so each later
        // onSubCommentsGotten result has a parent row to attach to. Three comments, for example,
        // lead to three getSubComments calls.
        adapter.setComments(false, comments, shouldShowSubComments, canSubmitResponse)
        if (shouldShowSubComments) {
            comments.forEach {
                viewModel.getSubComments(it.id)
            }
        }
    }

    protected open fun handleEditingComment(comment: HuddleExerciseComment) {
        val intent = Intent(activity, EditCommentActivity::class.java)
        // The comment travels as a Parcelable extra under EXTRA_COMMENT, the same key the launcher
        // below reads back from the result.
        intent.putExtra("EXTRA_COMMENT", comment)
        editCommentLauncher.launch(intent)
    }

    protected open fun onCommentDeleted() {
    }

    /**
     * Registered while the object is being built, because an activity accepts result registrations
     * only before it starts. CommentManager therefore has to be constructed early, for example
     * during onCreate.
     */
    private val editCommentLauncher =
        activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK is handled, so a cancelled edit changes nothing. A missing result
                // intent or extra throws NullPointerException.
                val data = result.data!!
                val comment = data.getParcelableExtra<Parcelable>("EXTRA_COMMENT")!! as HuddleExerciseComment
                // Chooses between the two update calls by the same rule as delete: the parentId is
                // needed only for a sub-comment.
                if (comment.isNormalComment) {
                    viewModel.updateComment(comment.id, comment.message)
                } else {
                    viewModel.updateSubComment(comment.parentId, comment.id, comment.message)
                }

            }
        }

}
