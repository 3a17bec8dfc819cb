package com.ralrovex.shcomponents.views.rte

import org.wordpress.aztec.ITextFormat

/**
 * One button of the rich text editor toolbar: the button's view id and icon, the kind of action
 * and the text formats the button stands for.
 */
interface IRTEToolbarAction {
    val buttonId: Int
    val buttonDrawableRes: Int
    val actionType: RTEToolbarActionType
    val textFormats: Set<ITextFormat>

    /**
     * True for the buttons that apply a style (inline or block), false for the others.
     */
    val isStylingAction: Boolean
        get() = actionType == RTEToolbarActionType.INLINE_STYLE || actionType == RTEToolbarActionType.BLOCK_STYLE
}
