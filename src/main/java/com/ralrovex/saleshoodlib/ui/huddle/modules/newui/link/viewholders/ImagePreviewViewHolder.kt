/*
 * Shows one image URL as a rounded-corner thumbnail in a list row and passes row taps to an
 * optional callback. The corner radius is read from resources on first use and reused for every
 * later bind.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link.viewholders

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemImagePreviewBinding
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class ImagePreviewViewHolder(
    private val binding: ItemImagePreviewBinding,
    private val onViewContentClick: (() -> Unit)? = null
) : BaseViewHolder<String>(binding.root) {
    private val cornerRadius by lazy {
        context.resources.getDimensionPixelSize(R.dimen.slide_radius)
    }

    override fun bind(data: String?) {
        // A null URL leaves the row unchanged, so no image load starts and no click listener is
        // set.
        data?.also {
            ImageLoader.with(context)
                .load(it)
                .placeholder(R.drawable.ic_image_placeholder)
                .transform(RequestOptions.bitmapTransform(RoundedCorners(cornerRadius)))
                .into(binding.ivThumbnail)
            itemView.setOnClickListener { onViewContentClick?.invoke() }
        }
    }
}
