package com.ralrovex.shcomponents.textviews

/**
 * Lozenge has 2 types of appearance:
 * OUTLINE - border tinted with the lozenge color
 * SOLID - background filled with the lozenge color
 */
enum class LozengeType {
    /**
     * The attribute value maps to the ordinal, so keep this order.
     */
    SOLID, OUTLINE
}
