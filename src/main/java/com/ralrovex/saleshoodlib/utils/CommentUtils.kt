/*
 * Fills comment rows: binds the author header with a relative creation date and, for pitch
 * reviews, an average score; collapses hidden rows to zero height; and turns clicks inside rich
 * text into CommentEvent posts on the default EventBus. The relative date comes from the seconds
 * elapsed since creation, matched against fixed thresholds to pick a localized phrase, with a
 * rounded count for the plural forms.
 */
package com.ralrovex.saleshoodlib.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.CommentEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models.HidableCommentItem
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseComment
import com.ralrovex.shcomponents.databinding.PartialCommentHeaderBinding
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.rte.IRichTextViewListener
import com.ralrovex.shcomponents.views.rte.RichTextView
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt

object CommentUtils {
    /**
     * Threshold constants, all in seconds, named for the span they cover.
     */
    private const val _90_SECONDS = 90
    private const val _1_MINUTE = 60
    private const val _45_MINUTES = 2700
    private const val _90_MINUTES = 5400
    private const val _21_HOURS = 75600
    private const val _36_HOURS = 129600
    private const val _1_HOUR = 3600
    private const val _1_DAY = 86400
    private const val _25_DAYS = 2160000 // 2.592.000 is a month
    private const val _45_DAYS = 3888000
    private const val _320_DAYS = 27648000
    private const val _548_DAYS = 47347200 // a year + 183 days
    /**
     * Routes the editor's timestamp, mention and link clicks to EventBus as CommentEvents, so
     * subscribers can seek the video, open the profile or open the link; the seconds value is
     * widened to Long for the event.
     */
    fun handleRichTextViewListener(editor: RichTextView) {
        editor.setListener(object : IRichTextViewListener {
            override fun onTimeStampClicked(seconds: Int) {
                EventBus.getDefault().post(
                    CommentEvent(
                        CommentEvent.Type.SEEK_VIDEO_TO_POSITION,
                        seconds.toLong()
                    )
                )
            }

            override fun onMentionedUserClicked(userId: Int) {
                EventBus.getDefault().post(
                    CommentEvent(
                        CommentEvent.Type.OPEN_USER_PROFILE,
                        userId
                    )
                )
            }

            override fun onLinkClicked(url: String) {
                EventBus.getDefault().post(
                    CommentEvent(
                        CommentEvent.Type.OPEN_LINK,
                        url
                    )
                )
            }
        })
    }

    /**
     * @param header the header binding retrieved from row binding
     */
    fun bindHeader(header: PartialCommentHeaderBinding, comment: HuddleExerciseComment) {
        val context = header.root.context
        ImageLoader.with(context)
            .placeholder(R.drawable.ic_avatar_placeholder)
            .load(comment.user.getThumbnailUrlInString())
            .into(header.ivAvatar)
        header.tvUserName.text = comment.user.fullName
        // Pitch reviews show their date in a separate view beside the average score, written as
        // the score followed by " / 10" and coloured by Utils.getScoreColor; plain comments hide
        // the score layout and use the other date view.
        if (comment.hasPitchReviewScoreCard()) {
            header.tvDateInComment.visibility = View.GONE
            header.tvDateInPitchReviews.visibility = View.VISIBLE
            header.layoutAverageScore.visibility = View.VISIBLE
            header.tvDateInPitchReviews.text = relativeDate(
                context,
                comment.createdDate
            )
            header.tvAvgScore.text = (comment.pitchReviewAvgScore.toString() + " / 10")
            header.tvAvgScore.setTextColor(Utils.getScoreColor(context, comment.pitchReviewAvgScore))
            header.tvAvgScoreTitle.setText(R.string.general_avg_score)
        } else {
            header.tvDateInPitchReviews.visibility = View.GONE
            header.layoutAverageScore.visibility = View.GONE
            header.tvDateInComment.visibility = View.VISIBLE
            header.tvDateInComment.text = relativeDate(
                context,
                comment.createdDate
            )
        }
    }

