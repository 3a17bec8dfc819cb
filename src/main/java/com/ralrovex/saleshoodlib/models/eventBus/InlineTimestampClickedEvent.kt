/*
 * Event-bus message carrying a clicked inline timestamp as whole seconds.
 */
package com.ralrovex.saleshoodlib.models.eventBus

class InlineTimestampClickedEvent(val timestampInSeconds: Int)
