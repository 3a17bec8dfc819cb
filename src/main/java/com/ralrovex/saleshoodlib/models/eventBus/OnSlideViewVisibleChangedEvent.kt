/*
 * Event-bus message carrying the new visibility flag of the slide view.
 */
package com.ralrovex.saleshoodlib.models.eventBus

class OnSlideViewVisibleChangedEvent(val isVisible: Boolean)
