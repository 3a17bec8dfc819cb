/*
 * Divider row holder whose bind ignores its data and leaves the inflated layout unchanged.
 */
package com.ralrovex.shcomponents.views.viewholder

import com.ralrovex.shcomponents.databinding.ItemDividerBinding

class DividerViewHolder(binding: ItemDividerBinding) : BaseViewHolder<Any?>(binding.root) {
    override fun bind(data: Any?) {

    }
}
