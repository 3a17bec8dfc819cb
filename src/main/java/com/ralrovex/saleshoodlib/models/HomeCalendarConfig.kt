/*
 * Bundles fixed display options for a home calendar view: the empty-state text, the progress label
 * and a set of flags. The flags are private constructor values read only through the should
 * functions, and none can change after construction.
 */
package com.ralrovex.saleshoodlib.models

import android.text.SpannableString

class HomeCalendarConfig(
    val noEventText : SpannableString,
    private val shouldCustomDueDateColor : Boolean,
    private val shouldShowHostAndDueDate : Boolean,
    val progressText: String,
    private val shouldShowYearInDueDate : Boolean,
    private val shouldShowPinIcon : Boolean,
    private val shouldShowProgress : Boolean,
    private val shouldShowBookmark : Boolean
) {
    fun shouldShowHostAndDueDate(): Boolean = shouldShowHostAndDueDate

    fun shouldCustomDueDateColor(): Boolean = shouldCustomDueDateColor

    fun shouldShowYearInDueDate(): Boolean = shouldShowYearInDueDate

    fun shouldShowPinIcon(): Boolean = shouldShowPinIcon

    fun shouldShowProgress(): Boolean = shouldShowProgress

    fun shouldShowBookmark(): Boolean = shouldShowBookmark
}
