package com.ralrovex.shcomponents.views.rte

/**
 * Told when the send button of the rich text editor is tapped.
 */
interface IRTEToolbarClickListener {
    /**
     * @param htmlCommentContent the editor's content as trimmed HTML
     * @return true when the content is being submitted (the editor then shows it is submitting)
     */
    fun onSendButtonClicked(htmlCommentContent: String): Boolean
}
