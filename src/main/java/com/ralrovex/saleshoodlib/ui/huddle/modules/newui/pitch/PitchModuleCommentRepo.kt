/*
 * Handles pitch reviews and their sub-comments for one module submission: it loads, adds, edits,
 * deletes and votes through AppManager's commService and converts the pitch models into
 * HuddleExerciseComment with HuddleUtils. getComments fetches the reviews and caches each review's
 * sub-comments in reviewCommentsMap under the review id. getSubComments then serves those cached
 * sub-comments without a network call. It removes each entry as it reads it, so it only has data
 * after a getComments response has arrived, and only once per review until the next reload.
 * Network errors from every request are handed unchanged to the caller's listener.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Vote
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReview
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReviewComment
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReviews
import com.ralrovex.saleshoodlib.ui.huddle.HuddleUtils
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.ModuleCommentRepo

import java.util.LinkedList

import org.json.JSONArray

/**
 * moduleId and submissionId are mutable, and every request reads their current values, so changing
 * them points all later calls at another module or submission.
 */
class PitchModuleCommentRepo(override var moduleId: Int, var submissionId: Int) :
    ModuleCommentRepo {
    // Sub-comments of each loaded review, handed out once by getSubComments
    private val reviewCommentsMap: HashMap<Int, List<PitchModuleReviewComment>?> = HashMap()

    /**
     * The cache is cleared before the request is sent, so sub-comments from an earlier load are
     * gone even if this request fails or is cancelled.
     */
    override fun getComments(listener: DataResponseListener<LinkedList<HuddleExerciseComment>>) {
        reviewCommentsMap.clear()
        // Everything is fetched in one request, with 1 and DEFAULT_NUMBER_OF_REVIEWS as the paging
        // arguments, and no further pages are requested here.
        AppManager.getInstance().commService.getHuddleEventModulePitchReviews(
            TAG_MODULE_PITCH_GET_COMMENTS,
            moduleId.toString(),
            submissionId.toString(),
            1,
            DEFAULT_NUMBER_OF_REVIEWS,
            object : DataResponseListener<PitchModuleReviews> {
                override fun onResponse(result: PitchModuleReviews?) {
                    // A null result or a null reviews list gives an empty list rather than an
                    // error. The map fills the cache as a side effect while it converts. For
                    // example, reviews with ids 5 and 7 leave keys 5 and 7 in reviewCommentsMap.
                    // If an id repeats, the later review's comments replace the earlier ones.
                    val comments = if (result != null && result.reviews != null) {
                        result.reviews!!.map {
                            reviewCommentsMap[it.id] = it.comments
                            HuddleUtils.convertPitchModuleReviewToComment(it)
                        }
                    } else emptyList()
                    listener.onResponse(LinkedList(comments))
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    listener.onError(networkError, isCancelled)
                }

            }
        )
    }

    override fun addComment(
        comment: Array<String>,
        listener: DataResponseListener<HuddleExerciseComment>
    ) {
        // comment[0] is the review text and comment[1] must be a JSON array string of scores.
        // Invalid JSON throws JSONException and an array shorter than two throws an index
        // exception, both before any request is sent.
        val scores = JSONArray(comment[1])
        AppManager.getInstance().commService.postHuddlePitchEventReview(
            TAG_MODULE_PITCH_ADD_COMMENT,
            moduleId,
            submissionId,
            comment[0],
            scores,
            object : DataResponseListener<PitchModuleReview> {
                override fun onResponse(result: PitchModuleReview?) {
                    // A null review from the server is passed on as a null comment, not as
                    // onError.
                    listener.onResponse(
                        if (result != null) HuddleUtils.convertPitchModuleReviewToComment(
                            result
                        )
                        else null
                    )
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    listener.onError(networkError, isCancelled)
                }
            }
        )

    }

    override fun updateComment(
        commentId: Int,
        comment: Array<String>,
        listener: DataResponseListener<HuddleExerciseComment>
    ) {
        // This uses the same two-element format as addComment. commentId is the id of the review
        // being replaced.
        val scores = JSONArray(comment[1])
        AppManager.getInstance().commService.updateHuddlePitchEventReview(
            TAG_MODULE_PITCH_UPDATE_COMMENT,
            moduleId,
            submissionId,
            commentId,
            comment[0],
            scores,
            object : DataResponseListener<PitchModuleReview> {
                override fun onResponse(result: PitchModuleReview?) {
                    listener.onResponse(
                        if (result != null) HuddleUtils.convertPitchModuleReviewToComment(result)
                        else null
                    )
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    listener.onError(networkError, isCancelled)
                }

            }
        )
    }

    /**
     * The caller's listener is passed straight through, so its Boolean comes directly from the
     * server call.
     */
    override fun deleteComment(commentId: Int, listener: DataResponseListener<Boolean>) {
        AppManager.getInstance().commService.removeHuddlePitchEventReview(
            TAG_MODULE_PITCH_DELETE_COMMENT,
            moduleId,
            submissionId,
            commentId,
            listener
        )
    }

    override fun getSubComments(
        commentId: Int,
        listener: DataResponseListener<LinkedList<HuddleExerciseComment>>
    ) {
        // remove makes the cache one-shot: a second call for the same review returns an empty list
        // until getComments runs again. An unknown id also returns an empty list.
        val subComments = reviewCommentsMap.remove(commentId)
        val commentList = if (subComments != null) {
            subComments.map { HuddleUtils.convertPitchModuleReviewCommentToComment(it) }
        } else emptyList()
        // Each sub-comment is tagged with its review id so that consumers can nest it under the
        // right parent. For example, sub-comments of review 5 all get parentId 5.
        commentList.forEach {
            it.parentId = commentId
        }
        listener.onResponse(LinkedList(commentList))
    }

    override fun addSubComment(
        parentCommentId: Int,
        comment: String,
        listener: DataResponseListener<HuddleExerciseComment>
    ) {
        // parentCommentId is the id of the review the new sub-comment is attached to. The result
        // is converted with the sub-comment converter, not the review converter.
        AppManager.getInstance().commService.postHuddlePitchEventComment(
            TAG_MODULE_PITCH_ADD_SUB_COMMENT,
            moduleId,
            submissionId,
            parentCommentId,
            comment,
            object : DataResponseListener<PitchModuleReviewComment> {
                override fun onResponse(result: PitchModuleReviewComment?) {
                    listener.onResponse(
                        if (result != null) HuddleUtils.convertPitchModuleReviewCommentToComment(
                            result
                        )
                        else null
                    )

                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    listener.onError(networkError, isCancelled)
                }

            }
        )
    }

    override fun updateSubComment(
        parentCommentId: Int,
        commentId: Int,
        comment: String,
        listener: DataResponseListener<HuddleExerciseComment>
    ) {
        // The edited text replaces the existing sub-comment that commentId identifies, and the
        // result comes back converted as a sub-comment.
        AppManager.getInstance().commService.updateHuddlePitchEventComment(
            TAG_MODULE_PITCH_UPDATE_SUB_COMMENT,
            moduleId,
            submissionId,
            commentId,
            comment,
            object : DataResponseListener<PitchModuleReviewComment> {
                override fun onResponse(result: PitchModuleReviewComment?) {
                    listener.onResponse(
                        if (result != null) HuddleUtils.convertPitchModuleReviewCommentToComment(
                            result
                        )
                        else null
                    )
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    listener.onError(networkError, isCancelled)
                }

            }
        )
    }

    override fun deleteSubComment(
        parentCommentId: Int,
        commentId: Int,
        listener: DataResponseListener<Boolean>
    ) {
        // The result and any errors are forwarded unchanged to the caller's listener through a
        // wrapping listener.
        AppManager.getInstance().commService.removeHuddlePitchEventReview(
            TAG_MODULE_PITCH_DELETE_SUB_COMMENT,
            moduleId,
            submissionId,
            commentId,
            object : DataResponseListener<Boolean> {
                override fun onResponse(result: Boolean?) {
                    listener.onResponse(result)
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    listener.onError(networkError, isCancelled)
                }
            }
        )
    }

    override fun likeComment(
        comment: HuddleExerciseComment,
        listener: DataResponseListener<Vote>
    ) {
        // The comment's own type and id are sent, so this one call serves both reviews and
        // sub-comments. The listener receives the resulting Vote.
        AppManager.getInstance().commService.voteUpHuddleEvent(
            TAG_MODULE_PITCH_LIKE_COMMENT,
            comment.type,
            comment.id,
            listener
        )
    }

    override fun unlikeComment(
        comment: HuddleExerciseComment,
        listener: DataResponseListener<Vote>
    ) {
        // This mirrors likeComment and identifies the target by the comment's type and id.
        AppManager.getInstance().commService.unVoteHuddleEvent(
            TAG_MODULE_PITCH_UNLIKE_COMMENT,
            comment.type,
            comment.id,
            listener
        )
    }

    companion object {
        /**
         * This is the size passed to the single fetch in getComments, so at most this many reviews
         * are requested at once.
         */
        private const val DEFAULT_NUMBER_OF_REVIEWS = 10000
        /**
         * Each request kind gets its own tag, which is handed to commService with that call.
         */
        private const val TAG_MODULE_PITCH_GET_COMMENTS = "TAG_MODULE_PITCH_GET_COMMENTS"
        private const val TAG_MODULE_PITCH_ADD_COMMENT = "TAG_MODULE_PITCH_ADD_COMMENT"
        private const val TAG_MODULE_PITCH_DELETE_COMMENT = "TAG_MODULE_PITCH_DELETE_COMMENT"
        private const val TAG_MODULE_PITCH_UPDATE_COMMENT = "TAG_MODULE_PITCH_UPDATE_COMMENT"
        private const val TAG_MODULE_PITCH_ADD_SUB_COMMENT = "TAG_MODULE_PITCH_ADD_SUB_COMMENT"
        private const val TAG_MODULE_PITCH_UPDATE_SUB_COMMENT =
            "TAG_MODULE_PITCH_UPDATE_SUB_COMMENT"
        private const val TAG_MODULE_PITCH_DELETE_SUB_COMMENT =
            "TAG_MODULE_PITCH_DELETE_SUB_COMMENT"
        private const val TAG_MODULE_PITCH_LIKE_COMMENT = "TAG_MODULE_PITCH_LIKE_COMMENT"
        private const val TAG_MODULE_PITCH_UNLIKE_COMMENT = "TAG_MODULE_PITCH_UNLIKE_COMMENT"
    }


}
