package com.ralrovex.saleshoodlib.ui.huddle.modules.liveevent

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Vote
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.ModuleCommentRepo
import java.util.LinkedList
import org.json.JSONException
import org.json.JSONObject

/**
 * Comment operations for a live event module. Each call hands off to AppManager's commService with
 * its own tag, and the result comes back only through the listener.
 */
class LiveEventModuleCommentRepo(override var moduleId: Int) : ModuleCommentRepo {

    companion object {
        private const val TAG_MODULE_LIVE_EVENT_GET_COMMENTS = "TAG_MODULE_LIVE_EVENT_GET_COMMENTS"
        private const val TAG_MODULE_LIVE_EVENT_ADD_COMMENT = "TAG_MODULE_LIVE_EVENT_ADD_COMMENT"
        private const val TAG_MODULE_LIVE_EVENT_UPDATE_COMMENT = "TAG_MODULE_LIVE_EVENT_UPDATE_COMMENT"
        private const val TAG_MODULE_LIVE_EVENT_DELETE_COMMENT = "TAG_MODULE_LIVE_EVENT_DELETE_COMMENT"
        private const val TAG_MODULE_LIVE_EVENT_GET_SUB_COMMENTS = "TAG_MODULE_LIVE_EVENT_GET_SUB_COMMENTS"
        private const val TAG_MODULE_LIVE_EVENT_ADD_SUB_COMMENT = "TAG_MODULE_LIVE_EVENT_ADD_SUB_COMMENT"
        private const val TAG_MODULE_LIVE_EVENT_UPDATE_SUB_COMMENT = "TAG_MODULE_LIVE_EVENT_UPDATE_SUB_COMMENT"
        private const val TAG_MODULE_LIVE_EVENT_DELETE_SUB_COMMENT = "TAG_MODULE_LIVE_EVENT_DELETE_SUB_COMMENT"
        private const val TAG_MODULE_LIVE_EVENT_LIKE_COMMENT = "TAG_MODULE_LIVE_EVENT_LIKE_COMMENT"
        private const val TAG_MODULE_LIVE_EVENT_UNLIKE_COMMENT = "TAG_MODULE_LIVE_EVENT_UNLIKE_COMMENT"
    }

    /**
     * Get module comments
     * @param listener callback to either success or failure calls
     */
    override fun getComments(listener: DataResponseListener<LinkedList<HuddleExerciseComment>>) {
        // The module id goes to this call and to getLiveEventSubComment as a string, but to the
        // add, update and delete calls as an Int.
        AppManager.getInstance().commService.getLiveEventComments(TAG_MODULE_LIVE_EVENT_GET_COMMENTS, "$moduleId", listener)
    }

    /**
     * Add comment to the current module that you are picking
     * @param comment
     * @param listener callback to either success or failure calls
     */
    override fun addComment(comment: Array<String>, listener: DataResponseListener<HuddleExerciseComment>) {
        // Only the first element of the comment array is sent as "content", and any further
        // elements are ignored. An empty array throws ArrayIndexOutOfBoundsException before a
        // request is made.
        val commentBody= JSONObject().apply {
            put("content", comment[0])
        }
        AppManager.getInstance().commService.postLiveEventComment(TAG_MODULE_LIVE_EVENT_ADD_COMMENT, moduleId, commentBody, listener)
    }

    /**
     * Update comment on the current module that you are picking
     * @param commentId
     * @param comment
     * @param listener callback to either success or failure calls
     */
    override fun updateComment(commentId: Int, comment: Array<String>, listener: DataResponseListener<HuddleExerciseComment>) {
        // Same rule as addComment: only comment[0] is sent, and an empty array throws before the
        // request.
        val commentBody= JSONObject().apply {
            put("content", comment[0])
        }
        AppManager.getInstance().commService.updateLiveEventComment(TAG_MODULE_LIVE_EVENT_UPDATE_COMMENT, moduleId, commentId, commentBody, listener)
    }

    /**
     * Delete comment from the current  module that you are picking
     * @param commentId
     * @param listener callback to either success or failure calls
     */
    override fun deleteComment(commentId: Int, listener: DataResponseListener<Boolean>) {
        AppManager.getInstance().commService.deleteLiveEventComment(TAG_MODULE_LIVE_EVENT_DELETE_COMMENT, moduleId, commentId, listener)
    }

    /**
     * Get Sub Comment of a comment
     * for the current module that you are picking
     * @param commentId
     * @param listener callback to either success or failure calls
     */
    override fun getSubComments(commentId: Int, listener: DataResponseListener<LinkedList<HuddleExerciseComment>>) {
        // Both ids are turned into strings, for example moduleId 12 and commentId 345 become "12"
        // and "345".
        AppManager.getInstance().commService.getLiveEventSubComment(TAG_MODULE_LIVE_EVENT_GET_SUB_COMMENTS, "$moduleId", "$commentId", listener)
    }

    /**
     * Add Sub Comment to a comment
     * for the current module that you are picking
     * @param parentCommentId
     * @param comment
     * @param listener callback to either success or failure calls
     */
    @Throws(JSONException::class)
    override fun addSubComment(parentCommentId: Int, comment: String, listener: DataResponseListener<HuddleExerciseComment>) {
        // Sub-comments take a plain String, so unlike top-level comments there is no array
        // indexing here.
        val commentBody= JSONObject().apply {
            put("content", comment)
        }
        AppManager.getInstance().commService.postLiveEventSubComment(TAG_MODULE_LIVE_EVENT_ADD_SUB_COMMENT, moduleId, parentCommentId, commentBody, listener)
    }

    /**
     * Update Sub Comment of a comment
     * for the current module that you are picking
     * @param parentCommentId
     * @param commentId
     * @param comment
     * @param listener callback to either success or failure calls
     */
    override fun updateSubComment(parentCommentId: Int, commentId: Int, comment: String, listener: DataResponseListener<HuddleExerciseComment>) {
        val commentBody= JSONObject().apply {
            put("content", comment)
        }
        AppManager.getInstance().commService.updateLiveEventSubComment(TAG_MODULE_LIVE_EVENT_UPDATE_SUB_COMMENT, moduleId, parentCommentId, commentId, commentBody, listener)
    }

    /**
     * Delete Sub Comment of a comment
     * from the current module you are picking
     * @param parentCommentId
     * @param commentId
     * @param listener callback to either success or failure calls
     */
    override fun deleteSubComment(parentCommentId: Int, commentId: Int, listener: DataResponseListener<Boolean>) {
        AppManager.getInstance().commService.deleteLiveEventSubComment(TAG_MODULE_LIVE_EVENT_DELETE_SUB_COMMENT, moduleId, parentCommentId, commentId, listener)
    }

    /**
     * Like comment
     * @param comment
     * @param listener callback to either success or failure calls
     */
    override fun likeComment(comment: HuddleExerciseComment, listener: DataResponseListener<Vote>) {
        // The request is keyed by the comment's own type and id, not by moduleId, so the same call
        // serves any comment type.
        AppManager.getInstance().commService.voteUpHuddleEvent(TAG_MODULE_LIVE_EVENT_LIKE_COMMENT,comment.type, comment.id, listener)
    }

    /**
     * Unlike comment
     * @param comment
     * @param listener callback to either success or failure calls
     */
    override fun unlikeComment(comment: HuddleExerciseComment, listener: DataResponseListener<Vote>) {
        // Mirrors likeComment, with the same type and id keying and no moduleId.
        AppManager.getInstance().commService.unVoteHuddleEvent(TAG_MODULE_LIVE_EVENT_UNLIKE_COMMENT,comment.type, comment.id, listener)
    }

}