    /**
     * A null item leaves the row untouched; otherwise height 0 hides the row and WRAP_CONTENT
     * restores it. The view must already have layout params, and assigning them back requests a
     * new layout.
     */
    fun bindHidableComment(itemView: View, data: HidableCommentItem?) {
        if (data != null) {
            val layoutParams = itemView.layoutParams
            layoutParams.height = if (data.isHidden) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = layoutParams
        }
    }

    private fun relativeDate(context: Context, date: Date?): String? {
        // A null date yields null, which leaves the date view empty.
        if (date == null) return null
        val localCalendar = Calendar.getInstance()
        val currentDate = localCalendar.time
        // Milliseconds are divided by 1000 with integer division, so partial seconds are dropped;
        // a date in the future gives a negative value, which falls in the first branch as long as
        // it is not below Int.MIN_VALUE.
        val diffSec = (currentDate.time - date.time) / 1000
        // Each plural branch starts where its count rounds to 2: 90 s is 1.5 minutes, 5400 s is
        // 1.5 hours, 129600 s is 1.5 days, 3888000 s is 1.5 thirty-day months and 47347200 s is
        // just over 1.5 years, so a count of 1 is always covered by the singular phrase before it.
        val second = if (Int.MIN_VALUE <= diffSec && 90L > diffSec) {
            // less than 90 seconds so return minute ago
            context.resources.getString(R.string.date_minute_ago)
        } else if (90L  <= diffSec && 2700L > diffSec) {
            // less than 45 minutes so return x minutes ago
            context.resources.getString(
                R.string.date_x_minutes_ago,
                convertSecondToMinute(diffSec)
            )
        } else if (2700L <= diffSec && 5400L > diffSec) {
            // less than 90 minutes so return hour ago
            context.resources.getString(R.string.date_hour_ago)
        } else if (5400L <= diffSec && 75600L > diffSec) {
            // less than 21 hours so return x hours ago
            context.resources.getString(R.string.date_x_hours_ago, convertSecondToHour(diffSec))
        } else if (75600L <= diffSec && 129600L > diffSec) {
            // less than 36 hours so return day ago
            context.resources.getString(R.string.date_day_ago)
        } else if (129600L <= diffSec && 2160000L > diffSec) {
            // less than 25 days so return x days ago
            context.resources.getString(R.string.date_x_days_ago, convertSecondToDay(diffSec))
        } else if (2160000L <= diffSec && 3888000L > diffSec) {
            // less than 45 days so return month ago
            context.resources.getString(R.string.date_month_ago)
        } else if (3888000L <= diffSec && 27648000L > diffSec) {
            // less than 320 days so return x months ago
            context.resources.getString(
                R.string.date_x_months_ago,
                convertSecondToMonth(diffSec)
            )
        } else if (27648000L <= diffSec && 47347200L > diffSec) {
            // less than 548 days so return year ago
            context.resources.getString(R.string.date_year_ago)
        } else {
            // 548 days or more, return x years ago
            context.resources.getString(
                R.string.date_x_years_ago,
                convertSecondToYear(diffSec)
            )
        }
        return second
    }

    /**
     * Rounds to the nearest whole unit, with halves going up: 100 s is 1.67 minutes and gives 2.
     */
    private fun convertSecondToMinute(diffSec: Long): Int {
        return (diffSec / 60f).roundToInt()
    }

    private fun convertSecondToHour(diffSec: Long): Int {
        return (diffSec / (60f * 60f)).roundToInt()
    }

    private fun convertSecondToDay(diffSec: Long): Int {
        return (diffSec / (60f * 60f * 24f)).roundToInt()
    }

    /**
     * Months are fixed 30-day spans and years below are 365-day spans, so 8000000 s is about 3.09
     * months and gives 3.
     */
    private fun convertSecondToMonth(diffSec: Long): Int {
        return (diffSec / (60f * 60f * 24f * 30f)).roundToInt()
    }

    private fun convertSecondToYear(diffSec: Long): Int {
        return (diffSec / (60f * 60f * 24f * 365f)).roundToInt()
    }
}
