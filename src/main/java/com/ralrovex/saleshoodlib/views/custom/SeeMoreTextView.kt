/*
 * Cuts long text to a set number of lines and adds a colored, clickable "see more" link on its own
 * line below it. setLongText sets the full text and the line limit, then waits for a pre-draw
 * pass, when a layout with measured lines exists, to cut and rebuild the text. The click span
 * forwards taps to onSeeMoreClickListener, which is read at click time, so callers can set or
 * replace it at any point.
 */
package com.ralrovex.saleshoodlib.views.custom

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.ralrovex.saleshoodlib.R
import kotlin.math.max

class SeeMoreTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
  companion object {
    private const val MAX_LINES = 3
  }

  private var maximumLines = MAX_LINES

  private val seeMoreText: String by lazy { context.getString(R.string.general_see_more) }

  private val seeMoreTextColor: Int by lazy {
    ContextCompat.getColor(context, R.color.blue_500)
  }

  /**
   * One span instance serves every setLongText call; it removes the underline, while the
   * ForegroundColorSpan supplies the color.
   */
  private val seeMoreClickListener: ClickableSpan = object : ClickableSpan() {
    override fun onClick(widget: View) {
      onSeeMoreClickListener?.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
      ds.isUnderlineText = false
    }
  }

  var onSeeMoreClickListener: OnClickListener? = null

  fun setLongText(text: CharSequence, maximumLines: Int = MAX_LINES) {
    this.text = text
    this.maximumLines = maximumLines
    setMaxLines(maximumLines)

    this.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
      override fun onPreDraw(): Boolean {
        layout?.let {
          // Text that fits within the limit is left exactly as set.
          if (it.lineCount > maximumLines) {
            val stringEndIndex = it.getLineStart(maximumLines)
            val stringWithLinesRemoved = text.subSequence(0, stringEndIndex).trimEnd()
            val newText = SpannableStringBuilder(stringWithLinesRemoved)
                .append("\n")
                .append(
                    seeMoreText,
                    ForegroundColorSpan(seeMoreTextColor),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                .append(' ')

            // The search starts after the kept text, so a matching phrase inside the body is not
            // picked up, and max(..., 0) keeps the span start non-negative.
            val seeMoreClickedIndex = max(newText.indexOf(seeMoreText, stringWithLinesRemoved.length), 0)
            newText.setSpan(
                seeMoreClickListener,
                seeMoreClickedIndex,
                seeMoreClickedIndex + seeMoreText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            // One extra line makes room for the link, which the appended newline puts on its own
            // line.
            setMaxLines(maximumLines + 1)
            // Without this movement method, the ClickableSpan does not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            setText(newText)
          }
          // The listener is removed after the first pass that has a layout, so the cut runs once
          // per setLongText call. While the layout is still null, the listener stays for the next
          // pass.
          viewTreeObserver.removeOnPreDrawListener(this)
        }
        // Returning true lets the current frame draw.
        return true
      }
    })
  }

  // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
  // the JVM names keep clear of the property setters.
  @JvmName("assignOnSeeMoreClickListener") fun setOnSeeMoreClickListener(value: OnClickListener?) { onSeeMoreClickListener = value }
}
