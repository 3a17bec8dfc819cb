/*
 * Data-class event carrying an HTTP error code, so two events with the same code are equal.
 */
package com.ralrovex.saleshoodlib.models.eventBus

data class NetworkErrorEvent(val httpErrorCode: Int)
