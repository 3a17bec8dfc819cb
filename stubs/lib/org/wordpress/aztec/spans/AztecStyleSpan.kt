// Stand-in for WordPress Aztec's AztecStyleSpan (Aztec is served by JitPack only): a bold or italic
// StyleSpan written as <b> or <i>; with Typeface.NORMAL it only carries attributes, as <span>.
package org.wordpress.aztec.spans

import android.graphics.Typeface
import android.text.style.StyleSpan

import org.wordpress.aztec.AztecAttributes

open class AztecStyleSpan(style: Int, override var attributes: AztecAttributes = AztecAttributes()) :
    StyleSpan(style), IAztecInlineSpan {

    override val TAG: String = when (style) {
        Typeface.BOLD -> "b"
        Typeface.ITALIC -> "i"
        else -> "span"
    }
}
