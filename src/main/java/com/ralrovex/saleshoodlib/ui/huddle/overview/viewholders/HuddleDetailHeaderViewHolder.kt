/*
 * Binds the section headers of the huddle overview list on top of the shared header-accessory
 * binding, filling in a count and deciding whether the right button shows. completedCounts is read
 * as a pair of completed and total, and the viewType selects how it is printed.
 */
package com.ralrovex.saleshoodlib.ui.huddle.overview.viewholders

import android.view.View

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.ui.huddle.overview.HuddleOverviewAdapter
import com.ralrovex.shcomponents.databinding.ItemHeaderAccessoryBinding
import com.ralrovex.shcomponents.views.viewholder.HeaderAccessoryViewHolder

class HuddleDetailHeaderViewHolder(binding: ItemHeaderAccessoryBinding) :
    HeaderAccessoryViewHolder<HuddleOverviewAdapter.HuddleHeader>(binding) {

    override fun bind(data: HuddleOverviewAdapter.HuddleHeader?) {
        super.bind(data)
        // Hiding the right button before the when means only the events header can turn it back
        // on, which also resets recycled holders.
        binding.rightButtonContainer.visibility = View.GONE
        data?.run {
            // View types other than the two headers get only the base header binding.
            when (viewType) {
                // Modules header
                HuddleOverviewAdapter.TYPE_MODULES_HEADER -> {
                    // A template prints only the total, such as 5, while other huddles print the
                    // completed label and then a ratio, such as 3/5 for completedCounts (3, 5).
                    binding.tvNumberCompletedCount.text =
                        if (isHuddleTemplate) {
                            completedCounts.second.toInt().toString()
                        } else {
                            itemView.context.getString(R.string.general_completed) + " " + completedCounts.first.toInt() + "/" + completedCounts.second.toInt()
                        }
                }
                // Events header
                HuddleOverviewAdapter.TYPE_EVENTS_HEADER -> {
                    // The right button is shown only when there is at least one event.
                    binding.tvNumberCompletedCount.text = completedCounts.second.toInt().toString()
                    binding.rightButtonContainer.visibility =
                        if (completedCounts.second.toInt() > 0) View.VISIBLE else View.GONE
                }
            }
        }

    }
}
