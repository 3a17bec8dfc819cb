/*
 * Contract a comment view reads from: the commenter, content, date and like state, with counts
 * given as display strings. It also holds sub-comment, expand, show-all and submit state that
 * callers can set. canSubmit is nullable, so it has a third, unset value.
 */
package com.ralrovex.shcomponents.views.comments

interface ICommentModel {
    fun commenterName(): String
    fun commenterAvatarUrl(): String
    fun commentContent(): String
    fun commentedDate(): String

    val isCommentLiked: Boolean

    fun numberOfLikes(): String
    fun numberOfReply(): String

    fun getFirstComment(): ICommentModel?
    fun setSubComments(subComments: List<ICommentModel>?)
    fun getNumberOfSubComments(): Int
    val isCommentExpanded: Boolean
    fun getShowAllComments(): Boolean
    fun setShowAllComments(showAllComments: Boolean)
    fun setCommentExpanded(expanded: Boolean)
    fun getCanSubmit(): Boolean?
    fun setCanSubmit(canSubmit: Boolean?)
}
