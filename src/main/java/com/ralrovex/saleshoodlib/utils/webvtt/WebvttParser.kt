/*
 * Reads the whole stream into one string and finds cues with a regex. It converts both timestamps
 * of each cue to milliseconds, then drops any cue that starts before the last kept cue ends.
 */
package com.ralrovex.saleshoodlib.utils.webvtt

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.regex.Pattern

class WebvttParser {

    companion object {

        /**
         * A cue must be an HH:MM:SS.mmm range with hours 00–23, followed immediately by a newline
         * and exactly one text line. The unescaped "." accepts any separator character, so
         * "00:00:01,000" also matches. Short MM:SS.mmm timestamps and cue settings after the end
         * time prevent a match.
         */
        private const val WEBVTT_CUE_REGEX: String =
            "([01][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9]).(\\d{3}) --> ([01][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9]).(\\d{3})\n(.*)\n"
        private const val WEBVTT_TIMESTAMP_REGEX: String = "([01][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9]).(\\d{3})"

        @Throws(WebvttParserException::class, IOException::class)
        fun parse(inputStream: InputStream): List<WebvttCue> {
            var cues: MutableList<WebvttCue> = mutableListOf()
            val stringBuilder = StringBuilder()
            val reader = BufferedReader(InputStreamReader(inputStream))
            var line = reader.readLine()
            while (line != null) {
                // readLine strips "\n" or "\r\n", so re-appending "\n" lets CRLF files match the
                // regex newlines.
                stringBuilder.append(line).append("\n")
                line = reader.readLine()
            }
            val pattern =
                Pattern.compile(WEBVTT_CUE_REGEX)
            val matcher = pattern.matcher(stringBuilder.toString())
            while (matcher.find()) {
                val startHour = matcher.group(1) ?: ""
                val startMin = matcher.group(2) ?: ""
                val startSec = matcher.group(3) ?: ""
                val startMSec = matcher.group(4) ?: ""
                val startTimeMs = getTime(startHour, startMin, startSec, startMSec)
                val endHour = matcher.group(5) ?: ""
                val endMin = matcher.group(6) ?: ""
                val endSec = matcher.group(7) ?: ""
                val endMSec = matcher.group(8) ?: ""
                val endTimeMs = getTime(endHour, endMin, endSec, endMSec)
                // Only the single captured text line is kept, trimmed of surrounding whitespace.
                val text = matcher.group(9)?.trim() ?: ""
                cues.add(WebvttCue(startTimeMs, endTimeMs, text))
            }
            // For example, cues 0–2000, 1500–3000 and 2000–4000 keep the first, skip the second
            // because 1500 < 2000, and keep the third because 2000 >= 2000.
            if (cues.isNotEmpty()) {
                // Skip cues that start before the last kept cue has ended
                val reducedCues: MutableList<WebvttCue> = mutableListOf()
                reducedCues.add(cues[0])
                var currentIndex = 0
                for (i in 1 until cues.size) {
                    val currentCue = cues[currentIndex]
                    val nextCue = cues[i]
                    if (nextCue.startTimeMs >= currentCue.endTimeMs) {
                        reducedCues.add(nextCue)
                        currentIndex = i
                    }
                }
                cues = reducedCues
            }
            return cues
        }

        private fun getTime(
            hour: String,
            minute: String,
            second: String,
            msec: String
        ): Long {
            // The regex guarantees digit-only groups, so toInt succeeds. For example, 01:02:03.456
            // gives 3600000 + 120000 + 3000 + 456 = 3723456.
            return hour.toInt().toLong() * 3600 * 1000 + minute.toInt().toLong() * 60 * 1000 + second.toInt().toLong() * 1000 + msec.toInt().toLong()
        }

    }

}
