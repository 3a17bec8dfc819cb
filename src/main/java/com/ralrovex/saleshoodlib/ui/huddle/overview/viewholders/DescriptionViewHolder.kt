/*
 * Binds a description card. The empty-state text, header title and detail-button flag go to the
 * inner description view. Two listeners on the root then route taps to the description detail
 * screen or to URL handling, before the full description is displayed from a DescriptionData.
 */
package com.ralrovex.saleshoodlib.ui.huddle.overview.viewholders

import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ItemHuddleDescriptionBinding
import com.ralrovex.saleshoodlib.models.Description
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.views.description.DescriptionView
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class DescriptionViewHolder(val binding: ItemHuddleDescriptionBinding) :
    BaseViewHolder<DescriptionViewHolder.DescriptionData>(binding.root) {

    override fun bind(data: DescriptionData?) {
        data?.run {

            binding.vDescription.setEmptyText(data.emptyNote)
            binding.vDescription.setHeaderTitle(data.title)
            binding.vDescription.setAlwaysShowDetailButton(data.alwaysShowDetailsButton)

            // Tapping view details opens the detail screen with the same title and the list of
            // descriptions carried in the item.
            binding.root.setOnViewDetailsListener(object :
                DescriptionView.OnViewDetailsListener {
                override fun onViewDetails() {
                    SHRouterUtils.openDescriptionDetail(
                        context,
                        data.title,
                        data.descriptions as ArrayList<Description>
                    )
                }
            })
            binding.root.setOnOpenUrlListener(object : DescriptionView.OnOpenUrlListener {
                override fun onOpenUrl(url: String) {
                    // URL taps are handled only when the context is a BaseActivity; in any other
                    // context the tap does nothing.
                    if (context is BaseActivity) {
                        Utils.handleTappingOnAnUrlInWebView(context as BaseActivity, url)
                    }
                }
            })
            binding.root.displayContent(data.fullDescription)
        }
    }

    /**
     * alwaysShowDetailsButton defaults to false when a caller omits it.
     */
    class DescriptionData(
        val title: String,
        val emptyNote: String,
        val descriptions: List<Description>,
        val fullDescription: String,
        val alwaysShowDetailsButton: Boolean = false
    )
}
