// Stand-in for WordPress Aztec's CssStyleFormatter (Aztec is served by JitPack only): reads and
// adds declarations of the CSS "style" attribute of an AztecAttributes.
package org.wordpress.aztec.source

import org.wordpress.aztec.AztecAttributes

object CssStyleFormatter {

    const val STYLE_ATTRIBUTE = "style"
    const val CSS_COLOR_ATTRIBUTE = "color"

    @JvmStatic
    fun containsStyleAttribute(attributes: AztecAttributes, styleAttributeName: String): Boolean =
        getStyleAttribute(attributes, styleAttributeName) != null

    /** Value of one declaration, e.g. "#2d6ec8" for "color" in style="color:#2d6ec8;", or null. */
    @JvmStatic
    fun getStyleAttribute(attributes: AztecAttributes, styleAttributeName: String): String? {
        val style = attributes.getValue(STYLE_ATTRIBUTE) ?: return null
        for (declaration in style.split(';')) {
            val parts = declaration.split(':', limit = 2)
            if (parts.size == 2 && parts[0].trim().equals(styleAttributeName, ignoreCase = true)) {
                return parts[1].trim()
            }
        }
        return null
    }

    /** Appends "name:value;" to the style attribute, creating it when absent. */
    @JvmStatic
    fun addStyleAttribute(attributes: AztecAttributes, styleAttributeName: String, styleAttributeValue: String) {
        var style = attributes.getValue(STYLE_ATTRIBUTE)?.trim() ?: ""
        if (style.isNotEmpty() && !style.endsWith(";")) {
            style += ";"
        }
        attributes.setValue(STYLE_ATTRIBUTE, "$style$styleAttributeName:$styleAttributeValue;")
    }
}
