/*
 * Displays a full sub-comment row on top of BaseCommentViewHolder, which receives the header and
 * footer views. This class supplies the content, the reply button, the submit rule and the
 * vertical bottom bar. Tapping reply posts REPLY_SUB_COMMENT with the comment object.
 * Long-pressing the content goes to this holder as its listener. bind applies the hidable state,
 * runs the base bind, then sets the bar.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments.viewholders

import android.view.View

import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.CommentEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models.SubCommentItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.views.BaseCommentViewHolder
import com.ralrovex.saleshoodlib.utils.CommentUtils
import com.ralrovex.shcomponents.databinding.ItemSubcommentBinding

import org.greenrobot.eventbus.EventBus

class SubCommentViewHolder(
        val binding: ItemSubcommentBinding
) : BaseCommentViewHolder<SubCommentItem>(binding.root, binding.header, binding.footer) {

    init {
        binding.footer.btnReply.setOnClickListener {
            EventBus.getDefault()
                    .post(CommentEvent(CommentEvent.Type.REPLY_SUB_COMMENT, data.comment))
        }

        CommentUtils.handleRichTextViewListener(binding.content)
        // The holder itself handles the long click, through the listener it inherits.
        binding.content.setOnLongClickListener(this)
    }

    override fun bind(data: SubCommentItem?) {
        CommentUtils.bindHidableComment(itemView, data)
        super.bind(data)

        updateCommentVerticalBottomBar()
    }

    override fun canSubmit(): Boolean {
        // Whether the comment can be submitted is decided only by the item's canSubmit flag.
        return data.canSubmit
    }

    override fun bindContent() {
        // Rebuilds the cached spannable only when the item is flagged, then clears the flag so
        // later binds reuse it.
        if (data.isCommentUpdated) {
            data.updateCachedComment()
            data.isCommentUpdated = false
        }

        binding.content.fromSpannableStringBuilder(data.cachedComment!!, true, false)
    }

    fun updateCommentVerticalBottomBar() {
        // The oldest sub-comment hides the bar; every other sub-comment shows it.
        binding.verticalBottomBar.visibility = if (data.isOldest) View.GONE else View.VISIBLE
    }
}
