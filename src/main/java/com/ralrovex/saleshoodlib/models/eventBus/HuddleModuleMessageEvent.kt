/*
 * Event-bus message whose private EventType is read only through isCompleted and
 * justJoinedPublicHuddleEvent. The publicEventJoined factory builds the joined variant, and a
 * Completed event is built with the constructor.
 */
package com.ralrovex.saleshoodlib.models.eventBus

import com.ralrovex.saleshoodlib.models.ModuleEventManager

class HuddleModuleMessageEvent(private val eventType: EventType) {

    /**
     * Stays null unless the sender sets it after construction.
     */
    var moduleEventManager: ModuleEventManager? = null

    val isCompleted: Boolean get() = eventType == EventType.Completed

    fun justJoinedPublicHuddleEvent(): Boolean {
        return eventType == EventType.PublicEventJoined
    }

    enum class EventType {
        Completed,
        PublicEventJoined
    }

    companion object {
        fun publicEventJoined(): HuddleModuleMessageEvent {
            return HuddleModuleMessageEvent(EventType.PublicEventJoined)
        }
    }
}
