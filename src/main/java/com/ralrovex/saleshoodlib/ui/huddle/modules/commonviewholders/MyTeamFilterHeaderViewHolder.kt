/*
 * Shows a header row with a capped count and, for managers and above, a toggle. On any change, the
 * toggle posts a FILTER_MY_TEAM event through EventBus without sending the new checked value. The
 * toggle's initial state is read from AppManager.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders

import androidx.core.view.isVisible
import com.ralrovex.saleshoodlib.databinding.ItemMyTeamFilterHeaderBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.eventBus.LiveEventEvent
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class MyTeamFilterHeaderViewHolder(private val binding: ItemMyTeamFilterHeaderBinding) : BaseViewHolder<Int>(binding.root) {

    /**
     * Read once per holder on first use, so this holder does not see a role change made after
     * that.
     */
    private val isManagerOrAbove by lazy {
        AppManager.getInstance().userManager.user.isManagerAndAbove
    }

    override fun bind(data: Int?) {
        data?.let { count ->
            binding.tvCount.text = if (count <= 50) "$count" else "50+"

            binding.btnFilterMyTeam.apply {
                if (isManagerOrAbove) {
                    isVisible = true
                    // The listener is cleared before isChecked is restored, so rebinding does not
                    // post an event.
                    setOnCheckedChangeListener(null)
                    isChecked = AppManager.getInstance().isFilterMyTeam
                    setOnCheckedChangeListener { _, _ ->
                        EventBus.getDefault().post(LiveEventEvent(LiveEventEvent.Type.FILTER_MY_TEAM))
                    }
                } else {
                    isVisible = false
                }
            }
        }
    }
}
