/*
 * Event-bus message carrying the Material whose name was changed.
 */
package com.ralrovex.saleshoodlib.models.eventBus

import com.ralrovex.saleshoodlib.models.Material

class MaterialNameChangedEvent(val material: Material)
