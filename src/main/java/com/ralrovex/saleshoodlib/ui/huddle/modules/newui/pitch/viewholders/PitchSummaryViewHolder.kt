/*
 * Binds a summary row showing how many pitch score criteria there are. When the list is non-empty,
 * the row shows a chevron, and a tap posts an OPEN_CRITERIA_DIALOG PitchEvent with the criteria
 * names.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemPitchModuleSummaryBinding
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleScoreCriteria
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class PitchSummaryViewHolder(
    private val binding: ItemPitchModuleSummaryBinding
) : BaseViewHolder<List<PitchModuleScoreCriteria>?>(binding.root) {


    /**
     * Loaded lazily on first use, then reused across binds.
     */
    private val rightChevron by lazy {
        getDrawable(R.drawable.ic_chevron_right)
    }

    override fun bind(data: List<PitchModuleScoreCriteria>?) {


        with(binding) {
            data?.let { criteriaList ->

                vCriteria.valueText = "${criteriaList.size}"
                // For three criteria the value reads "3" with a chevron; an empty list reads "0"
                // with no chevron.
                val showRightChevron = criteriaList.isNotEmpty()
                vCriteria.endDrawable = if (showRightChevron) rightChevron else null

                if(showRightChevron){
                    vCriteria.setOnClickListener {
                        EventBus.getDefault().post(PitchEvent(type = PitchEvent.Type.OPEN_CRITERIA_DIALOG, criteriaList.map { it.name }))
                    }
                }else{
                    // Holders are reused, so without clearing the listener a row bound earlier
                    // with criteria would still post the event.
                    vCriteria.setOnClickListener(null)
                }
            }
        }
    }
}
