package com.ralrovex.shcomponents.textviews

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView whose web addresses become links: every text set is scanned for URLs, and a tap on
 * one opens it (URLSpan's default action). Taps elsewhere behave as on a plain TextView, so the
 * row around it stays clickable.
 */
class ClickableUrlTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (text.isNullOrEmpty()) {
            super.setText(text, type)
            return
        }
        // A copy, so the caller's own spannable is not changed.
        val spannable = SpannableString(text)
        Linkify.addLinks(spannable, Linkify.WEB_URLS)
        super.setText(spannable, BufferType.SPANNABLE)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val link = linkAt(event)
        if (link != null) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> return true
                MotionEvent.ACTION_UP -> {
                    link.onClick(this)
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private fun linkAt(event: MotionEvent): ClickableSpan? {
        val spanned = text as? Spannable ?: return null
        val textLayout = layout ?: return null
        val x = event.x - totalPaddingLeft + scrollX
        val y = event.y.toInt() - totalPaddingTop + scrollY
        val line = textLayout.getLineForVertical(y)
        // A tap right of a line's end is not on its last character.
        if (x < textLayout.getLineLeft(line) || x > textLayout.getLineRight(line)) {
            return null
        }
        val offset = textLayout.getOffsetForHorizontal(line, x)
        return spanned.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
    }
}
