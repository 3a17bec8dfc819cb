/*
 * Event-bus message for live-event actions, pairing a Type with optional untyped data.
 */
package com.ralrovex.saleshoodlib.models.eventBus

class LiveEventEvent(val type: Type, val data: Any? = null) {

    enum class Type {
        OPEN_LINK,
        ADD_TO_YOUR_CALENDAR,
        OPEN_ATTENDEE,
        FILTER_MY_TEAM
    }
}
