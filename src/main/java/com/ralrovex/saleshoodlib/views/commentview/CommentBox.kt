/*
 * A comment input view that inflates its layout into itself and then configures it from XML
 * attributes. These attributes control whether the avatar shows, the editor's hint and the
 * editor's start margin.
 */
package com.ralrovex.saleshoodlib.views.commentview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ralrovex.saleshoodlib.databinding.CommentBoxBinding
import com.ralrovex.shcomponents.R

class CommentBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    val binding: CommentBoxBinding = CommentBoxBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * binding is declared above this block, so it is already inflated when init writes attribute
     * values into it.
     */
    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet? = null) {
        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CommentBox,
            0,
            0
        )
        try {
            array.getBoolean(R.styleable.CommentBox_showAvatar, true).let {
                binding.imgAva.visibility = if (it) View.VISIBLE else View.GONE
            }
            // A missing hintText sets an empty hint rather than keeping whatever hint the layout
            // defines.
            array.getString(R.styleable.CommentBox_hintText)?.let {
                binding.richEditor.setHint(it)
            } ?: run {
                binding.richEditor.setHint("")
            }
            // The dimension comes back in pixels and toInt truncates, so 12.75 becomes 12, and an
            // absent attribute gives a margin of 0.
            array.getDimension(R.styleable.CommentBox_rteMarginStart, 0f)
                .toInt()
                .let {
                    binding.richEditor.setMarginStart(it)
                }
        } finally {
            array.recycle()
        }
    }

    companion object {
        const val NewComment = "NewComment"
        const val ReplyComment = "ReplyComment"
    }
}
