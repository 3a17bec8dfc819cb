/*
 * Binds the row that reveals more replies in a thread. A tap posts an EXPAND_COMMENT_THREAD event
 * with the id of the item's comment. Binding applies the shared hidden-row handling and then sets
 * a label for the count.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments.viewholders

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.CommentEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models.MoreRepliesItem
import com.ralrovex.saleshoodlib.utils.CommentUtils
import com.ralrovex.shcomponents.databinding.ItemMoreRepliesBinding
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class MoreRepliesViewHolder(val binding: ItemMoreRepliesBinding) :
    BaseViewHolder<MoreRepliesItem>(binding.root) {

    init {
        itemView.setOnClickListener {
            EventBus.getDefault().post(
                CommentEvent(
                    CommentEvent.Type.EXPAND_COMMENT_THREAD,
                    data.comment.id
                )
            )
        }
    }

    override fun bind(data: MoreRepliesItem?) {
        CommentUtils.bindHidableComment(itemView, data)
        data?.run {
            // A total of 2 or more fills the formatted plural text, so 4 gives that text with 4.
            // Any lower total uses the single-reply string.
            binding.root.text = if (totalReplies >= 2)
                getString(R.string.general_more_replies, totalReplies)
            else
                getString(R.string.general_one_more_reply)
        }
    }
}
