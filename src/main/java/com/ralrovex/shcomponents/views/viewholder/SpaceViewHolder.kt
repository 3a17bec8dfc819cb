/*
 * Spacer row holder whose height can be set from an Int item.
 */
package com.ralrovex.shcomponents.views.viewholder

import com.ralrovex.shcomponents.databinding.ItemSpaceBinding

class SpaceViewHolder(val binding: ItemSpaceBinding) : BaseViewHolder<Any?>(binding.root) {

    override fun bind(data: Any?) {
        // an Int item sets the spacer height
        if (data is Int) {
            // The height is in pixels, and non-Int data leaves the height a recycled holder had
            // before.
            binding.root.layoutParams.height = data
        }

    }


}
