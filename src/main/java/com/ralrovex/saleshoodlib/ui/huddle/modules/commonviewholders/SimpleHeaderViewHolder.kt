/*
 * Shows a section title with its item count written as plain digits.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders

import com.ralrovex.saleshoodlib.databinding.ItemSimpleHeaderBinding
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class SimpleHeaderViewHolder(val binding: ItemSimpleHeaderBinding) : BaseViewHolder<SimpleHeaderViewHolder.Data>(binding.root) {

    override fun bind(data: Data?) {
        // Requires non-null data: on null, the !! throws a NullPointerException instead of leaving
        // the row unchanged.
        binding.tvTitle.text = data!!.title
        binding.tvTotalItem.text = data.totalItem.toString()
    }

    class Data(val title: String, var totalItem: Int)
}
