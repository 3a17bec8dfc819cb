/*
 * Wraps whether a tag filter was initialized or updated; only the Updated value makes updated()
 * return true.
 */
package com.ralrovex.saleshoodlib.models.eventBus

open class TagFilterChangeEvent(private val eventType: TagFilterChangeEventType) {
    enum class TagFilterChangeEventType {
        Initialized,
        Updated
    }

    fun updated(): Boolean {
        return eventType == TagFilterChangeEventType.Updated
    }
}
