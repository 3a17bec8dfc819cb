/*
 * Carries one event type, whose only value requests the filter dialog.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants

class ParticipantEvent(
    val type: Type
) {
    enum class Type {
        SHOW_FILTER_DIALOG
    }
}
