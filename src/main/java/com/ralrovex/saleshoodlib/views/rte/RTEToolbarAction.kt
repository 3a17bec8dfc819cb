package com.ralrovex.saleshoodlib.views.rte

import com.ralrovex.saleshoodlib.R
import com.ralrovex.shcomponents.views.rte.IRTEToolbarAction
import com.ralrovex.shcomponents.views.rte.RTEToolbarActionType
import org.wordpress.aztec.AztecTextFormat
import org.wordpress.aztec.ITextFormat

// Aztec editor styles and toolbar actions - update the styles for each of the enum entries.
// Each action is mapped to buttonId, button image (icon), action type (inline style, block style
// or other) and the text formats it stands for.
// Some of the provided styles might apply the same action. In case these are needed - set them
// accordingly.
enum class RTEToolbarAction(override val buttonId: Int, override val buttonDrawableRes: Int,
        override val actionType: RTEToolbarActionType, override val textFormats: Set<ITextFormat> = setOf()) : IRTEToolbarAction {

    /**
     * Strong and bold both map to this one button, so either tag lights it.
     */
    BOLD(R.id.rteBtnBold, R.drawable.ic_bold_selector, RTEToolbarActionType.INLINE_STYLE, setOf(AztecTextFormat.FORMAT_STRONG, AztecTextFormat.FORMAT_BOLD)),
    ITALIC(R.id.rteBtnItalic, R.drawable.ic_italic_selector, RTEToolbarActionType.INLINE_STYLE, setOf(AztecTextFormat.FORMAT_EMPHASIS, AztecTextFormat.FORMAT_ITALIC)),
    BULLET_LIST(R.id.rteBtnBulletList, R.drawable.ic_bullet_list_selector, RTEToolbarActionType.BLOCK_STYLE, setOf(AztecTextFormat.FORMAT_NONE)),
    NUMBERED_LIST(R.id.rteBtnNumberedList, R.drawable.ic_numbered_list_selector, RTEToolbarActionType.BLOCK_STYLE, setOf(AztecTextFormat.FORMAT_NONE)),
    FONT_FORMAT(R.id.rteButtonFont, R.drawable.ic_font, RTEToolbarActionType.OTHER, setOf(AztecTextFormat.FORMAT_NONE)),
    MENTION(R.id.rteBtnMention, R.drawable.ic_mention, RTEToolbarActionType.OTHER, setOf(AztecTextFormat.FORMAT_NONE));

    companion object {
        /**
         * Returns the first entry in declaration order whose formats contain style. Several
         * entries share FORMAT_NONE, so FORMAT_NONE always maps to BULLET_LIST.
         */
        fun getToolbarActionForStyle(style: ITextFormat): IRTEToolbarAction? {
            for (action in values()) {
                if (action.textFormats.contains(style)) {
                    return action
                }
            }
            return null
        }

        /**
         * Styles with no matching action are dropped, and duplicates are kept. For example,
         * [FORMAT_STRONG, FORMAT_BOLD] gives [BOLD, BOLD], and an empty list gives an empty list.
         */
        fun getToolbarActionsForStyles(styles: ArrayList<ITextFormat>): ArrayList<IRTEToolbarAction> {
            val actions = ArrayList<IRTEToolbarAction>()
            for (style in styles) {
                val action = getToolbarActionForStyle(style)
                if (action != null) {
                    actions.add(action)
                }
            }
            return actions
        }
    }
}
