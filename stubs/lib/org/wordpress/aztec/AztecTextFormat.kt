// Stand-in for WordPress Aztec's AztecTextFormat (Aztec is served by JitPack only): the formats the
// toolbar asks AztecText for.
package org.wordpress.aztec

enum class AztecTextFormat : ITextFormat {
    FORMAT_NONE,
    FORMAT_PARAGRAPH,
    FORMAT_HEADING_1,
    FORMAT_HEADING_2,
    FORMAT_HEADING_3,
    FORMAT_HEADING_4,
    FORMAT_HEADING_5,
    FORMAT_HEADING_6,
    FORMAT_BOLD,
    FORMAT_STRONG,
    FORMAT_ITALIC,
    FORMAT_EMPHASIS,
    FORMAT_UNORDERED_LIST,
    FORMAT_ORDERED_LIST,
    FORMAT_TEXT_COLOR
}
