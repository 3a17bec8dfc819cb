/*
 * Shows a name count and a filter count in a list header, and turns taps on the filter button into
 * a bus event that asks for the filter dialog. The listener is set once in the constructor, while
 * bind only refreshes the two values, so rebinding never adds listeners.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.leaderboard.viewholder

import com.ralrovex.saleshoodlib.databinding.ItemFilterHeaderBinding
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantEvent
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class FilterHeaderViewHolder(private val binding: ItemFilterHeaderBinding) :
    BaseViewHolder<FilterHeaderViewHolder.Data>(binding.root) {

    init {
        with(binding) {
            btnFilter.setOnClickListener {
                EventBus.getDefault().post(ParticipantEvent(ParticipantEvent.Type.SHOW_FILTER_DIALOG))
            }
        }
    }

    override fun bind(data: Data?) {
        // A null Data leaves both views showing what the previous bind set.
        data?.apply {
            with(binding) {
                tvCount.text = nameCount.toString()
                btnFilter.filterCount = filterCount
            }
        }
    }

    data class Data(var nameCount: Int = 0, var filterCount: Int = 0)
}
