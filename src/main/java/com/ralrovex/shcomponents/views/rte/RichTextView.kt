package com.ralrovex.shcomponents.views.rte

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import org.wordpress.aztec.AztecText
import org.wordpress.aztec.spans.IAztecInlineSpan

/**
 * Read-only view of rich text (the HTML of comments, questions, explanations) as spans.
 * With taps handled, the active parts report to the IRichTextViewListener:
 * - links (URL spans) call onLinkClicked; without a listener the link opens as usual;
 * - inline timestamps call onTimeStampClicked with their time in ms: links to "#t=SECONDS", links
 *   of class "js-inline-coaching", and in-page links ("#...") whose text is a time ("h:mm:ss" or
 *   "m:ss"); the seconds come from a data-seconds attribute, the "t=" link or the link text;
 * - mentions, spans carrying MENTION_ID_ATTRIBUTE (written by the mention engine of the editor),
 *   are shown in the link color and call onMentionedUserClicked when they mention a user.
 */
open class RichTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * HTML attribute of a mention span holding the mentioned id.
         */
        const val MENTION_ID_ATTRIBUTE = "data-mention-id"

        /**
         * HTML attribute of a mention span holding the mentioned type (user, team, group,
         * segment); a mention without it is a user.
         */
        const val MENTION_TYPE_ATTRIBUTE = "data-mention-type"

        private const val MENTION_TYPE_USER = "user"
        private const val TIMESTAMP_CLASS = "js-inline-coaching"
        private val TIMESTAMP_ATTRIBUTES = listOf("data-seconds", "data-timestamp", "data-time")
        private val TIMESTAMP_URL = Regex("""^#?t=(\d+)$""")
        private val TIMESTAMP_TEXT = Regex("""^(?:(\d+):)?(\d{1,2}):(\d{2})$""")
    }

    private var listener: IRichTextViewListener? = null

    /**
     * Read at tap time, so it may be set before or after the text.
     */
    fun setListener(listener: IRichTextViewListener?) {
        this.listener = listener
    }

    /**
     * Parses the HTML the same way the editor does and shows it.
     *
     * @param handleTaps see fromSpannableStringBuilder
     */
    @JvmOverloads
    fun fromHtml(html: String?, handleTaps: Boolean = true) {
        fromSpannableStringBuilder(
            AztecText.createSpannableStringFromHtml(context, html ?: ""),
            handleTaps,
            false
        )
    }

    /**
     * Shows already parsed rich text. The source is copied, so a cached builder can be shown by
     * several views and stays unchanged.
     *
     * @param handleTaps true to make links, timestamps and mentions active; false shows them as
     *                   plain styled text
     * @param isSelectable true to let the user select and copy the text
     */
    fun fromSpannableStringBuilder(
        source: SpannableStringBuilder,
        handleTaps: Boolean,
        isSelectable: Boolean
    ) {
        val content = SpannableStringBuilder(source)
        trimEnd(content)
        prepareText(content)
        val hasActiveParts = handleTaps && makeActive(content)

        setTextIsSelectable(isSelectable)
        setText(content, BufferType.SPANNABLE)
        if (hasActiveParts) {
            movementMethod = LinkMovementMethod.getInstance()
        } else if (!isSelectable && movementMethod is LinkMovementMethod) {
            // Dropping the movement method of an earlier text also drops clickable and
            // long-clickable; the listeners set on this view keep working.
            movementMethod = null
            isClickable = hasClickListener
            isLongClickable = hasLongClickListener
        }
    }

    private var hasClickListener = false
    private var hasLongClickListener = false

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        hasClickListener = listener != null
    }

    override fun setOnLongClickListener(listener: OnLongClickListener?) {
        super.setOnLongClickListener(listener)
        hasLongClickListener = listener != null
    }

    /**
     * Last changes to the text before it is shown; subclasses reshape it here.
     */
    protected open fun prepareText(content: SpannableStringBuilder) {
    }

    /**
     * HTML paragraphs end in line breaks (and Aztec's zero-width end marker): drop them so the
     * view does not end in empty lines.
     */
    private fun trimEnd(content: SpannableStringBuilder) {
        var end = content.length
        while (end > 0 && (content[end - 1].isWhitespace() || content[end - 1] == '\u200B')) {
            end--
        }
        content.delete(end, content.length)
    }

    /**
     * Replaces links, timestamps and mentions with spans that report to the listener. Returns
     * whether there is any.
     */
    private fun makeActive(content: SpannableStringBuilder): Boolean {
        var found = false
        for (span in content.getSpans(0, content.length, URLSpan::class.java)) {
            val start = content.getSpanStart(span)
            val end = content.getSpanEnd(span)
            val flags = content.getSpanFlags(span)
            val seconds = timestampSeconds(span, content.subSequence(start, end).toString())
            content.removeSpan(span)
            content.setSpan(
                if (seconds != null) TimestampSpan(seconds) else LinkSpan(span.url ?: ""),
                start, end, flags
            )
            found = true
        }
        for (span in content.getSpans(0, content.length, IAztecInlineSpan::class.java)) {
            val attributes = span.attributes
            if (!attributes.hasAttribute(MENTION_ID_ATTRIBUTE)) continue
            val id = attributes.getValue(MENTION_ID_ATTRIBUTE)?.trim()?.toIntOrNull() ?: continue
            val type = if (attributes.hasAttribute(MENTION_TYPE_ATTRIBUTE)) attributes.getValue(MENTION_TYPE_ATTRIBUTE) else null
            val isUser = type.isNullOrEmpty() || type == MENTION_TYPE_USER
            content.setSpan(
                MentionSpan(id, isUser),
                content.getSpanStart(span), content.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            found = true
        }
        return found
    }

    private fun timestampSeconds(span: URLSpan, text: String): Int? {
        val url = span.url ?: ""
        val urlMatch = TIMESTAMP_URL.find(url.trim())
        val attributes = (span as? IAztecInlineSpan)?.attributes
        val textMatch = TIMESTAMP_TEXT.find(text.trim())
        val isTimestamp = urlMatch != null ||
            (url.startsWith("#") && textMatch != null) ||
            (attributes != null && attributes.hasAttribute("class") &&
                (attributes.getValue("class") ?: "").split(' ').contains(TIMESTAMP_CLASS))
        if (!isTimestamp) return null

        if (attributes != null) {
            for (name in TIMESTAMP_ATTRIBUTES) {
                if (attributes.hasAttribute(name)) {
                    attributes.getValue(name)?.trim()?.toDoubleOrNull()?.let { return it.toInt() }
                }
            }
        }
        urlMatch?.groupValues?.get(1)?.toIntOrNull()?.let { return it }
        if (textMatch == null) return null
        val hours = textMatch.groupValues[1].toIntOrNull() ?: 0
        return hours * 3600 + textMatch.groupValues[2].toInt() * 60 + textMatch.groupValues[3].toInt()
    }

    private class LinkSpan(url: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            val listener = (widget as? RichTextView)?.listener
            if (listener != null) {
                listener.onLinkClicked(url)
            } else {
                super.onClick(widget)
            }
        }
    }

    private class TimestampSpan(private val seconds: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            (widget as? RichTextView)?.listener?.onTimeStampClicked(seconds * 1000)
        }
    }

    /**
     * Link colored, not underlined. Mentions of teams, groups and segments are shown the same way
     * but do nothing on tap.
     */
    private class MentionSpan(private val id: Int, private val isUser: Boolean) : ClickableSpan() {
        override fun onClick(widget: View) {
            if (isUser) {
                (widget as? RichTextView)?.listener?.onMentionedUserClicked(id)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }
}
