/*
 * Turns dates and millisecond stamps into display strings: relative ages, locale-formatted dates
 * and times, short weekday names, UTC offsets and day/hour/minute durations. Date and time formats
 * come from the DateFormatFactory singleton, using a passed locale or AppManager.currentLocale. A
 * null date or zero stamp gives an empty string. No state is kept, so calls can come in any order.
 */
package com.ralrovex.saleshoodlib.utils

import android.content.Context
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

class DateTimeUtils {

    companion object {
        fun relativeDateTime(date: Date?, locale: Locale): String {
            date ?: return ""

            val currentDate = Date()

            // Integer division truncates, so 59 seconds gives 0. A future date gives a negative
            // count, which is under 60 and comes back as is, such as "-5m".
            var min = (((currentDate.time - date.time)/1000)/60).toInt()

            // Bumped so a just-made date reads "1m", not "0m".
            if (min == 0) min = 1

            if (min < 60) return "$min${"m"}"

            val hours = min/60

            if (hours < 24) return "$hours${"h"}"

            val days = hours/24

            // Example: 4,500 minutes is 75 hours, which is 3 days and not below 3, so the full
            // date is shown; 71 hours still reads "2d".
            if (days < 3) return "$days${"d"}"

            return DateFormatFactory.getInstance().defaultDateFormat(locale).format(date)
        }

        fun formatDate(context: Context, stamp: Long): String {
            return if (stamp == 0L) "" else {
                val cal = Calendar.getInstance()
                // The stamp is read as epoch milliseconds.
                cal.timeInMillis = stamp
                DateFormatFactory.getInstance().defaultDateFormat(AppManager.currentLocale(context)).format(cal.time)
            }
        }

        fun formatDate(context: Context, date: Date?): String {
            return if (date == null) "" else {
                DateFormatFactory.getInstance().defaultDateFormat(AppManager.currentLocale(context)).format(date)
            }
        }

        fun formatDate(date: Date?, locale: Locale): String {
            return if (date == null) "" else {
                DateFormatFactory.getInstance().defaultDateFormat(locale).format(date)
            }
        }

        fun dayOfWeek(date: Date?, locale: Locale?): String {
            return if (date == null) "" else {
                DateFormatFactory.getInstance().dateFormatWithFormat("EEE", locale ?: Locale.getDefault()).format(date)
            }
        }

        fun dateFormatAt(context: Context, date: Date?, locale: Locale): String {
            return if(date == null) {
                ""
            } else {
                val dateIn = DateFormatFactory.getInstance().defaultDateFormat(locale).format(date)
                val timeIn = DateFormatFactory.getInstance().defaultTimeFormat(locale).format(date)
                "$dateIn ${context.resources.getString(R.string.general_at)} $timeIn"
            }
        }

        fun currentTimeZoneOffset(tz: String): String {
            val locTimeZone = TimeZone.getTimeZone(tz)

            val locCal = GregorianCalendar.getInstance(locTimeZone)

            // The offset is taken at the current instant, so daylight saving is included. An
            // unknown ID falls back to GMT.
            val long = locTimeZone.getOffset(locCal.timeInMillis)
            var localOffset = Math.abs((long / (1000 * 60 * 60))).toString()
            // Example: -12,600,000 ms gives 3 hours and 30 minutes, so the result is "-03:30". A
            // whole-hour +3,600,000 gives "+1" without padding.
            var offsetMinutes = Math.abs((long / (1000 * 60)) % 60)

            var preSign = "+"

            if (long < 0) {
                preSign = "-"
            }

            // Zones with a partial-hour offset are shown as hh:mm
            if (offsetMinutes > 0) {
                localOffset = String.format("%02d:%02d", localOffset.toInt(), offsetMinutes)
            }

            return "$preSign$localOffset"
        }

        fun formatDuration(context: Context, durationMs: Long): String {
            // Example: 90,061,000 ms gives 1 day, 1 hour and 1 minute. Leftover seconds are
            // dropped.
            val durationDays = (durationMs / (1000 * 86400)).toInt()
            val durationHours = ((durationMs % (1000 * 86400)) / (1000 * 3600)).toInt()
            val durationMinutes = (((durationMs % (1000 * 86400)) % (1000 * 3600)) / (1000 * 60)).toInt()

            // The largest nonzero unit picks the resource, and smaller units are passed even when
            // zero.
            return if (durationDays != 0) {
                context.getString(R.string.general_duration_days_hours_minutes, durationDays, durationHours, durationMinutes)
            } else if (durationHours != 0) {
                context.getString(R.string.general_duration_hours_minutes, durationHours, durationMinutes)
            } else {
                context.getString(R.string.general_duration_minutes, durationMinutes)
            }
        }
    }
}
