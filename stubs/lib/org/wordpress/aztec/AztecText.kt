// Stand-in for WordPress Aztec's AztecText (Aztec is served by JitPack only, not by the reachable
// registries): an EditText holding inline spans (bold, italic, colour, attribute spans such as
// mentions, links) and paragraph formats (headings 1-6, bullet and numbered list items), which it
// reads from and writes to HTML (jsoup parses; the serializer is below). Typed text takes the
// selected styles; the toolbar toggles formats through toggleFormatting.
package org.wordpress.aztec

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Editable
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.LeadingMarginSpan
import android.text.style.MetricAffectingSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.wordpress.aztec.plugins.visual2html.ISpanPreprocessor
import org.wordpress.aztec.source.CssStyleFormatter
import org.wordpress.aztec.spans.AztecColorSpan
import org.wordpress.aztec.spans.AztecStyleSpan
import org.wordpress.aztec.spans.IAztecInlineSpan

/**
 * This stub keeps no edit history and its spans cover only bold, italic, text colour, underline,
 * links, headings and flat lists. Aztec's AztecText also offers undo and redo, and it supports
 * quotes, strikethrough, preformatted text and media.
 */
open class AztecText : AppCompatEditText {

    interface OnSelectionChangedListener {
        fun onSelectionChanged(selStart: Int, selEnd: Int)
    }

    interface OnImeBackListener {
        fun onImeBack()
    }

    /** Run, in order, on a copy of the text before it is written to HTML. */
    val plugins: ArrayList<ISpanPreprocessor> = ArrayList()

    /** Inline formats given to the text typed next (refreshed from the text at each caret move). */
    val selectedStyles: ArrayList<ITextFormat> = ArrayList()

    private var spanTextColor = Color.BLACK
    private var linkTapEnabled = true
    private var onSelectionChangedListener: OnSelectionChangedListener? = null
    private var onImeBackListener: OnImeBackListener? = null
    private var insertedStart = -1
    private var insertedEnd = -1
    private var consumeEdits = false
    // false while the EditText constructor runs (it already calls onSelectionChanged)
    private var initialized = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        addTextChangedListener(object : TextWatcher {
            private var replaced: CharSequence = ""

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (!consumeEdits) replaced = s.subSequence(start, start + count).toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!consumeEdits) {
                    // an IME rewrites its whole composing word: only the characters after the
                    // unchanged beginning are new
                    var same = 0
                    while (same < count && same < replaced.length && s[start + same] == replaced[same]) same++
                    insertedStart = start + same
                    insertedEnd = start + count
                }
            }

