/*
 * Supplies the bookmark tab of the dashboard. It binds its own view model and answers the base
 * fragment's display hooks. Bookmark, host and due date, and custom due-date colour are turned on,
 * while the pin icon and progress are turned off. Its empty-state text replaces a placeholder
 * token in the string resource with an inline icon.
 */
package com.ralrovex.saleshoodlib.ui.main.dashboard.bookmark

import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.ui.main.dashboard.BaseDashboardPageFragment

class DashboardBookmarksPageFragment : BaseDashboardPageFragment() {

    override fun initPageViewModel() {
        baseDashboardPageViewModel =
            ViewModelProviders.of(this).get(DashboardBookmarksPageViewModel::class.java)
    }


    override fun screenName(): String {
        return "CalendarBookmarksPageFragment"
    }

    override fun getNoEventText(): SpannableString {
        val text = getString(R.string.home_bookmarked_empty_message)
        val spannableString = SpannableString(text)

        val unpinIconDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_unbookmark)
        // Bounds must be set before wrapping, because ImageSpan draws the drawable within its
        // bounds. The drawable resource must exist, or the non-null assertion throws.
        unpinIconDrawable!!.setBounds(0, 0, unpinIconDrawable.intrinsicWidth, unpinIconDrawable.intrinsicHeight)
        val imageSpan = ImageSpan(unpinIconDrawable, DynamicDrawableSpan.ALIGN_BASELINE)
        // The icon is drawn in place of the placeholder text
        val index = text.indexOf("{{ATTACHMENT_ICON}}", 0, false)
        spannableString.setSpan(
            imageSpan,
            index,
            index + "{{ATTACHMENT_ICON}}".length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    override fun shouldShowPinIcon(): Boolean {
        return false
    }

    override fun shouldShowProgress(): Boolean {
        return false
    }

    override fun shouldShowBookmark(): Boolean {
       return true
    }

    override fun shouldShowHostAndDueDate(): Boolean {
        return true
    }

    override fun shouldCustomDueDateColor(): Boolean {
        return true
    }
}
