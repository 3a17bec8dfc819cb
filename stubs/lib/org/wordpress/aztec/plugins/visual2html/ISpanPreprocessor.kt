// Stand-in for WordPress Aztec's ISpanPreprocessor plugin interface (Aztec is served by JitPack
// only): AztecText calls it on a copy of the text just before turning the spans into HTML.
package org.wordpress.aztec.plugins.visual2html

import android.text.SpannableStringBuilder

interface ISpanPreprocessor {
    fun beforeSpansProcessed(spannable: SpannableStringBuilder)
}
