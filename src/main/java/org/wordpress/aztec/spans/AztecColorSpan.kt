/*
 * An inline span that paints its text in the given RGB at a fixed alpha, 220 by default;
 * updateDrawState sets only the text color and replaces the parent's background fill.
 */
package org.wordpress.aztec.spans

import android.graphics.Color
import android.text.TextPaint
import android.text.style.BackgroundColorSpan

import androidx.annotation.ColorInt

import org.wordpress.aztec.AztecAttributes

class AztecColorSpan(
    @ColorInt
    var color: Int,
    val alpha: Int = 220,
    override val TAG: String = "span",
    override var attributes: AztecAttributes = AztecAttributes()
): BackgroundColorSpan(color), IAztecInlineSpan {

    /**
     * Masking drops the alpha byte, so 0x80FF0000 gives #FF0000.
     */
    fun getColorHex() = String.format("#%06X", 0xFFFFFF and color)

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }
}
