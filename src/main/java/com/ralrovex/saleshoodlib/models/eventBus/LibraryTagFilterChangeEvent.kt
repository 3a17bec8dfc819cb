/*
 * Library subclass of TagFilterChangeEvent that adds nothing, so subscribers can tell it apart
 * only by its class.
 */
package com.ralrovex.saleshoodlib.models.eventBus

class LibraryTagFilterChangeEvent(eventType: TagFilterChangeEvent.TagFilterChangeEventType) : TagFilterChangeEvent(eventType)
