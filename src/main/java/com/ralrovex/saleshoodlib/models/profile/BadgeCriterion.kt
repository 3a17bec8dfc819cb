/*
 * Describes one badge requirement and classifies it by its type string with case-insensitive
 * checks, which combine into huddle-module and clickable tests.
 */
package com.ralrovex.saleshoodlib.models.profile

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.models.ContentMetadata

data class BadgeCriterion(
    @SerializedName("id")
    val programId: Int,
    @SerializedName("title")
    val programName: String,
    @SerializedName("isArchived")
    val isArchived: Boolean = false,
    @SerializedName("isDeleted")
    val isDeleted: Boolean = false,
    @SerializedName("type")
    val type: String,
    @SerializedName("huddleEventId")
    val huddleEventId: Int,
    @SerializedName("metadata")
    val metadata: ContentMetadata?
) {
    /**
     * Every check uses ignoreCase true, so onboarding and ONBOARDING also match.
     */
    fun isLearningPath() = type.equals("Onboarding", true)

    fun isHuddle() = type.equals("Huddle", true)

    /**
     * Both Story and Deal types count as stories.
     */
    fun isStory() = type.equals("Story", true) || type.equals("Deal", true)

    fun isMaterial() = type.equals("Material", true)

    fun isModuleVideo() = type.equals("EventVideo", true)

    fun isModuleExercise() = type.equals("EventExercise", true)

    fun isModulePlugin() = type.equals("EventPlugin", true)

    fun isModuleLink() = type.equals("EventLink", true)

    fun isModuleTest() = type.equals("EventTest", true)

    fun isModulePitch() = type.equals("EventPitch", true)

    /**
     * True for any of the six Event types; Huddle itself is not included.
     */
    fun isHuddleEventModule() = isModuleExercise() || isModuleLink() ||
            isModuleVideo() ||
            isModulePlugin() ||
            isModuleTest() || isModulePitch()

    /**
     * Example: type EventPitch makes this true through isHuddleEventModule; an unknown type
     * returns false.
     */
    fun isClickableCriterion() = isLearningPath() || isHuddle() || isStory() || isMaterial() || isHuddleEventModule()

    /**
     * A null metadata yields false rather than null.
     */
    fun isOpenHuddle() = metadata?.isOpenHuddle() == true
}
