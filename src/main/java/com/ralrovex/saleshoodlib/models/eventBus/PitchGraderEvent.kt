/*
 * Event-bus message whose private EventType is read through two boolean checks: one for loading
 * more graders and one for viewing all graders.
 */
package com.ralrovex.saleshoodlib.models.eventBus

class PitchGraderEvent(private val eventType: EventType) {

    fun loadMoreGradersEvent(): Boolean {
        return eventType == EventType.LoadMore
    }

    fun viewAllGradersEvent(): Boolean {
        return eventType == EventType.ViewAll
    }

    enum class EventType {
        LoadMore,
        ViewAll
    }
}
