package com.ralrovex.shcomponents.views.rte

import org.wordpress.aztec.AztecTextFormat

/**
 * A row of the heading picker of the rich text editor: its label, the text size the label is
 * shown in, the heading format it applies and whether the label is bold.
 */
data class RteHeading(
    val nameStringResId: Int,
    val dimenResId: Int,
    val headingValue: AztecTextFormat,
    val bold: Boolean = true
)
