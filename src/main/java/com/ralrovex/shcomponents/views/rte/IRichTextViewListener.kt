package com.ralrovex.shcomponents.views.rte

/**
 * Taps on the active parts of a RichTextView.
 */
interface IRichTextViewListener {
    /**
     * An inline timestamp (a moment of the media the comment is about, in milliseconds) was tapped.
     */
    fun onTimeStampClicked(seconds: Int)

    fun onMentionedUserClicked(userId: Int)

    fun onLinkClicked(url: String)
}
