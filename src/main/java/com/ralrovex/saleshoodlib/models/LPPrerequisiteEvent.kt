/*
 * Immutable prerequisite record that extends Asset and exposes link again as externalLink.
 */
package com.ralrovex.saleshoodlib.models

data class LPPrerequisiteEvent(
    val onboardingEventId: String,
    val type: String,
    val completed: Boolean,
    val link: String
) : Asset() {

    val externalLink: String
        get() = link
}
