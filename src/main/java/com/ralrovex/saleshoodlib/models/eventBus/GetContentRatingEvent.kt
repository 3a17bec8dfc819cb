/*
 * Singleton event-bus message: because it is an object, every post shares one instance.
 */
package com.ralrovex.saleshoodlib.models.eventBus

object GetContentRatingEvent
