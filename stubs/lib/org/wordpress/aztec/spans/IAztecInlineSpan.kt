// Stand-in for WordPress Aztec's IAztecInlineSpan (Aztec is served by JitPack only): an inline span
// that AztecText writes to HTML as <TAG attributes>text</TAG>.
package org.wordpress.aztec.spans

import org.wordpress.aztec.AztecAttributes

interface IAztecInlineSpan {
    val TAG: String
    var attributes: AztecAttributes
}
