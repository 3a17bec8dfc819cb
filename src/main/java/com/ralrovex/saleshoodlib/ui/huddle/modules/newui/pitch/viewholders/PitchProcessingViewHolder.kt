/*
 * Shows either a processing view or a processing-failed view for a pitch submission, chosen by
 * whether it reports a transcode error.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders

import androidx.core.view.isVisible
import com.ralrovex.saleshoodlib.databinding.ItemPitchProcessingBinding
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class PitchProcessingViewHolder(
    val binding: ItemPitchProcessingBinding
) : BaseViewHolder<HuddleEventPitchSubmission?>(binding.root) {

    override fun bind(data: HuddleEventPitchSubmission?) {
        data?.let {
            // Exactly one of the two views is visible after a non-null bind; null data leaves both
            // as they were.
            binding.vProcessing.isVisible = !it.isTranscodeError()
            binding.vProcessingFailed.isVisible = it.isTranscodeError()
        }
    }
}
