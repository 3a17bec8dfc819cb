/*
 * Implements ModuleCommentRepo for plugin modules by forwarding each operation to a matching
 * plugin-comment or vote call on AppManager's commService. Each call carries its own tag. Results
 * arrive asynchronously through the listener the caller passes in. The only state is moduleId,
 * which addresses comment and sub-comment calls. Like and unlike are keyed by the comment instead.
 * Some calls send ids as Int and others as String.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.plugin

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Vote
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.ModuleCommentRepo
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedList

/**
 * moduleId is a var, so changing it points every later call at that module.
 */
class PluginModuleCommentRepo(override var moduleId: Int) : ModuleCommentRepo {

    /**
     * Fetches the top-level comments on every call, with no caching, and the list arrives through
     * the listener.
     */
    override fun getComments(listener: DataResponseListener<LinkedList<HuddleExerciseComment>>) {
        AppManager.getInstance().commService.getHuddleEventPluginComment(
            TAG_MODULE_PLUGIN_GET_COMMENTS,
            moduleId.toString(),
            listener
        )
    }

    override fun addComment(comment: Array<String>, listener: DataResponseListener<HuddleExerciseComment>) {
        // add comment
        val requestBody = JSONObject()
        // Only the first array element is sent and any others are dropped. arrayOf("Great", "x")
        // posts {"content":"Great"}, while an empty array throws ArrayIndexOutOfBoundsException
        // before any request is made.
        requestBody.put("content", comment[0])
        AppManager.getInstance().commService.postHuddleEventPluginComment(
            TAG_MODULE_PLUGIN_ADD_COMMENT,
            moduleId,
            requestBody,
            listener
        )
    }

    override fun updateComment(
        commentId: Int,
        comment: Array<String>,
        listener: DataResponseListener<HuddleExerciseComment>
    ) {
        // update comment
        val requestBody = JSONObject()
        requestBody.put("content", comment[0])
        // Uses the same one-field body as addComment. The comment is addressed by module id and
        // comment id, both passed as Int.
        AppManager.getInstance().commService.updateHuddleEventPluginComment(
            TAG_MODULE_PLUGIN_UPDATE_COMMENT,
            moduleId,
            commentId,
            requestBody,
            listener
        )
    }

    /**
     * The ids are sent as strings here, unlike in add and update, and the listener receives a
     * Boolean rather than a comment.
     */
    override fun deleteComment(commentId: Int, listener: DataResponseListener<Boolean>) {
        // delete comment
        AppManager.getInstance().commService.deleteHuddleEventPluginComment(
            TAG_MODULE_PLUGIN_DELETE_COMMENT,
            moduleId.toString(),
            commentId.toString(),
            listener
        )
    }

    override fun getSubComments(
        commentId: Int,
        listener: DataResponseListener<LinkedList<HuddleExerciseComment>>
    ) {
        // Replies are listed per parent comment within this module.
        AppManager.getInstance().commService.getHuddleEventPluginSubComment(
            TAG_MODULE_PLUGIN_GET_SUB_COMMENTS,
            moduleId.toString(),
            commentId.toString(),
            listener
        )
    }

    /**
     * Declares JSONException so that Java callers see it as checked, since JSONObject.put can
     * throw it.
     */
    @Throws(JSONException::class)
    override fun addSubComment(
        parentCommentId: Int,
        comment: String,
        listener: DataResponseListener<HuddleExerciseComment>
    ) {
        // add sub comment
        val requestBody = JSONObject()
        // Takes a plain String, so the whole text is sent, unlike the array that addComment takes.
        requestBody.put("content", comment)
        AppManager.getInstance().commService.postHuddleEventPluginSubComment(
            TAG_MODULE_PLUGIN_ADD_SUB_COMMENT,
            moduleId,
            parentCommentId,
            requestBody,
            listener
        )
    }

    override fun updateSubComment(
        parentCommentId: Int,
        commentId: Int,
        comment: String,
        listener: DataResponseListener<HuddleExerciseComment>
    ) {
        // update sub comment
        val requestBody = JSONObject()
        requestBody.put("content", comment)
        // A sub-comment is addressed by module, parent and comment id together.
        AppManager.getInstance().commService.updateHuddleEventPluginSubComment(
            TAG_MODULE_PLUGIN_UPDATE_SUB_COMMENT,
            moduleId,
            parentCommentId,
            commentId,
            requestBody,
            listener
        )
    }

    override fun deleteSubComment(parentCommentId: Int, commentId: Int, listener: DataResponseListener<Boolean>) {
        // delete sub comment
        AppManager.getInstance().commService.deleteHuddleEventPluginSubComment(
            TAG_MODULE_PLUGIN_DELETE_SUB_COMMENT,
            moduleId.toString(),
            parentCommentId.toString(),
            commentId.toString(),
            listener
        )
    }

    /**
     * Likes are keyed by the comment's own type and id, and moduleId is not sent.
     */
    override fun likeComment(
        comment: HuddleExerciseComment,
        listener: DataResponseListener<Vote>
    ) {
        // like comment
        AppManager.getInstance().commService.voteUpHuddleEvent(
            TAG_MODULE_PLUGIN_LIKE_COMMENT,
            comment.type,
            comment.id,
            listener
        )
    }

    /**
     * Mirrors likeComment with the same keys, and the listener receives the resulting Vote.
     */
    override fun unlikeComment(
        comment: HuddleExerciseComment,
        listener: DataResponseListener<Vote>
    ) {
        // unlike comment
        AppManager.getInstance().commService.unVoteHuddleEvent(
            TAG_MODULE_PLUGIN_UNLIKE_COMMENT,
            comment.type,
            comment.id,
            listener
        )
    }

    /**
     * Each operation passes its own tag to commService, so requests from different operations
     * carry different tags.
     */
    companion object {
        private const val TAG_MODULE_PLUGIN_GET_COMMENTS =
            "TAG_MODULE_PLUGIN_GET_COMMENTS"
        private const val TAG_MODULE_PLUGIN_ADD_COMMENT =
            "TAG_MODULE_PLUGIN_ADD_COMMENT"
        private const val TAG_MODULE_PLUGIN_UPDATE_COMMENT =
            "TAG_MODULE_PLUGIN_UPDATE_COMMENT"
        private const val TAG_MODULE_PLUGIN_DELETE_COMMENT =
            "TAG_MODULE_PLUGIN_DELETE_COMMENT"
        private const val TAG_MODULE_PLUGIN_GET_SUB_COMMENTS =
            "TAG_MODULE_PLUGIN_GET_SUB_COMMENTS"
        private const val TAG_MODULE_PLUGIN_ADD_SUB_COMMENT =
            "TAG_MODULE_PLUGIN_ADD_SUB_COMMENT"
        private const val TAG_MODULE_PLUGIN_UPDATE_SUB_COMMENT =
            "TAG_MODULE_PLUGIN_UPDATE_SUB_COMMENT"
        private const val TAG_MODULE_PLUGIN_DELETE_SUB_COMMENT =
            "TAG_MODULE_PLUGIN_DELETE_SUB_COMMENT"
        private const val TAG_MODULE_PLUGIN_LIKE_COMMENT = "TAG_MODULE_PLUGIN_LIKE_COMMENT"
        private const val TAG_MODULE_PLUGIN_UNLIKE_COMMENT = "TAG_MODULE_PLUGIN_UNLIKE_COMMENT"
    }
}
