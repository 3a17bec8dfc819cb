// Stand-in for WordPress Aztec's AztecAttributes (Aztec is served by JitPack only): the HTML
// attributes an Aztec span writes on its tag, kept in SAX AttributesImpl form.
package org.wordpress.aztec

import org.xml.sax.Attributes
import org.xml.sax.helpers.AttributesImpl

class AztecAttributes(attributes: Attributes = AttributesImpl()) : AttributesImpl(attributes) {

    /** Adds the attribute, or replaces its value when present. */
    fun setValue(key: String, value: String) {
        val index = getIndex(key)
        if (index == -1) {
            addAttribute("", key, key, "string", value)
        } else {
            setValue(index, value)
        }
    }

    fun hasAttribute(key: String): Boolean = getIndex(key) != -1

    /** The attributes as they go into a start tag, e.g. ` style="color:#FF0000;"` (empty when none). */
    override fun toString(): String {
        val out = StringBuilder()
        for (i in 0 until length) {
            out.append(' ').append(getQName(i)).append("=\"")
                .append(getValue(i).replace("&", "&amp;").replace("\"", "&quot;")).append('"')
        }
        return out.toString()
    }
}
