/*
 * Wraps a nullable pitch in a mutable holder created through an empty constructor.
 */
package com.ralrovex.saleshoodlib.ui.pitch

import com.ralrovex.saleshoodlib.models.Pitch

class PitchDetailMessage {
  var pitch: Pitch? = null

  constructor()
}
