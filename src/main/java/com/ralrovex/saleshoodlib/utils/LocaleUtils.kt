/*
 * Maps record or story type strings and numeric user roles to localized labels from string
 * resources. Any value that matches no case falls back to the generic story label or the
 * individual role label.
 */
package com.ralrovex.saleshoodlib.utils

import android.content.Context
import com.ralrovex.saleshoodlib.R

object LocaleUtils {
    fun textsForRecordType(context: Context, type: String): String {
        return when (type) {
            "DealWinMode" -> context.resources.getString(R.string.story_type_dealwin)
            "EmployeeRecognitionMode" -> context.resources.getString(R.string.story_type_recognition)
            else -> context.resources.getString(R.string.story_type_story)
        }
    }

    /**
     * Accepts both the mode identifiers and the spaced display names. textsForRecordType accepts
     * only the mode identifiers.
     */
    fun textsForStoryType(context: Context, type: String): String {
        return when (type) {
            "DealWinMode", "Deal Win" -> context.resources.getString(R.string.story_type_dealwin)
            "EmployeeRecognitionMode", "Employee Recognition" -> context.resources.getString(R.string.story_type_recognition)
            else -> context.resources.getString(R.string.story_type_story)
        }
    }

    /**
     * Only the manager and coach roles get their own labels.
     */
    fun textForUserRole(context: Context, userRole: Int): String {
        return when (userRole) {
            Constant.UserRole.ROLE_MANAGER -> context.resources.getString(R.string.user_profile_role_manager)
            Constant.UserRole.ROLE_COACH -> context.resources.getString(R.string.user_profile_role_coach)
            else -> context.resources.getString(R.string.user_profile_role_individual)
        }
    }
}
