/*
 * Carries a message type string; shouldLoadComments reports whether it equals LoadCommentEvent
 * ignoring case, so "loadcommentevent" also matches.
 */
package com.ralrovex.saleshoodlib.models.eventBus

class SubmissionReviewMessageEvent(private val messageType: String) {

    interface ReviewMessageType {
        companion object {
            const val LoadCommentEvent = "LoadCommentEvent"
        }
    }

    fun shouldLoadComments(): Boolean {
        return ReviewMessageType.LoadCommentEvent.equals(messageType, ignoreCase = true)
    }
}
