/*
 * Shows a live event module in the shared quick-view card, with a date and time summary pinned to
 * the bottom of the card content. The summary is inflated once in the constructor, and its two
 * values are overwritten on every bind.
 */
package com.ralrovex.saleshoodlib.ui.huddle.quickview.viewholders

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ralrovex.saleshoodlib.databinding.ItemModuleQuickViewBinding
import com.ralrovex.saleshoodlib.databinding.LayoutQuickviewLiveeventSummaryBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.ui.huddle.HuddleUtils

class LiveEventModuleQuickViewVH(binding: ItemModuleQuickViewBinding, onItemClicked: (Module, View) -> Unit) :
    BaseQuickViewModuleVH(binding, onItemClicked) {

    private val liveEventSummaryBinding: LayoutQuickviewLiveeventSummaryBinding

    init {

        liveEventSummaryBinding = LayoutQuickviewLiveeventSummaryBinding.inflate(
                LayoutInflater.from(context),
                binding.vCardContent,
                true
        )

        liveEventSummaryBinding.root.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).also {
            it.gravity = Gravity.BOTTOM
        }
    }

    override fun bind(module: Module) {
        super.bind(module)

        // The helper turns the meeting start and end into three display strings. The time row
        // joins the start and end times with a dash to form a range.
        val (liveStartDate, liveStartTime, liveEndTime) = HuddleUtils.getLiveEventDateTimes(context, module.meetingStartTime, module.meetingEndTime)

        liveEventSummaryBinding.vDate.valueText = liveStartDate
        liveEventSummaryBinding.vTime.valueText = "$liveStartTime - $liveEndTime"
    }
}
