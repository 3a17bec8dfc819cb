/*
 * Event-bus message that hands a ModuleEventManager to whichever subscriber handles it.
 */
package com.ralrovex.saleshoodlib.models.eventBus

import com.ralrovex.saleshoodlib.models.ModuleEventManager

class GoToNextModuleEvent(val moduleEventManager: ModuleEventManager)
