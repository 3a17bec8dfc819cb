package com.ralrovex.shcomponents.views.rte

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet

/**
 * A RichTextView on one line: line breaks of the content become spaces and the end is cut with
 * "…".
 */
class SingleLineRichTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : RichTextView(context, attrs, defStyleAttr) {

    init {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    override fun prepareText(content: SpannableStringBuilder) {
        for (i in content.indices) {
            if (content[i] == '\n' || content[i] == '\r') {
                content.replace(i, i + 1, " ")
            }
        }
    }
}
