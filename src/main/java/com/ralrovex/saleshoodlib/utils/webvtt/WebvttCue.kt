/*
 * Holds one subtitle cue with millisecond bounds and its text. It offers a clock-style start label
 * and a keyword counter.
 */
package com.ralrovex.saleshoodlib.utils.webvtt

open class WebvttCue(
    val startTimeMs: Long, val endTimeMs: Long, val text: String
) {
    /**
     * Hours wrap at 24. For example, 3725000 ms gives "01:02:05", while 125000 ms has zero hours
     * and gives "02:05".
     */
    fun getStartTimeInString(): String {
        val hours: Long = (startTimeMs / 3600000) % 24
        val minutes: Long = (startTimeMs / 60000) % 60
        val seconds: Long = (startTimeMs / 1000) % 60
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * Counting is case-insensitive and non-overlapping, so "aa" in "aaaa" counts 2. A blank
     * keyword gives 0.
     */
    fun getMatchCount(keyword: String): Int {
        var startFrom = 0
        var matchCount = 0
        if (!keyword.isBlank()) {
            while (true) {
                val index = text.indexOf(keyword, startFrom, true)
                if (index >= 0) {
                    matchCount += 1
                    startFrom = index + keyword.length
                } else {
                    break
                }
            }
        }
        return matchCount
    }

    override fun toString(): String {
        return "[startTime = $startTimeMs, " + "endTime = $endTimeMs, " + "text = $text]"
    }
}
