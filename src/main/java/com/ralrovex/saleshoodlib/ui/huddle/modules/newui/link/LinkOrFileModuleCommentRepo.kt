/*
 * Sends a link or file module's comment operations to the shared comment service, using moduleId
 * to pick the module and the service and entry strings to pick the endpoint. Listing, adding and
 * updating go through entryV2, and deleting goes through entryV1. Liking and unliking address the
 * comment itself by its type and id. Each call passes its own request tag along with the listener
 * that receives the parsed result.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Vote
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.ModuleCommentRepo
import org.json.JSONObject
import java.util.LinkedList

/**
 * moduleId is a var required by the interface, so any call made after it changes targets the new
 * module.
 */
class LinkOrFileModuleCommentRepo(override var moduleId: Int) : ModuleCommentRepo {
    override fun getComments(listener: DataResponseListener<LinkedList<HuddleExerciseComment>>) {
        AppManager.getInstance().commService.getNormalComment(
            moduleId,
            service,
            entryV2,
            TAG_MODULE_LINK_GET_COMMENTS,
            listener
        )
    }

    override fun addComment(
        comment: Array<String>,
        listener: DataResponseListener<HuddleExerciseComment>
    ) {
        // Only comment[0] is sent, wrapped as a content field in a new JSONObject. An empty array
        // throws before the service method is called.
        AppManager.getInstance().commService.addNormalComment(
            service,
            entryV2,
            moduleId,
            JSONObject().put("content", comment[0]),
            TAG_MODULE_LINK_ADD_COMMENT,
            listener
        )
    }

    override fun updateComment(
        commentId: Int,
        comment: Array<String>,
        listener: DataResponseListener<HuddleExerciseComment>
    ) {
        // This works like addComment, with commentId naming the comment to replace. moduleId,
        // service and entryV2 still select the endpoint.
        AppManager.getInstance().commService.updateNormalComment(
            service,
            entryV2,
            moduleId,
            commentId,
            JSONObject().put("content", comment[0]),
            TAG_MODULE_LINK_UPDATE_COMMENT,
            listener
        )
    }

    /**
     * The listener gets a Boolean outcome, not the deleted comment.
     */
    override fun deleteComment(commentId: Int, listener: DataResponseListener<Boolean>) {
        AppManager.getInstance().commService.deleteNormalComment(
            service,
            entryV1,
            moduleId,
            commentId,
            TAG_MODULE_LINK_DELETE_COMMENT,
            listener
        )
    }

    override fun likeComment(
        comment: HuddleExerciseComment,
        listener: DataResponseListener<Vote>
    ) {
        // This call uses neither moduleId nor the service and entry strings. The vote is keyed
        // only by comment.type and comment.id, and the listener receives a Vote.
        AppManager.getInstance().commService.voteUpHuddleEvent(
            TAG_MODULE_LINK_LIKE_COMMENT,
            comment.type,
            comment.id,
            listener
        )
    }

    override fun unlikeComment(
        comment: HuddleExerciseComment,
        listener: DataResponseListener<Vote>
    ) {
        // This mirrors likeComment with the unvote call, so the same comment.type and comment.id
        // must be set.
        AppManager.getInstance().commService.unVoteHuddleEvent(
            TAG_MODULE_LINK_UNLIKE_COMMENT,
            comment.type,
            comment.id,
            listener
        )
    }

    override fun addSubComment(
        parentCommentId: Int,
        comment: String,
        listener: DataResponseListener<HuddleExerciseComment>
    ) {
    }

    override fun deleteSubComment(
        parentCommentId: Int,
        commentId: Int,
        listener: DataResponseListener<Boolean>
    ) {
    }

    override fun getSubComments(
        commentId: Int,
        listener: DataResponseListener<LinkedList<HuddleExerciseComment>>
    ) {
    }

    override fun updateSubComment(
        parentCommentId: Int,
        commentId: Int,
        comment: String,
        listener: DataResponseListener<HuddleExerciseComment>
    ) {
    }

    companion object {
        private const val TAG_MODULE_LINK_GET_COMMENTS = "TAG_MODULE_LINK_GET_COMMENTS"
        private const val TAG_MODULE_LINK_UNLIKE_COMMENT = "TAG_MODULE_LINK_UNLIKE_COMMENT"
        private const val TAG_MODULE_LINK_LIKE_COMMENT = "TAG_MODULE_LINK_LIKE_COMMENT"
        private const val TAG_MODULE_LINK_UPDATE_COMMENT = "TAG_MODULE_LINK_UPDATE_COMMENT"
        private const val TAG_MODULE_LINK_DELETE_COMMENT = "TAG_MODULE_LINK_DELETE_COMMENT"
        private const val TAG_MODULE_LINK_ADD_COMMENT = "TAG_MODULE_LINK_ADD_COMMENT"

        private const val TAG_MODULE_LINK_GET_SUB_COMMENTS = "TAG_MODULE_LINK_GET_SUB_COMMENTS"
        private const val TAG_MODULE_LINK_ADD_SUB_COMMENT = "TAG_MODULE_LINK_ADD_SUB_COMMENT"
        private const val TAG_MODULE_LINK_UPDATE_SUB_COMMENT =
            "TAG_MODULE_LINK_UPDATE_SUB_COMMENT"
        private const val TAG_MODULE_LINK_DELETE_SUB_COMMENT =
            "TAG_MODULE_LINK_DELETE_SUB_COMMENT"
    }

    /**
     * This service name is shared by the list, add, update and delete calls, and the entry strings
     * below pick the path within it.
     */
    private val service: String = "HuddleEvent"
    // deleting still goes through the older entry
    private val entryV1: String = "EventLink"
    private val entryV2: String = "EventLinkV2"
}
