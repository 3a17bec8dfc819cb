/*
 * Pairs a comment-screen action kind with an untyped payload, so a single callback can carry
 * likes, replies, link opens and video seeks.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments

class CommentEvent(
    val type: Type,
    val data: Any
) {
    enum class Type {
        LIKE_COMMENT,
        EXPAND_COMMENT_THREAD_TO_REPLY,
        EXPAND_COMMENT_THREAD,
        REPLY_COMMENT,
        REPLY_SUB_COMMENT,
        OPEN_USER_PROFILE,
        OPEN_LINK,
        SEEK_VIDEO_TO_POSITION,
        SHOW_COMMENT_OPTIONS_DIALOG,
    }
}
