/*
 * Before spans are processed, writes each color span's color into its style attribute as a #RRGGBB
 * CSS color, unless a color entry is already there, so an existing value is kept.
 */
package org.wordpress.aztec.plugins

import android.text.SpannableStringBuilder

import org.wordpress.aztec.plugins.visual2html.ISpanPreprocessor
import org.wordpress.aztec.source.CssStyleFormatter
import org.wordpress.aztec.spans.AztecColorSpan

class CssColorPlugin() : ISpanPreprocessor {
    override fun beforeSpansProcessed(spannable: SpannableStringBuilder) {
        val spans = spannable.getSpans(0, spannable.length, AztecColorSpan::class.java)
        for (span in spans) {
            if (!CssStyleFormatter.containsStyleAttribute(span.attributes, CssStyleFormatter.CSS_COLOR_ATTRIBUTE)) {
                CssStyleFormatter.addStyleAttribute(span.attributes, CssStyleFormatter.CSS_COLOR_ATTRIBUTE, span.getColorHex())
            }
        }
    }
}
