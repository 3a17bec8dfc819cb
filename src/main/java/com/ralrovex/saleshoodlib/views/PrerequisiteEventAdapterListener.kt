/*
 * Callback through which the prerequisite event adapter reports a tapped event.
 */
package com.ralrovex.saleshoodlib.views

import com.ralrovex.saleshoodlib.models.LPPrerequisiteEvent

interface PrerequisiteEventAdapterListener {

    fun onPrerequisiteEventItemClick(lpPrerequisiteEvent: LPPrerequisiteEvent)
}