            override fun afterTextChanged(editable: Editable) {
                if (!consumeEdits) {
                    consumeEdits = true
                    try {
                        onUserEdit(editable)
                    } finally {
                        consumeEdits = false
                    }
                }
            }
        })
        initialized = true
    }

    /** Never null: an EditText always holds an Editable once constructed. */
    override fun getText(): Editable = super.getText() ?: SpannableStringBuilder()

    val isTextSelected: Boolean
        get() = selectionStart != selectionEnd

    fun setSelectedStyles(styles: ArrayList<ITextFormat>) {
        if (styles !== selectedStyles) {
            selectedStyles.clear()
            selectedStyles.addAll(styles)
        }
    }

    /** Colour given to typed text while FORMAT_TEXT_COLOR is among the selected styles. */
    fun setSpanTextColor(color: Int) {
        spanTextColor = color
    }

    /** When enabled, tapping a link opens it. */
    fun setLinkTapEnabled(enabled: Boolean) {
        linkTapEnabled = enabled
    }

    fun setOnSelectionChangedListener(listener: OnSelectionChangedListener) {
        onSelectionChangedListener = listener
    }

    fun setOnImeBackListener(listener: OnImeBackListener) {
        onImeBackListener = listener
    }

    /** Replaces the content with the parsed HTML and puts the caret at the end. */
    fun fromHtml(source: String) {
        consumeEdits = true
        try {
            setText(AztecHtml.parse(source, resources.displayMetrics.density))
            setSelection(length())
        } finally {
            consumeEdits = false
        }
        refreshSelectedStyles()
    }

    /** The content as HTML, after the plugins have seen a copy of it. */
    fun toFormattedHtml(): String = AztecHtml.write(editableText, plugins)

    /**
     * Formats applied over [selStart, selEnd): the inline ones covering all of it (for a caret, the
     * character before it), then the heading and list of the paragraph where it starts.
     */
    fun getAppliedStyles(selStart: Int, selEnd: Int): ArrayList<ITextFormat> {
        val text = editableText
        val start = selStart.coerceIn(0, text.length)
        val end = selEnd.coerceIn(start, text.length)
        val styles = ArrayList<ITextFormat>()
        val from = if (start == end) (start - 1).coerceAtLeast(0) else start
        if (from < end) {
            if (isCovered(text, from, end) { it is AztecStyleSpan && it.style == Typeface.BOLD }) styles.add(AztecTextFormat.FORMAT_BOLD)
            if (isCovered(text, from, end) { it is AztecStyleSpan && it.style == Typeface.ITALIC }) styles.add(AztecTextFormat.FORMAT_ITALIC)
            if (isCovered(text, from, end) { it is AztecColorSpan }) styles.add(AztecTextFormat.FORMAT_TEXT_COLOR)
        }
        val paragraph = paragraphAt(text, start)
        text.getSpans(paragraph.first, paragraph.last, AztecHeadingSpan::class.java).firstOrNull()?.let {
            styles.add(HEADINGS[it.level - 1])
        }
        text.getSpans(paragraph.first, paragraph.last, AztecListItemSpan::class.java).firstOrNull()?.let {
            styles.add(if (it.ordered) AztecTextFormat.FORMAT_ORDERED_LIST else AztecTextFormat.FORMAT_UNORDERED_LIST)
        }
        return styles
    }

    /**
     * Inline formats: with a selection, removed when they cover all of it and applied otherwise;
     * at a caret, switched in the selected styles. Headings are set on the selected paragraphs
     * (FORMAT_PARAGRAPH clears them); lists are removed when every selected paragraph already has
     * that list, and applied otherwise.
     */
    fun toggleFormatting(textFormat: ITextFormat) {
        val text = editableText
        val start = selectionStart.coerceAtLeast(0)
        val end = selectionEnd.coerceAtLeast(start)
        when (textFormat) {
            AztecTextFormat.FORMAT_BOLD, AztecTextFormat.FORMAT_STRONG,
            AztecTextFormat.FORMAT_ITALIC, AztecTextFormat.FORMAT_EMPHASIS -> {
                // In this stub, FORMAT_STRONG and FORMAT_EMPHASIS set the same AztecStyleSpan as
                // FORMAT_BOLD and FORMAT_ITALIC, and at a caret the selected styles receive
                // FORMAT_BOLD or FORMAT_ITALIC in their place. Aztec gives strong and em spans of
                // their own, so their HTML tags stay distinct there.
                val style = if (textFormat == AztecTextFormat.FORMAT_BOLD || textFormat == AztecTextFormat.FORMAT_STRONG) Typeface.BOLD else Typeface.ITALIC
                val format = if (style == Typeface.BOLD) AztecTextFormat.FORMAT_BOLD else AztecTextFormat.FORMAT_ITALIC
                if (start == end) {
                    val selected = selectedStyles.removeAll { styleOf(it) == style }
                    if (!selected) selectedStyles.add(format)
                    return
                }
                if (isCovered(text, start, end) { it is AztecStyleSpan && it.style == style }) {
                    removeInline(text, start, end) { it is AztecStyleSpan && it.style == style }
                } else {
                    applyStyle(text, start, end, style)
                }
            }
            AztecTextFormat.FORMAT_TEXT_COLOR -> toggleTextColorFormat(spanTextColor, textFormat)
            AztecTextFormat.FORMAT_PARAGRAPH -> paragraphsIn(text, start, end).forEach { removeBlock(text, it, AztecHeadingSpan::class.java) }
            AztecTextFormat.FORMAT_UNORDERED_LIST, AztecTextFormat.FORMAT_ORDERED_LIST -> {
                val ordered = textFormat == AztecTextFormat.FORMAT_ORDERED_LIST
                val paragraphs = paragraphsIn(text, start, end)
                val allInList = paragraphs.all { p -> text.getSpans(p.first, p.last, AztecListItemSpan::class.java).any { it.ordered == ordered } }
                paragraphs.forEach { p ->
                    removeBlock(text, p, AztecListItemSpan::class.java)
                    if (!allInList) text.setSpan(AztecListItemSpan(ordered, listIndent()), p.first, p.last, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
            else -> {
                val level = HEADINGS.indexOf(textFormat) + 1
                if (level > 0) {
                    paragraphsIn(text, start, end).forEach { p ->
                        removeBlock(text, p, AztecHeadingSpan::class.java)
                        text.setSpan(AztecHeadingSpan(level), p.first, p.last, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                }
            }
        }
        if (start != end) refreshSelectedStyles()
    }

    /** Gives the selected text the colour (replacing any other colour on it). */
    fun toggleTextColorFormat(color: Int, textFormat: ITextFormat) {
        val start = selectionStart.coerceAtLeast(0)
        val end = selectionEnd.coerceAtLeast(start)
        if (start < end && textFormat == AztecTextFormat.FORMAT_TEXT_COLOR) {
            applyColor(editableText, start, end, color)
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        if (!initialized || consumeEdits) return
        refreshSelectedStyles()
        onSelectionChangedListener?.onSelectionChanged(selStart, selEnd)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            onImeBackListener?.onImeBack()
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (linkTapEnabled && event.action == MotionEvent.ACTION_UP) {
            val offset = getOffsetForPosition(event.x, event.y)
            val link = editableText.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
            if (link != null) {
                link.onClick(this)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun refreshSelectedStyles() {
        val applied = getAppliedStyles(selectionStart, selectionEnd)
        selectedStyles.clear()
        selectedStyles.addAll(applied.filter { styleOf(it) != null || it == AztecTextFormat.FORMAT_TEXT_COLOR })
    }

    /** Styles the text just typed, ends a list on Enter in an empty item, and re-aligns paragraph spans. */
    private fun onUserEdit(text: Editable) {
        val start = insertedStart
        val end = insertedEnd.coerceAtMost(text.length)
        insertedStart = -1
        if (start in 0 until end) {
            val bold = selectedStyles.any { styleOf(it) == Typeface.BOLD }
            val italic = selectedStyles.any { styleOf(it) == Typeface.ITALIC }
            if (bold) applyStyle(text, start, end, Typeface.BOLD) else removeInline(text, start, end) { it is AztecStyleSpan && it.style == Typeface.BOLD }
            if (italic) applyStyle(text, start, end, Typeface.ITALIC) else removeInline(text, start, end) { it is AztecStyleSpan && it.style == Typeface.ITALIC }
            if (selectedStyles.contains(AztecTextFormat.FORMAT_TEXT_COLOR)) applyColor(text, start, end, spanTextColor)
            else removeInline(text, start, end) { it is AztecColorSpan }

            if (end - start == 1 && text[start] == '\n') {
                val item = paragraphAt(text, start)
                val emptyItem = item.first == item.last &&
                    text.getSpans(item.first, item.last, AztecListItemSpan::class.java).isNotEmpty()
                if (emptyItem) {
                    removeBlock(text, item, AztecListItemSpan::class.java)
                    text.delete(start, end)
                }
            }
        }
        normalizeBlocks(text)
    }

    /** Keeps each heading on one paragraph and gives every paragraph of a list its own item span. */
    private fun normalizeBlocks(text: Editable) {
        val headed = HashSet<Int>()
        for (span in text.getSpans(0, text.length, AztecHeadingSpan::class.java).sortedBy { text.getSpanStart(it) }) {
            val p = paragraphAt(text, text.getSpanStart(span))
            text.removeSpan(span)
            if (headed.add(p.first)) text.setSpan(span, p.first, p.last, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        val listed = HashSet<Int>()
        for (span in text.getSpans(0, text.length, AztecListItemSpan::class.java).sortedBy { text.getSpanStart(it) }) {
            val spanEnd = text.getSpanEnd(span)
            var p = paragraphAt(text, text.getSpanStart(span))
            text.removeSpan(span)
            var first = true
            while (true) {
                if (listed.add(p.first)) {
                    val itemSpan = if (first) span else AztecListItemSpan(span.ordered, span.indent)
                    text.setSpan(itemSpan, p.first, p.last, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                first = false
                if (p.last < spanEnd && p.last < text.length) p = paragraphAt(text, p.last + 1) else break
            }
        }
    }

    private fun applyStyle(text: Editable, start: Int, end: Int, style: Int) {
        removeInline(text, start, end) { it is AztecStyleSpan && it.style == style }
        var from = start
        var to = end
        // merge with the same style touching either side
        for (span in text.getSpans(start, end, AztecStyleSpan::class.java)) {
            if (span.style != style) continue
            from = minOf(from, text.getSpanStart(span))
            to = maxOf(to, text.getSpanEnd(span))
            text.removeSpan(span)
        }
        text.setSpan(AztecStyleSpan(style), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun applyColor(text: Editable, start: Int, end: Int, color: Int) {
        removeInline(text, start, end) { it is AztecColorSpan }
        var from = start
        var to = end
        for (span in text.getSpans(start, end, AztecColorSpan::class.java)) {
            if (span.color != color) continue
            from = minOf(from, text.getSpanStart(span))
            to = maxOf(to, text.getSpanEnd(span))
            text.removeSpan(span)
        }
        text.setSpan(AztecColorSpan(color), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun listIndent() = (24 * resources.displayMetrics.density).toInt()

    companion object {
        private val HEADINGS: List<ITextFormat> = listOf(
            AztecTextFormat.FORMAT_HEADING_1, AztecTextFormat.FORMAT_HEADING_2, AztecTextFormat.FORMAT_HEADING_3,
            AztecTextFormat.FORMAT_HEADING_4, AztecTextFormat.FORMAT_HEADING_5, AztecTextFormat.FORMAT_HEADING_6
        )

        /** The HTML as styled text, for showing it in a TextView; null reads as empty. */
        @JvmStatic
        fun createSpannableStringFromHtml(context: Context, html: String?): SpannableStringBuilder =
            AztecHtml.parse(html ?: "", context.resources.displayMetrics.density)

        private fun styleOf(format: ITextFormat): Int? = when (format) {
            AztecTextFormat.FORMAT_BOLD, AztecTextFormat.FORMAT_STRONG -> Typeface.BOLD
            AztecTextFormat.FORMAT_ITALIC, AztecTextFormat.FORMAT_EMPHASIS -> Typeface.ITALIC
            else -> null
        }

        /** [start, end) of the paragraph holding offset, end being its '\n' or the text end. */
        private fun paragraphAt(text: CharSequence, offset: Int): IntRange {
            val at = offset.coerceIn(0, text.length)
            var start = at
            while (start > 0 && text[start - 1] != '\n') start--
            var end = at
            while (end < text.length && text[end] != '\n') end++
            return start..end
        }

        private fun paragraphsIn(text: CharSequence, start: Int, end: Int): List<IntRange> {
            val result = ArrayList<IntRange>()
            var p = paragraphAt(text, start)
            while (true) {
                result.add(p)
                if (p.last < end && p.last < text.length) p = paragraphAt(text, p.last + 1) else break
            }
            return result
        }

        private fun <T : Any> removeBlock(text: Editable, paragraph: IntRange, kind: Class<T>) {
            text.getSpans(paragraph.first, paragraph.last, kind)
                .filter { paragraphAt(text, text.getSpanStart(it)).first == paragraph.first }
                .forEach { text.removeSpan(it) }
        }

        /** True when spans matching the test together cover every character of [start, end). */
        private fun isCovered(text: Spanned, start: Int, end: Int, test: (Any) -> Boolean): Boolean {
            val ranges = text.getSpans(start, end, Any::class.java).filter(test)
                .map { text.getSpanStart(it) to text.getSpanEnd(it) }.sortedBy { it.first }
            var reached = start
            for ((s, e) in ranges) {
                if (s > reached) return false
                reached = maxOf(reached, e)
                if (reached >= end) return true
            }
            return reached >= end
        }

        /** Removes the matching spans from [start, end), keeping their parts outside it. */
        private fun removeInline(text: Editable, start: Int, end: Int, test: (Any) -> Boolean) {
            for (span in text.getSpans(start, end, Any::class.java).filter(test)) {
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)
                if (spanEnd <= start || spanStart >= end) continue
                text.removeSpan(span)
                if (spanStart < start) text.setSpan(copyOf(span), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (spanEnd > end) text.setSpan(copyOf(span), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        private fun copyOf(span: Any): Any = when (span) {
            is AztecColorSpan -> AztecColorSpan(span.color, span.alpha, span.TAG, AztecAttributes(span.attributes))
            is AztecStyleSpan -> AztecStyleSpan(span.style, AztecAttributes(span.attributes))
            else -> span
        }
    }
}

/** Heading level 1-6 over one paragraph: bold, with the size steps of android.text.Html. */
private class AztecHeadingSpan(val level: Int) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) = apply(paint)

    override fun updateMeasureState(paint: TextPaint) = apply(paint)

    private fun apply(paint: TextPaint) {
        paint.textSize *= SIZES[level - 1]
        paint.isFakeBoldText = true
    }

    companion object {
        private val SIZES = floatArrayOf(1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f)
    }
}

/** One list item over one paragraph, indented, with a bullet or its number in the margin. */
private class AztecListItemSpan(val ordered: Boolean, val indent: Int) : LeadingMarginSpan {
    override fun getLeadingMargin(first: Boolean): Int = indent

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?
    ) {
        if (!first || text !is Spanned || text.getSpanStart(this) != start) return
        val marker = if (ordered) "${number(text)}." else "\u2022"
        val width = paint.measureText(marker)
        val markerX = if (dir > 0) x + indent - width - indent / 4f else x - indent + indent / 4f
        canvas.drawText(marker, markerX, baseline.toFloat(), paint)
    }

    /** 1 + the number of numbered items right before this one. */
    private fun number(text: Spanned): Int {
        var count = 1
        var position = text.getSpanStart(this) - 1
        while (position > 0) {
            val previous = text.getSpans(position - 1, position, AztecListItemSpan::class.java)
                .firstOrNull { it !== this && text.getSpanEnd(it) == position } ?: break
            if (!previous.ordered) break
            count++
            position = text.getSpanStart(previous) - 1
        }
        return count
    }
}

/** HTML to styled text (through jsoup) and back. */
private object AztecHtml {

    fun parse(html: String, density: Float): SpannableStringBuilder {
        val reader = Reader((24 * density).toInt())
        reader.walk(Jsoup.parseBodyFragment(html).body())
        // paragraph spans are inclusive (typing at a paragraph's end extends them), so they are
        // set only once all the text is in
        for ((span, start, end) in reader.blocks) reader.out.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return reader.out
    }

    private class Reader(val listIndent: Int) {
        val out = SpannableStringBuilder()
        val blocks = ArrayList<Triple<Any, Int, Int>>()
        private var pendingBreak = false
        private val lists = ArrayList<Boolean>() // ordered flags of the open lists

        private fun atParagraphStart() = out.isEmpty() || out[out.length - 1] == '\n' || pendingBreak

        private fun flushBreak() {
            if (pendingBreak && out.isNotEmpty() && out[out.length - 1] != '\n') out.append('\n')
            pendingBreak = false
        }

        fun walk(node: Node) {
            for (child in node.childNodes()) visit(child)
        }

        private fun visit(node: Node) {
            if (node is TextNode) {
                var text = node.wholeText.replace(Regex("[ \\t\\n\\r\\f]+"), " ")
                if (atParagraphStart()) text = text.trimStart(' ')
                text = text.replace('\u00A0', ' ')
                if (text.isEmpty()) return
                flushBreak()
                out.append(text)
                return
            }
            if (node !is Element) return
            // Any tag not matched below loses its markup and keeps only its text, and blockquote
            // and pre read as plain paragraphs. Aztec's parser keeps quotes and preformatted
            // blocks as formats and holds unrecognised HTML in spans of its own instead of
            // dropping it.
            when (val tag = node.normalName()) {
                "br" -> {
                    flushBreak()
                    out.append('\n')
                }
                "ul", "ol" -> {
                    // Nested lists come out flat in this stub: each item takes the kind of the
                    // innermost open list and the same indent. Aztec keeps the nesting levels of
                    // lists.
                    lists.add(tag == "ol")
                    walk(node)
                    lists.removeAt(lists.size - 1)
                    pendingBreak = true
                }
                "p", "div", "li", "blockquote", "pre", "h1", "h2", "h3", "h4", "h5", "h6" -> block(node, tag)
                "b", "strong" -> inline(node, AztecStyleSpan(Typeface.BOLD, attributesOf(node)))
                "i", "em", "cite", "dfn" -> inline(node, AztecStyleSpan(Typeface.ITALIC, attributesOf(node)))
                "u" -> inline(node, UnderlineSpan())
                "a" -> inline(node, if (node.hasAttr("href")) URLSpan(node.attr("href")) else null)
                "span", "font" -> {
                    val attributes = attributesOf(node)
                    val color = parseColor(CssStyleFormatter.getStyleAttribute(attributes, CssStyleFormatter.CSS_COLOR_ATTRIBUTE)
                        ?: node.attr("color"))
                    inline(node, when {
                        color != null -> AztecColorSpan(color, attributes = attributes)
                        attributes.length > 0 -> AztecStyleSpan(Typeface.NORMAL, attributes)
                        else -> null
                    })
                }
                else -> walk(node)
            }
        }

        private fun block(element: Element, tag: String) {
            if (out.isNotEmpty() && out[out.length - 1] != '\n') out.append('\n')
            pendingBreak = false
            val start = out.length
            walk(element)
            val firstEnd = out.indexOf('\n', start).let { if (it == -1) out.length else it }
            if (tag == "li" && lists.isNotEmpty()) {
                blocks.add(Triple(AztecListItemSpan(lists.last(), listIndent), start, firstEnd))
            } else if (tag.length == 2 && tag[0] == 'h') {
                blocks.add(Triple(AztecHeadingSpan(tag[1] - '0'), start, firstEnd))
            }
            pendingBreak = true
        }

        private fun inline(element: Element, span: Any?) {
            if (element.text().isNotBlank()) flushBreak()
            val start = out.length
            walk(element)
            if (span != null && out.length > start) out.setSpan(span, start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        private fun attributesOf(element: Element): AztecAttributes {
            val attributes = AztecAttributes()
            for (attribute in element.attributes()) attributes.setValue(attribute.key, attribute.value)
            return attributes
        }

        private fun parseColor(value: String?): Int? =
            if (value.isNullOrBlank()) null else try {
                Color.parseColor(value.trim())
            } catch (e: IllegalArgumentException) {
                null
            }
    }

    fun write(text: Spanned, plugins: List<ISpanPreprocessor>): String {
        // text of only spaces and line breaks has no content: no &nbsp; for it
        if (text.isBlank()) return ""
        val copy = SpannableStringBuilder(text)
        plugins.forEach { it.beforeSpansProcessed(copy) }
        val html = StringBuilder()
        var openList: String? = null
        var previousPlain = false
        var start = 0
        while (start <= copy.length) {
            var end = copy.indexOf('\n', start)
            if (end == -1) end = copy.length
            val item = copy.getSpans(start, end, AztecListItemSpan::class.java).firstOrNull()
            val heading = copy.getSpans(start, end, AztecHeadingSpan::class.java).firstOrNull()
            val listTag = item?.let { if (it.ordered) "ol" else "ul" }
            if (openList != null && openList != listTag) {
                html.append("</").append(openList).append('>')
                openList = null
            }
            when {
                listTag != null -> {
                    if (openList == null) html.append('<').append(listTag).append('>')
                    openList = listTag
                    html.append("<li>")
                    writeInline(copy, start, end, html)
                    html.append("</li>")
                    previousPlain = false
                }
                heading != null -> {
                    html.append("<h").append(heading.level).append('>')
                    writeInline(copy, start, end, html)
                    html.append("</h").append(heading.level).append('>')
                    previousPlain = false
                }
                else -> {
                    if (previousPlain) html.append("<br>")
                    writeInline(copy, start, end, html)
                    previousPlain = true
                }
            }
            start = end + 1
        }
        if (openList != null) html.append("</").append(openList).append('>')
        return html.toString()
    }

    private fun isInline(span: Any) = span is IAztecInlineSpan || span is URLSpan || span is UnderlineSpan

    private fun startTag(span: Any): String = when (span) {
        is IAztecInlineSpan -> "<${span.TAG}${span.attributes}>"
        is URLSpan -> "<a href=\"${escape(span.url)}\">"
        else -> "<u>"
    }

    private fun endTag(span: Any): String = when (span) {
        is IAztecInlineSpan -> "</${span.TAG}>"
        is URLSpan -> "</a>"
        else -> "</u>"
    }

    /** Writes [start, end) with its inline spans properly nested (outer spans opened first). */
    private fun writeInline(text: Spanned, start: Int, end: Int, html: StringBuilder) {
        val spans = text.getSpans(start, end, Any::class.java)
            .filter { isInline(it) && text.getSpanStart(it) < text.getSpanEnd(it) }
        val open = ArrayList<Any>()
        var position = start
        while (position < end) {
            val next = text.nextSpanTransition(position, end, Any::class.java)
            val active = spans.filter { text.getSpanStart(it) <= position && text.getSpanEnd(it) >= next }
                .sortedWith(compareBy<Any>({ text.getSpanStart(it) }, { -text.getSpanEnd(it) }))
            var keep = 0
            while (keep < open.size && active.contains(open[keep])) keep++
            while (open.size > keep) html.append(endTag(open.removeAt(open.size - 1)))
            for (span in active) {
                if (!open.contains(span)) {
                    html.append(startTag(span))
                    open.add(span)
                }
            }
            for (i in position until next) {
                val c = text[i]
                when {
                    c == '&' -> html.append("&amp;")
                    c == '<' -> html.append("&lt;")
                    c == '>' -> html.append("&gt;")
                    // keep runs of spaces and a leading space from collapsing in HTML
                    c == ' ' && (i == start || text[i - 1] == ' ') -> html.append("&nbsp;")
                    else -> html.append(c)
                }
            }
            position = next
        }
        while (open.isNotEmpty()) html.append(endTag(open.removeAt(open.size - 1)))
    }

    private fun escape(value: String) = value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
}
