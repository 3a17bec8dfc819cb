/*
 * Declares the data access contract for a module's comments. Top-level comments and their replies
 * are fetched, created, edited and deleted, and likes are toggled, with each result reported
 * asynchronously through a DataResponseListener. Reply calls take the parent comment id alongside
 * the reply's own id.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments

import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Vote
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment

import java.util.LinkedList

import org.json.JSONException

interface ModuleCommentRepo {
    /**
     * None of the methods take a module id, so the target module comes from this property.
     */
    var moduleId: Int
    fun getComments(listener: DataResponseListener<LinkedList<HuddleExerciseComment>>)
    /**
     * Top-level comment text is passed as an array of strings, while reply text is a single
     * string.
     */
    fun addComment(
        comment: Array<String>, listener: DataResponseListener<HuddleExerciseComment>
    )

    fun updateComment(
        commentId: Int,
        comment: Array<String>,
        listener: DataResponseListener<HuddleExerciseComment>
    )

    fun deleteComment(commentId: Int, listener: DataResponseListener<Boolean>)

    fun getSubComments(
        commentId: Int,
        listener: DataResponseListener<LinkedList<HuddleExerciseComment>>
    )

    /**
     * Only this method declares JSONException, so its callers must handle it;
     * ModuleCommentViewModel.addSubComment passes it on.
     */
    @Throws(JSONException::class)
    fun addSubComment(
        parentCommentId: Int,
        comment: String,
        listener: DataResponseListener<HuddleExerciseComment>
    )

    fun updateSubComment(
        parentCommentId: Int,
        commentId: Int,
        comment: String,
        listener: DataResponseListener<HuddleExerciseComment>
    )

    fun deleteSubComment(
        parentCommentId: Int,
        commentId: Int,
        listener: DataResponseListener<Boolean>
    )

    fun likeComment(comment: HuddleExerciseComment, listener: DataResponseListener<Vote>)
    fun unlikeComment(comment: HuddleExerciseComment, listener: DataResponseListener<Vote>)

}
