/*
 * Renders a compact preview of a sub-comment: the author's avatar, the author's name and the
 * cached rich content. Tapping anywhere on the row posts EXPAND_COMMENT_THREAD with the comment's
 * parent id. bind first applies the hidable state, returns on a null item, then fills in the
 * author info and the content. The content's spannable is cached on the item and is rebuilt only
 * when the item's isCommentUpdated flag is set.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.comments.viewholders

import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.CommentEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.models.ShortSubCommentItem
import com.ralrovex.saleshoodlib.utils.CommentUtils
import com.ralrovex.shcomponents.databinding.ItemShortSubcommentBinding
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

import org.greenrobot.eventbus.EventBus

class ShortSubCommentViewHolder(
        val binding: ItemShortSubcommentBinding
) : BaseViewHolder<ShortSubCommentItem>(binding.root) {

    init {
        itemView.setOnClickListener {
            // data is read at tap time, so the event carries the parentId of the comment that is
            // currently bound.
            EventBus.getDefault()
                    .post(CommentEvent(CommentEvent.Type.EXPAND_COMMENT_THREAD, data.comment.parentId))
        }
    }

    override fun bind(data: ShortSubCommentItem?) {
        CommentUtils.bindHidableComment(itemView, data)
        // Null items stop here, after the hidable state has been applied.
        data ?: return

        updateBasicInfo()
        updateContent()
    }

    private fun updateBasicInfo() {
        with(binding.content.binding.userInfo.binding) {
            val context = binding.content.context

            ImageLoader.with(context)
                    .placeholder(com.ralrovex.saleshoodlib.R.drawable.ic_avatar_placeholder)
                    .load(data.comment.user.thumbnailUrlInString)
                    .into(ivAvatar)

            tvName.text = data.comment.user.fullName
        }
    }

    private fun updateContent() {
        // The cache is rebuilt only when the item is flagged. The flag is then cleared, so later
        // binds reuse the same spannable.
        if (data.isCommentUpdated) {
            data.updateCachedComment()
            data.isCommentUpdated = false
        }

        // Expects cachedComment to be filled by now; the !! throws if it is still null.
        binding.content.binding.rtvContent.fromSpannableStringBuilder(data.cachedComment!!, true, false)
    }
}
