/*
 * Carries one media event, tagged as either a fullscreen toggle or a full-slide toggle.
 */
package com.ralrovex.saleshoodlib.views.media

class MediaEventMessage constructor(val eventType: EventType) {
    enum class EventType {
        FullscreenToggle,
        FullSlideToggle,
    }
}
