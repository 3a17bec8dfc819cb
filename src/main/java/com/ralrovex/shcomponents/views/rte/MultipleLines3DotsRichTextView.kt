package com.ralrovex.shcomponents.views.rte

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.doOnPreDraw

import com.ralrovex.shcomponents.databinding.PartialMultipleLinesDotsRichtextBinding

/**
 * Rich text that, collapsed, shows its first lines only: a longer text is cut at the end of the
 * last line shown with "…", and the dots view (its text set by set3DotsText, e.g. "See more...")
 * appears. Tapping the dots view expands to the whole text and tells the ExpandListener.
 */
class MultipleLines3DotsRichTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface ExpandListener {
        fun onExpandClicked()
    }

    companion object {
        private const val COLLAPSED_MAX_LINES = 3
        private const val ELLIPSIS = "…"

        /**
         * Characters taken off the last line shown, so that the "…" fits on it.
         */
        private const val ELLIPSIS_ROOM = 2
    }

    val binding: PartialMultipleLinesDotsRichtextBinding =
        PartialMultipleLinesDotsRichtextBinding.inflate(LayoutInflater.from(context), this, true)

    private var expandListener: ExpandListener? = null
    private var source: SpannableStringBuilder? = null
    private var isExpanded = false

    init {
        binding.dots.visibility = View.GONE
        binding.dots.setOnClickListener {
            isExpanded = true
            showContent()
            expandListener?.onExpandClicked()
        }
    }

    fun set3DotsText(text: String) {
        binding.dots.text = text
    }

    fun setExpandListener(listener: ExpandListener?) {
        expandListener = listener
    }

    /**
     * @param isExpanded true to show the whole text at once (e.g. the user expanded it before the
     *                   row was recycled)
     */
    fun setSpannableSource(source: SpannableStringBuilder, isExpanded: Boolean) {
        this.source = source
        this.isExpanded = isExpanded
        showContent()
    }

    private fun showContent() {
        val content = source ?: return
        val textView = binding.rtvContent
        textView.fromSpannableStringBuilder(content, true, false)
        binding.dots.visibility = View.GONE
        if (isExpanded) {
            textView.maxLines = Int.MAX_VALUE
            return
        }

        // The layout still holds every line; maxLines only limits the height.
        textView.maxLines = COLLAPSED_MAX_LINES
        textView.doOnPreDraw {
            // A newer source or an expansion since this was posted wins.
            if (source === content && !isExpanded) {
                cutToCollapsedLines()
            }
        }
    }

    private fun cutToCollapsedLines() {
        val textView = binding.rtvContent
        val layout = textView.layout ?: return
        if (layout.lineCount <= COLLAPSED_MAX_LINES) return

        val lastLine = COLLAPSED_MAX_LINES - 1
        val end = maxOf(layout.getLineStart(lastLine), layout.getLineEnd(lastLine) - ELLIPSIS_ROOM)
        val shortText = SpannableStringBuilder(textView.text, 0, end)
        while (shortText.isNotEmpty() && shortText[shortText.length - 1].isWhitespace()) {
            shortText.delete(shortText.length - 1, shortText.length)
        }
        shortText.append(ELLIPSIS)
        // The spans kept in the short text stay active: the movement method is not changed.
        textView.text = shortText
        binding.dots.visibility = View.VISIBLE
    }
}
