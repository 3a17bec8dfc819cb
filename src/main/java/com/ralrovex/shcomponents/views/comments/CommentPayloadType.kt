/*
 * Five kinds of change to a comment, one enum constant for each kind.
 */
package com.ralrovex.shcomponents.views.comments

enum class CommentPayloadType {
    COMMENT_LIKE_CHANGED,
    COMMENT_TOTAL_REPLY_CHANGED,
    COMMENT_CONTENT_CHANGED,
    SUB_COMMENT_VERTICAL_BOTTOM_BAR_CHANGED,
    REPLY_TO_A_COMMENT
}
