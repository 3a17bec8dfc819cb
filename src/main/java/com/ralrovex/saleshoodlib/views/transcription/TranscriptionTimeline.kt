/*
 * Immutable pairing of a time in milliseconds with its text.
 */
package com.ralrovex.saleshoodlib.views.transcription

class TranscriptionTimeline(val timeMs: Long, val text: String)
