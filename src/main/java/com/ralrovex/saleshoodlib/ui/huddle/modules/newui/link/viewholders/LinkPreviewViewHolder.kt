/*
 * Fills a content preview view from a ContentPreview record: the name, the URL and whether it is
 * shown, and the thumbnail with its placeholder. It also sets a main button whose label and click
 * argument both come from canPreview.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link.viewholders

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemContentPreviewBinding
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link.LinkModuleAdapter
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class LinkPreviewViewHolder(
    private val binding: ItemContentPreviewBinding,
    internal val onViewContentClick: ((Boolean) -> Unit)? = null
) : BaseViewHolder<LinkModuleAdapter.ContentPreview>(binding.root) {
    override fun bind(data: LinkModuleAdapter.ContentPreview?) {
        data?.also {
            binding.vContentPreview.apply {
                contentName = it.contentName
                url = it.contentUrl
                shouldShowUrl(it.isLinkContent)
                loadPreviewThumbnail(
                    it.contentPreviewThumbnailUrl,
                    it.contentPreviewThumbnailPlaceholder
                )
                // When canPreview is true the label is the view string, otherwise the download
                // string. The same flag goes to the callback, so the caller knows which action the
                // user saw.
                mainButtonText = getString(if (it.canPreview) R.string.general_view else R.string.mp_setting_download)
                onMainButtonClick = { onViewContentClick?.invoke(it.canPreview) }
            }
        }
    }
}
