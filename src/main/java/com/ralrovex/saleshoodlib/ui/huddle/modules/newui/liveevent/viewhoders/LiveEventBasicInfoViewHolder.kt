/*
 * Renders a live event module as date, time range, location and meeting link rows, plus an
 * add-to-calendar button that is hidden for huddle templates. Click listeners are attached once in
 * init and read the holder's data only when clicked, so they always act on the module last bound.
 * Long locations are cut to two lines with an ellipsis and expand or collapse on tap.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent.viewhoders

import android.text.TextUtils
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemLiveEventBasicInfoBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.eventBus.LiveEventEvent
import com.ralrovex.saleshoodlib.ui.huddle.HuddleUtils
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class LiveEventBasicInfoViewHolder(val binding: ItemLiveEventBasicInfoBinding) :
     BaseViewHolder<LiveEventBasicInfoViewHolder.Data>(binding.root) {
    class Data(
        val isHuddleTemplate: Boolean,
        val module: Module
    )

    init {
        with(binding.viewLocation.valueTextView) {
            isAllCaps = true
            maxLines = MAX_LINES
            // Runs before the view is drawn, once lines are laid out. More than MAX_LINES lines
            // turns on the end ellipsis and makes the text tappable. Otherwise it removes the
            // ellipsis and tapping does nothing.
            doOnPreDraw {
                val ellipsis = lineCount > MAX_LINES
                ellipsize = if (ellipsis) TextUtils.TruncateAt.END else null
                isClickable = ellipsis
            }
            setOnClickListener {
                // Tapping only toggles while truncated. For example, a four-line location switches
                // between 2 lines and unlimited lines on each tap.
                if (ellipsize == TextUtils.TruncateAt.END) {
                    maxLines = if (maxLines == MAX_LINES) {
                        Int.MAX_VALUE
                    } else {
                        MAX_LINES
                    }
                }
            }
        }
        with(binding.viewLink.valueTextView) {
            maxLines = MAX_LINES
            setTextColor(getColor(R.color.blue_500))
            ellipsize = TextUtils.TruncateAt.END
            isClickable = true
            setOnClickListener {
                // The link comes from the bound module at tap time, not from the text shown.
                EventBus.getDefault().post(LiveEventEvent(LiveEventEvent.Type.OPEN_LINK, data.module.meetingLink))
            }
        }
        binding.btnAddToYourCalendar.setOnClickListener {
            EventBus.getDefault().post(LiveEventEvent(LiveEventEvent.Type.ADD_TO_YOUR_CALENDAR, data.module))
        }
    }

    override fun bind(data: Data?) {
        if (data == null) {
            return
        }
        val module = data.module ?: return
        // The start and end times are turned into three display strings. The time row joins them
        // as "start - end".
        val (date, startTime, endTime) =
            HuddleUtils.getLiveEventDateTimes(context, module.meetingStartTime, module.meetingEndTime)
        binding.viewDate.valueText = date
        binding.viewTime.valueText = "$startTime - $endTime"
        binding.viewLocation.valueText = module.meetingLocation
        binding.viewLink.valueText = module.meetingLink
        // Templates are not real scheduled events, so the calendar button is shown only for
        // non-templates.
        binding.btnAddToYourCalendar.isVisible = !data.isHuddleTemplate
    }

    companion object {
        private const val MAX_LINES = 2
    }
}
