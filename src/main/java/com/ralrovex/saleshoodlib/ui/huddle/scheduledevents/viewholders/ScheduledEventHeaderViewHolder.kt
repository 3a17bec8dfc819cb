/*
 * Binds the header row of an expandable list with an icon and a lozenge. It uses the shared base
 * binding, then gives the row a blue background rounded only at the top.
 */
package com.ralrovex.saleshoodlib.ui.huddle.scheduledevents.viewholders

import com.ralrovex.saleshoodlib.R
import com.ralrovex.shcomponents.databinding.ItemHeaderIconLozengeExpandableViewBinding
import com.ralrovex.shcomponents.views.viewholder.BaseExpandableHeader
import com.ralrovex.shcomponents.views.viewholder.ExpandableHeaderIconLozengeViewHolder

class ScheduledEventHeaderViewHolder(
    binding: ItemHeaderIconLozengeExpandableViewBinding
) : ExpandableHeaderIconLozengeViewHolder<BaseExpandableHeader>(binding) {

    override fun bind(data: BaseExpandableHeader?) {
        super.bind(data)
        // This runs after super.bind, so it replaces any background the base binding set.
        binding.root.setBackgroundResource(R.drawable.bg_blue_rounded_top)
    }
}
