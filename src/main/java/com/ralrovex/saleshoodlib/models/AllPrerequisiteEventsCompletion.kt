/*
 * Immutable summary of one selected onboarding event's prerequisites in a learning path: how many
 * are complete, whether all are, and their ordered list.
 */
package com.ralrovex.saleshoodlib.models

import java.util.LinkedList

data class AllPrerequisiteEventsCompletion(
    val selectingOnboardingEventId: Int,
    val selectingOnboardingEventName: String,
    val learningPathName: String,
    val learningPathId: Int,
    val numberOfCompletePrerequisiteEvents: Int,
    val completeAllPrerequisiteEvents: Boolean,
    val prerequisiteEvents: LinkedList<LPPrerequisiteEvent>
)
