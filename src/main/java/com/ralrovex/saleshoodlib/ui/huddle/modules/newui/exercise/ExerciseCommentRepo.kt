/*
 * Implements ModuleCommentRepo for comments on an exercise answer by forwarding each call to
 * AppManager's commService with a fixed per-operation request tag. The stored moduleId is used as
 * the answer id in every answer-scoped request. Results reach callers only through the
 * DataResponseListener they pass in. The list, add, update and delete requests are scoped to the
 * answer; like and unlike are keyed by the comment alone.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Vote
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.ModuleCommentRepo

import java.util.LinkedList

import org.json.JSONObject

class ExerciseCommentRepo(override var moduleId: Int) : ModuleCommentRepo {

    /**
     * Each operation passes its own tag to commService, so requests of different kinds carry
     * distinct tags.
     */
    companion object {
        private const val TAG_MODULE_EXERCISE_ADD_COMMENT = "TAG_MODULE_EXERCISE_ADD_COMMENT"
        private const val TAG_MODULE_EXERCISE_UPDATE_COMMENT = "TAG_MODULE_EXERCISE_UPDATE_COMMENT"
        private const val TAG_MODULE_EXERCISE_DELETE_COMMENT = "TAG_MODULE_EXERCISE_DELETE_COMMENT"
        private const val TAG_MODULE_EXERCISE_LIKE_COMMENT = "TAG_MODULE_EXERCISE_LIKE_COMMENT"
        private const val TAG_MODULE_EXERCISE_UNLIKE_COMMENT = "TAG_MODULE_EXERCISE_UNLIKE_COMMENT"

        private const val TAG_MODULE_EXERCISE_GET_COMMENTS = "TAG_MODULE_EXERCISE_GET_COMMENTS"
    }

    /**
     * The answer id is simply moduleId; for example, moduleId 42 is sent as "42" in getComments
     * and as the Int 42 in the other answer calls.
     */
    private fun getAnswerId() = moduleId

    override fun getComments(listener: DataResponseListener<LinkedList<HuddleExerciseComment>>) {
        // The answer id is passed here as a String, whereas add, update and delete pass it as an
        // Int.
        AppManager.getInstance().commService.getHuddleEventExerciseAnswerFormNormalComment(TAG_MODULE_EXERCISE_GET_COMMENTS,
                answerId = getAnswerId().toString(),
                callback = listener)
    }

    override fun addComment(comment: Array<String>, listener: DataResponseListener<HuddleExerciseComment>) {
        // Only comment[0] is sent, so extra elements are ignored and an empty array throws
        // ArrayIndexOutOfBoundsException; "Nice" becomes {"content":"Nice"}.
        val commentRequestBody = JSONObject().apply {
            put("content", comment[0])
        }

        AppManager.getInstance().commService.postHuddleEventAnswerComment(TAG_MODULE_EXERCISE_ADD_COMMENT,
                answerId = getAnswerId(),
                commentRequestBody = commentRequestBody,
                callback = listener)
    }

    override fun updateComment(commentId: Int, comment: Array<String>, listener: DataResponseListener<HuddleExerciseComment>) {
        // Same body shape as addComment; commentId selects which comment under the answer is
        // replaced.
        val commentRequestBody = JSONObject().apply {
            put("content", comment[0])
        }

        AppManager.getInstance().commService.updateHuddleEventAnswerComment(TAG_MODULE_EXERCISE_UPDATE_COMMENT,
                answerId = getAnswerId(),
                commentId = commentId,
                commentRequestBody = commentRequestBody,
                listener = listener)
    }

    override fun addSubComment(parentCommentId: Int, comment: String, listener: DataResponseListener<HuddleExerciseComment>) {

    }

    /**
     * The Boolean result arrives through the listener.
     */
    override fun deleteComment(commentId: Int, listener: DataResponseListener<Boolean>) {
        AppManager.getInstance().commService.deleteHuddleEventExerciseAnswerComment(TAG_MODULE_EXERCISE_DELETE_COMMENT,
                answerId = getAnswerId(),
                commentId = commentId,
                callback = listener)
    }

    override fun deleteSubComment(parentCommentId: Int, commentId: Int, listener: DataResponseListener<Boolean>) {

    }

    override fun updateSubComment(parentCommentId: Int, commentId: Int, comment: String, listener: DataResponseListener<HuddleExerciseComment>) {

    }

    override fun likeComment(comment: HuddleExerciseComment, listener: DataResponseListener<Vote>) {
        // Votes are keyed by comment.type and comment.id, so moduleId plays no part in like or
        // unlike.
        AppManager.getInstance().commService.voteUpHuddleEvent(TAG_MODULE_EXERCISE_LIKE_COMMENT, comment.type, comment.id, listener)
    }

    override fun unlikeComment(comment: HuddleExerciseComment, listener: DataResponseListener<Vote>) {
        AppManager.getInstance().commService.unVoteHuddleEvent(TAG_MODULE_EXERCISE_UNLIKE_COMMENT, comment.type, comment.id, listener)
    }

    override fun getSubComments(commentId: Int, listener: DataResponseListener<LinkedList<HuddleExerciseComment>>) {

    }
}
