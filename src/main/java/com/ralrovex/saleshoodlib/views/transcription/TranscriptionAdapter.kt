/*
 * Shows a transcript as a list of timestamped cue lines and highlights the line that matches the
 * current playback position. It also marks every case-insensitive match of a search text.
 * setTranscription loads cues and resets all highlight state. Playback updates then go through
 * setCurrentTranscriptionTimeline or updateTranscriptionTimeline, which choose the highlighted row
 * and ask a listener to scroll to it. Tapping a row highlights it and reports its start time, and
 * the next playback update is then skipped so the tapped row stays highlighted.
 */
package com.ralrovex.saleshoodlib.views.transcription

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.heapanalytics.android.internal.HeapInternal
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemTranscriptionBinding
import com.ralrovex.saleshoodlib.utils.webvtt.WebvttCue

class TranscriptionAdapter(context: Context) : RecyclerView.Adapter<TranscriptionAdapter.ViewHolder>() {

    var onTranscriptionLineChangedByUserListener: OnTranscriptionLineChangedByUserListener? = null
    var onScrollToTranscriptionLineListener: OnScrollToTranscriptionLineListener? = null

    private val defaultTranscriptionLineBackgroundColor =
        ContextCompat.getColor(context, R.color.white)
    private val highlightableTranscriptionLineBackgroundColor =
        ContextCompat.getColor(context, R.color.gray_mention_hint)
    private val highlightableMatchedTextBackgroundColor =
        ContextCompat.getColor(context, R.color.yellow)

    private val transcription: MutableList<WebvttCue> = mutableListOf()

    /**
     * Set by a row tap and consumed by the next updateTranscriptionTimeline call, which then
     * returns without moving the highlight.
     */
    private var isTranscriptionLineChangedByUser = false
    /**
     * A search text made only of whitespace counts as no search.
     */
    private val isSearchingMode: Boolean
        get() = searchingText.isNotBlank()
    private var searchingText = ""

    /**
     * Both hold RecyclerView.NO_POSITION (-1) when no row is highlighted; previous is kept so only
     * the old and new rows need rebinding.
     */
    private var previousHighlightablePosition: Int = RecyclerView.NO_POSITION
    private var currentHighlightablePosition: Int = RecyclerView.NO_POSITION

