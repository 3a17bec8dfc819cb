/*
 * Singleton event-bus message: every post shares this one instance, which carries no payload.
 */
package com.ralrovex.saleshoodlib.models.eventBus

object RefreshLastWorkEvent
