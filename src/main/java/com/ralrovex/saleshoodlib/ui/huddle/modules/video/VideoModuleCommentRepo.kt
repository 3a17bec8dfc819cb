/*
 * Fetches, creates, edits and deletes a video module's comments and their replies, and likes or
 * unlikes comments, by forwarding each call to the app-wide communication service from AppManager.
 * The only state is moduleId, which is read at call time, so changing it redirects later calls.
 * Each operation passes its own tag constant and hands the caller's listener straight through, so
 * results and errors reach the caller only through that listener.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.video

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Vote
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.ModuleCommentRepo
import org.json.JSONObject
import java.util.LinkedList

/**
 * Repository for all calls related to manipulating comments in video module
 */
class VideoModuleCommentRepo(override var moduleId: Int) : ModuleCommentRepo {
    /**
     * There is one distinct tag per operation, passed as the first argument of the matching
     * service call.
     */
    companion object {
        private val TAG_MODULE_VIDEO_GET_COMMENTS = "TAG_MODULE_VIDEO_GET_COMMENTS"
        private val TAG_MODULE_VIDEO_ADD_COMMENT = "TAG_MODULE_VIDEO_ADD_COMMENT"
        private val TAG_MODULE_VIDEO_UPDATE_COMMENT =
                "TAG_MODULE_VIDEO_UPDATE_COMMENT"
        private val TAG_MODULE_VIDEO_DELETE_COMMENT =
                "TAG_MODULE_VIDEO_DELETE_COMMENT"
        private val TAG_MODULE_VIDEO_GET_SUB_COMMENTS =
                "TAG_MODULE_VIDEO_GET_SUB_COMMENTS"
        private val TAG_MODULE_VIDEO_ADD_SUB_COMMENT =
                "TAG_MODULE_VIDEO_ADD_SUB_COMMENT"
        private val TAG_MODULE_VIDEO_UPDATE_SUB_COMMENT =
                "TAG_MODULE_VIDEO_UPDATE_SUB_COMMENT"
        private val TAG_MODULE_VIDEO_DELETE_SUB_COMMENT =
                "TAG_MODULE_VIDEO_DELETE_SUB_COMMENT"
        private val TAG_MODULE_VIDEO_LIKE_COMMENT =
                "TAG_MODULE_VIDEO_LIKE_COMMENT"
        private val TAG_MODULE_VIDEO_UNLIKE_COMMENT =
                "TAG_MODULE_VIDEO_UNLIKE_COMMENT"
    }

    /**
     * Sends the module id as a string, and the listener receives the top-level comments as a
     * LinkedList.
     */
    override fun getComments(listener: DataResponseListener<LinkedList<HuddleExerciseComment>>) {
        AppManager.getInstance().commService.getHuddleEventVideoComment(TAG_MODULE_VIDEO_GET_COMMENTS, moduleId.toString(), listener)
    }

    /**
     * Only comment[0] is sent, as the "content" field. Extra elements are ignored, and an empty
     * array throws ArrayIndexOutOfBoundsException before any request. The module id goes as an Int
     * to the generic huddle event comment method, not a video-specific one.
     */
    override fun addComment(comment: Array<String>, listener: DataResponseListener<HuddleExerciseComment>) {
        val body = JSONObject()
        body.put("content", comment[0])
        AppManager.getInstance().commService.postHuddleEventComment(TAG_MODULE_VIDEO_ADD_COMMENT, moduleId, body, listener)
    }

    /**
     * Follows the same body rule as addComment, with commentId choosing the comment to overwrite.
     */
    override fun updateComment(commentId: Int, comment: Array<String>,
                               listener: DataResponseListener<HuddleExerciseComment>) {
        val body = JSONObject()
        body.put("content", comment[0])
        AppManager.getInstance().commService.updateHuddleEventComment(
                TAG_MODULE_VIDEO_UPDATE_COMMENT, moduleId, commentId, body, listener)
    }

    /**
     * Both ids are sent as strings, and the listener gets a Boolean outcome.
     */
    override fun deleteComment(commentId: Int, listener: DataResponseListener<Boolean>) {
        AppManager.getInstance().commService.deleteHuddleEventVideoComment(
                TAG_MODULE_VIDEO_DELETE_COMMENT, moduleId.toString(),
                commentId.toString(), listener)
    }

    /**
     * Replies are fetched per parent comment, keyed by the module id and the parent id as strings.
     */
    override fun getSubComments(commentId: Int, listener: DataResponseListener<LinkedList<HuddleExerciseComment>>) {
        AppManager.getInstance().commService.getHuddleEventVideoSubComment(
                TAG_MODULE_VIDEO_GET_SUB_COMMENTS, moduleId.toString(),
                commentId.toString(), listener)
    }

    /**
     * Unlike addComment, the reply text arrives as a plain String and is sent whole as "content".
     */
    override fun addSubComment(parentCommentId: Int, comment: String,
                               listener: DataResponseListener<HuddleExerciseComment>) {
        val body = JSONObject()
        body.put("content", comment)
        AppManager.getInstance().commService.postHuddleEventSubComment(
                TAG_MODULE_VIDEO_ADD_SUB_COMMENT, moduleId, parentCommentId, body, listener)
    }

    override fun updateSubComment(parentCommentId: Int, commentId: Int, comment: String,
                                  listener: DataResponseListener<HuddleExerciseComment>) {
        val body = JSONObject()
        body.put("content", comment)
        AppManager.getInstance().commService.updateHuddleEventSubComment(
                TAG_MODULE_VIDEO_UPDATE_SUB_COMMENT, moduleId, parentCommentId, commentId, body, listener)
    }

    /**
     * Needs both the parent id and the reply id to address the reply.
     */
    override fun deleteSubComment(parentCommentId: Int, commentId: Int, listener: DataResponseListener<Boolean>) {
        AppManager.getInstance().commService.deleteHuddleEventVideoSubComment(
                TAG_MODULE_VIDEO_DELETE_SUB_COMMENT, moduleId.toString(),
                parentCommentId.toString(), commentId.toString(), listener)
    }

    /**
     * moduleId is not sent. The comment's own type and id identify the target, and the listener
     * receives the resulting Vote.
     */
    override fun likeComment(comment: HuddleExerciseComment, listener: DataResponseListener<Vote>) {
        AppManager.getInstance().commService.voteUpHuddleEvent(
                TAG_MODULE_VIDEO_LIKE_COMMENT, comment.type, comment.id, listener)
    }

    /**
     * Mirrors likeComment with the same type and id keys, but calls the service's unvote method.
     */
    override fun unlikeComment(comment: HuddleExerciseComment, listener: DataResponseListener<Vote>) {
        AppManager.getInstance().commService.unVoteHuddleEvent(
                TAG_MODULE_VIDEO_UNLIKE_COMMENT, comment.type, comment.id, listener)
    }


}
