/*
 * Keeps the lines before the last allowed line intact and ellipsizes everything from that line on
 * to a given pixel width. It returns the shortened text with the original spans carried over. It
 * uses the line count recorded by setMaxLines, which must be at least 1 before setEllipsizedText
 * is called.
 */
package com.ralrovex.shcomponents.textviews

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MultilineEllipsizedTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var mMaxLines: Int = 0

    override fun setMaxLines(maxlines: Int) {
        super.setMaxLines(maxlines)
        mMaxLines = maxlines
    }

    fun setEllipsizedText(text: CharSequence?, availableSpace: Int): CharSequence? {
        // Null or blank text is returned without being set, so the view keeps what it showed
        // before.
        if (text.isNullOrBlank()) return text
        setText(text)

        // Keep the text as is when all space is available
        if (availableSpace == ALL_AVAILABLE) {
            return text
        }

        // Before the first layout pass the layout is null, so line breaks are measured with a
        // StaticLayout over the text area's width.
        val layout = this.layout ?: StaticLayout(text, 0, text.length, paint,
                width - compoundPaddingLeft - compoundPaddingRight, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
        // With mMaxLines 3 and lines starting at 0, 20 and 41, characters 0..41 are kept and
        // everything from 41 onward is squeezed into availableSpace pixels.
        val lineEnd = layout.getLineStart(mMaxLines - 1)
        val lastLine = text.subSequence(lineEnd, text.length)
        val ellipsized = TextUtils.ellipsize(lastLine, paint, availableSpace.toFloat(), ellipsize)
        val resultLine = SpannableStringBuilder().append(text.toString(), 0, lineEnd)
        if (!TextUtils.isEmpty(ellipsized)) {
            resultLine.append(ellipsized.toString())
        }
        // Copy the original spans that start within the shortened text
        if (text is Spanned) {
            val spans = text.getSpans(0, text.length, Any::class.java)
            for (span in spans) {
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)
                val spanFlags = text.getSpanFlags(span)
                // Spans starting past the shortened text are dropped, and longer ones are cut at
                // its end: a span 30..60 in a 50-character result becomes 30..50.
                if (spanStart <= resultLine.length) {
                    resultLine.setSpan(span, spanStart, spanEnd.coerceAtMost(resultLine.length), spanFlags)
                }
            }
        }
        setText(resultLine)
        return resultLine
    }

    companion object {

        const val ALL_AVAILABLE = -1
    }

}