    override fun getItemCount() = transcription.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemTranscriptionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val transcriptionItem = transcription[holder.adapterPosition]
        val transcriptionLineText = "${transcriptionItem.getStartTimeInString()}: ${transcriptionItem.text}"
        val spannableString = SpannableString(transcriptionLineText)
        // Only the timestamp prefix is bolded; the separator and cue text stay regular.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            transcriptionItem.getStartTimeInString().length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        if (isSearchingMode) {
            // Matches are sought across the whole line, timestamp included, and each next search
            // starts after the end of the previous match, so matches never overlap: searching "aa"
            // in text containing "aaa" marks only the first two letters.
            var startIndex = transcriptionLineText.indexOf(searchingText, ignoreCase = true)
            while (startIndex >= 0) {
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    startIndex + searchingText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    BackgroundColorSpan(highlightableMatchedTextBackgroundColor),
                    startIndex,
                    startIndex + searchingText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                startIndex = transcriptionLineText.indexOf(
                    searchingText,
                    startIndex + searchingText.length,
                    ignoreCase = true
                )
            }
        }

        // Rows are recycled, so background and bar are reset here before the highlighted row sets
        // them again.
        holder.binding.root.setBackgroundColor(defaultTranscriptionLineBackgroundColor)
        holder.binding.transcriptionHighlightBar.visibility = View.GONE
        holder.binding.transcriptionText.setText(spannableString)

        if (currentHighlightablePosition == holder.adapterPosition) {
            holder.binding.transcriptionHighlightBar.visibility = View.VISIBLE
            holder.binding.root.setBackgroundColor(highlightableTranscriptionLineBackgroundColor)
        }

        holder.binding.root.setOnClickListener {
            HeapInternal.capture_android_view_View_OnClickListener_onClick(it)
            setCurrentHighlightablePosition(holder.adapterPosition)
            isTranscriptionLineChangedByUser = true
            onTranscriptionLineChangedByUserListener?.onTranscriptionLineChangedByUser(transcriptionItem.startTimeMs.toInt())
        }
    }

    /**
     * Replacing the cues clears the highlight and the pending tap flag, so the next timeline
     * update starts again from the first cue.
     */
    fun setTranscription(webvttCues: List<WebvttCue>, searchingText: String = "") {
        transcription.run {
            clear()
            addAll(webvttCues)
        }
        this.searchingText = searchingText
        previousHighlightablePosition = RecyclerView.NO_POSITION
        currentHighlightablePosition = RecyclerView.NO_POSITION
        isTranscriptionLineChangedByUser = false
        notifyDataSetChanged()
    }

    /**
     * Acts only while no row is highlighted, so it can place the first highlight without
     * overriding one already chosen.
     */
    fun setCurrentTranscriptionTimeline(transcriptionTimeline: TranscriptionTimeline) {
        if (currentHighlightablePosition == RecyclerView.NO_POSITION) {
            updateTranscriptionTimeline(transcriptionTimeline)
        }
    }

    /**
     * Picks the row to highlight for the given playback time and text. The candidate is the row
     * after the highlighted one, or the first cue when nothing is highlighted. For example, with
     * row 3 highlighted and cue 4 spanning 10000–12000 ms, a time of 11000 moves straight to row 4
     * without a text check. A time of 15000 scans rows 5 onward, and 9000 scans from row 0. A scan
     * needs both the time range and the text to match, and yields -1 if none does.
     */
    fun updateTranscriptionTimeline(transcriptionTimeline: TranscriptionTimeline) {
        if (transcription.isEmpty()) return
        if (isTranscriptionLineChangedByUser) {
            isTranscriptionLineChangedByUser = false
            return
        } else if (currentHighlightablePosition == transcription.size - 1) {
            setCurrentHighlightablePosition(RecyclerView.NO_POSITION)
        }
        val nextCue = transcription[currentHighlightablePosition + 1]
        val isCurrentHighlightablePositionTimelineValid =
            transcriptionTimeline.timeMs >= nextCue.startTimeMs && transcriptionTimeline.timeMs <= nextCue.endTimeMs
        val nextHighlightablePosition = when {
            // While searching, the step-to-next shortcut is skipped and the list is scanned from
            // index 0 on every update.
            isSearchingMode || !isCurrentHighlightablePositionTimelineValid -> {
                // When the timeline is already past the next line, only later lines are searched
                val startIndex =
                    if (isSearchingMode || transcriptionTimeline.timeMs < nextCue.startTimeMs)
                        0
                    else
                        currentHighlightablePosition + 2
                var foundPosition = RecyclerView.NO_POSITION
                for (idx in startIndex until transcription.size) {
                    val cue = transcription[idx]
                    if (transcriptionTimeline.timeMs >= cue.startTimeMs && transcriptionTimeline.timeMs <= cue.endTimeMs
                        && transcriptionTimeline.text == cue.text
                    ) {
                        foundPosition = idx
                        break
                    }
                }
                foundPosition
            }
            else -> currentHighlightablePosition + 1
        }
        setCurrentHighlightablePosition(nextHighlightablePosition)
        // Called even when no cue matched, in which case the position passed is -1.
        onScrollToTranscriptionLineListener?.onScrollToTranscriptionLine(currentHighlightablePosition)
    }

    private fun setCurrentHighlightablePosition(position: Int) {
        previousHighlightablePosition = currentHighlightablePosition
        currentHighlightablePosition = position
        // When both are real positions only the two affected rows are rebound; when either is -1
        // the whole list is refreshed.
        if (previousHighlightablePosition >= 0 && currentHighlightablePosition >= 0) {
            notifyItemChanged(previousHighlightablePosition)
            notifyItemChanged(currentHighlightablePosition)
        } else {
            notifyDataSetChanged()
        }
    }

    class ViewHolder(val binding: ItemTranscriptionBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnTranscriptionLineChangedByUserListener {
        fun onTranscriptionLineChangedByUser(startTimeMs: Int)
    }

    interface OnScrollToTranscriptionLineListener {
        fun onScrollToTranscriptionLine(position: Int)
    }
}
