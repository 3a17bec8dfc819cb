/*
 * A normal-typeface inline span that stores the mention id under the given attribute name, unless
 * the attributes already hold a value for that name.
 */
package org.wordpress.aztec.spans

import android.graphics.Typeface

import org.wordpress.aztec.AztecAttributes

class RalrovexMentionSpan(
    mentionId: Int,
    mentionSpanAttr: String,
    override var attributes: AztecAttributes = AztecAttributes()
) : AztecStyleSpan(Typeface.NORMAL, attributes), IAztecInlineSpan {

    override val TAG = "span"

    init {
        if (!attributes.hasAttribute(mentionSpanAttr)) {
            attributes.setValue(mentionSpanAttr, mentionId.toString())
        }
    }
}
