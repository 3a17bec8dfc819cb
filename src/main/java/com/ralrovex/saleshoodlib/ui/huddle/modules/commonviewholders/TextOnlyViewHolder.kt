/*
 * Puts a single string into the row's text view. A null string skips the update, so the earlier
 * text stays.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders

import com.ralrovex.saleshoodlib.databinding.ItemTextBinding
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class TextOnlyViewHolder(val binding: ItemTextBinding) : BaseViewHolder<String>(binding.root) {

    override fun bind(data: String?) {
        data?.let { item ->
            binding.tvContent.text = item
        }
    }
}
