/*
 * Event posted on the EventBus to move the slide pager forward, back, or to a video position.
 */
package com.ralrovex.saleshoodlib.views.slides

class SlideChangeEvent(val eventType: String, val videoPositionInSecond: Long = 0) {
    companion object {
        const val NextSlideEvent = "NextSlideEvent"
        const val PreviousSlideEvent = "PreviousSlideEvent"
        const val VideoPositionEvent = "VideoPositionEvent"
    }
}
