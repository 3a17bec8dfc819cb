/*
 * Event-bus message carrying only the isDisabled flag for share-my-pitch.
 */
package com.ralrovex.saleshoodlib.models.eventBus

class DisableShareMyPitchEvent(val isDisabled: Boolean)
