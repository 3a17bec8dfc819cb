/*
 * Shows a private-submission banner built from a string resource filled in with the bound string.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.PartialSubmissionPrivateBannerBinding
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class PitchPrivateBannerVH(
    val binding: PartialSubmissionPrivateBannerBinding
) : BaseViewHolder<String?>(binding.root) {
    override fun bind(data: String?) {
        with(binding) {
            val messageFormat = getString(R.string.pitch_private_pitch_submission_message)
            // The bound string is the only format argument; String.format here uses the default
            // locale.
            tvPrivateBanner.text =
                String.format(messageFormat, data)
        }
    }
}
