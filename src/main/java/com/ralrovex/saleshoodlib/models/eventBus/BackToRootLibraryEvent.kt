/*
 * Empty event-bus message class with no fields, so only its type carries information.
 */
package com.ralrovex.saleshoodlib.models.eventBus

class BackToRootLibraryEvent
