/*
 * Drives the comment screen. After setParams supplies the module and repository, each public
 * method forwards a request to ModuleCommentRepo and, on success, tags the returned comments and
 * posts them to a matching SingleLiveEvent for the view. Top-level comments are tagged "Normal",
 * and replies are tagged "SubNormal" with their parent id; that tag later decides which like event
 * fires. Every listener extends SimpleDataResponseListener, so a network error becomes a toast
 * message instead. setParams must run first, because reading either lateinit property before it is
 * assigned throws.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments

import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.Vote
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

import java.util.LinkedList

import org.json.JSONException

class ModuleCommentViewModel : BaseParameterViewModel() {

    /** parameters*/
    lateinit var module: Module
    lateinit var moduleCommentRepo: ModuleCommentRepo

    /** LiveData*/
    val onCommentsGotten = SingleLiveEvent<LinkedList<HuddleExerciseComment>>()
    val onCommentAdded = SingleLiveEvent<HuddleExerciseComment>()
    val onCommentUpdated = SingleLiveEvent<HuddleExerciseComment>()
    /**
     * Emits only the id of the deleted comment, since the delete call returns just a success flag.
     */
    val onCommentDeleted = SingleLiveEvent<Int>()
    val onCommentLikeChanged = SingleLiveEvent<HuddleExerciseComment>()

    /**
     * Pairs the parent comment id with its replies so the view knows which thread to fill.
     */
    val onSubCommentsGotten = SingleLiveEvent<Pair<Int, LinkedList<HuddleExerciseComment>>>()
    val onSubCommentAdded = SingleLiveEvent<HuddleExerciseComment>()
    val onSubCommentUpdated = SingleLiveEvent<HuddleExerciseComment>()
    /**
     * The first value is the parent id and the second is the deleted reply's id.
     */
    val onSubCommentDeleted = SingleLiveEvent<Pair<Int, Int>>()
    val onSubCommentLikeChanged = SingleLiveEvent<HuddleExerciseComment>()


    /**
     * Expects params in a fixed order: index 0 is a Module and index 1 is a ModuleCommentRepo. A
     * shorter list fails the index lookup, and a wrong type fails the cast.
     */
    override fun setParams(params: List<Any>) {
        module = params[0] as Module
        moduleCommentRepo = params[1] as ModuleCommentRepo
    }

    fun getComments() {
        moduleCommentRepo.getComments(object : SimpleDataResponseListener<LinkedList<HuddleExerciseComment>>() {
            override fun onResponse(result: LinkedList<HuddleExerciseComment>?) {
                // A null result is ignored, so no event fires.
                result?.let { comments ->
                    for (comment in comments) {
                        // The tag marks these comments as top-level, so
                        // CommentLikesChangedListener later routes their like changes to
                        // onCommentLikeChanged.
                        comment.commentType = "Normal"
                    }
                    onCommentsGotten.value = comments
                }
            }
        })
    }

    fun addComment(comment: String) {
        val listener = object : SimpleDataResponseListener<HuddleExerciseComment>() {
            override fun onResponse(result: HuddleExerciseComment?) {
                result?.let {
                    it.commentType = "Normal"
                    onCommentAdded.value = it
                }
            }
        }
        // The single text is wrapped in a one-element array to fit the repository signature.
        moduleCommentRepo.addComment(arrayOf(comment), listener)
    }

    fun updateComment(commentId: Int, comment: String) {
        val listener = object : SimpleDataResponseListener<HuddleExerciseComment>() {
            override fun onResponse(result: HuddleExerciseComment?) {
                result?.let {
                    it.commentType = "Normal"
                    onCommentUpdated.value = it
                }
            }
        }
        moduleCommentRepo.updateComment(commentId, arrayOf(comment), listener)
    }

    fun deleteComment(commentId: Int) {
        moduleCommentRepo.deleteComment(commentId, object : SimpleDataResponseListener<Boolean>() {
            override fun onResponse(result: Boolean) {
                // A false result emits nothing, so the view keeps showing the comment.
                if (result) onCommentDeleted.value = commentId
            }
        })
    }

    fun getSubComments(commentId: Int) {
        moduleCommentRepo.getSubComments(
            commentId,
            object : SimpleDataResponseListener<LinkedList<HuddleExerciseComment>>() {
                override fun onResponse(result: LinkedList<HuddleExerciseComment>?) {
                    result?.let {
                        for (comment in it) {
                            comment.commentType = "SubNormal"
                            // The parent id is set from the argument that keyed the fetch, so each
                            // reply knows its thread.
                            comment.parentId = commentId
                        }
                        onSubCommentsGotten.value = Pair(commentId, result)
                    }
                }
            })
    }

    /**
     * A JSONException thrown by the repository is not caught here and reaches the caller.
     */
    @Throws(JSONException::class)
    fun addSubComment(parentCommentId: Int, comment: String) {
        moduleCommentRepo.addSubComment(
            parentCommentId,
            comment,
            object : SimpleDataResponseListener<HuddleExerciseComment>() {
                override fun onResponse(result: HuddleExerciseComment?) {
                    result?.let {
                        it.commentType = "SubNormal"
                        it.parentId = parentCommentId
                        onSubCommentAdded.value = it
                    }
                }
            })
    }

    fun updateSubComment(parentCommentId: Int, commentId: Int, comment: String) {
        moduleCommentRepo.updateSubComment(
            parentCommentId,
            commentId,
            comment,
            object : SimpleDataResponseListener<HuddleExerciseComment>() {
                override fun onResponse(result: HuddleExerciseComment?) {
                    result?.let {
                        it.parentId = parentCommentId
                        it.commentType = "SubNormal"
                        onSubCommentUpdated.value = it
                    }
                }
            })
    }

    fun deleteSubComment(parentCommentId: Int, commentId: Int) {
        moduleCommentRepo.deleteSubComment(
            parentCommentId,
            commentId,
            object : SimpleDataResponseListener<Boolean>() {

                override fun onResponse(result: Boolean) {
                    if (result) onSubCommentDeleted.value = Pair(parentCommentId, commentId)
                }
            })
    }

    fun likeComment(comment: HuddleExerciseComment) {
        // Each call gets a new listener holding this exact comment object, so the response updates
        // that instance in place.
        moduleCommentRepo.likeComment(comment, CommentLikesChangedListener(comment))
    }

    fun unlikeComment(comment: HuddleExerciseComment) {
        moduleCommentRepo.unlikeComment(comment, CommentLikesChangedListener(comment))
    }

    /**
     * Applies a returned Vote to the comment it was built with and emits that comment on a like
     * event. A commentType of "Normal" goes to onCommentLikeChanged; any other value goes to
     * onSubCommentLikeChanged.
     */
    inner class CommentLikesChangedListener(val comment: HuddleExerciseComment) :
        SimpleDataResponseListener<Vote>() {

        private val isNormalComment: Boolean
            get() = "Normal" == comment.commentType


        override fun onResponse(result: Vote?) {
            result?.let {
                comment.setLikes(it.total.toInt())
                comment.isLiked = it.isVoted
                if (isNormalComment) onCommentLikeChanged.value = comment
                else onSubCommentLikeChanged.value = comment

                comment.isLiked = it.isVoted
            }
        }
    }


    /**
     * Base class for every listener in this class: subclasses supply onResponse, and errors are
     * turned into a toast.
     */
    abstract inner class SimpleDataResponseListener<T> : DataResponseListener<T> {

        override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
            // When networkError is null, an empty message is posted. isCancelled is not read, so
            // cancelled and failed requests are handled alike.
            showToastMessage.value = networkError?.errorMessage ?: ""

        }
    }

}
