/*
 * Holds the empty-state layout. bind does nothing, so the row always shows the inflated layout as
 * it is.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders

import com.ralrovex.saleshoodlib.databinding.ItemNoContentContainerBinding
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class NoContentViewHolder(val binding: ItemNoContentContainerBinding) : BaseViewHolder<Any>(binding.root) {

    override fun bind(data: Any?) {

    }
}
