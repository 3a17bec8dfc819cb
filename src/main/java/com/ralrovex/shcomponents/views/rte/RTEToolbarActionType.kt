package com.ralrovex.shcomponents.views.rte

/**
 * What a rich text toolbar button does: style the typed or selected characters, style whole
 * paragraphs (lists), or something else (open a panel, insert a mention).
 */
enum class RTEToolbarActionType {
    INLINE_STYLE,
    BLOCK_STYLE,
    OTHER
}
