/*
 * Shows a grader average score by handing the bound module to the vGraderAverageScore view.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders

import com.ralrovex.saleshoodlib.databinding.ItemGraderAverageScoreBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class PitchGraderAverageScoreViewHolder(
    val binding: ItemGraderAverageScoreBinding
) : BaseViewHolder<Module>(binding.root) {

    override fun bind(data: Module?) {
        data?.let {
            // The cast requires every non-null Module bound here to be a
            // HuddleEventPitchSubmission; null data leaves the view as it was.
            binding.vGraderAverageScore.setSubmission(it as HuddleEventPitchSubmission)
        }
    }
}
