/*
 * Event-bus message carrying a pending-activity count as a plain integer.
 */
package com.ralrovex.saleshoodlib.models.eventBus

class PendingActivityCountEvent(val count: Int)
