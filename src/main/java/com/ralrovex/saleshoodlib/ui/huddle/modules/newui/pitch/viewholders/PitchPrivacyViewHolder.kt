/*
 * Binds the keep-my-pitch-private toggle and reports user changes as TOGGLE_PRIVACY PitchEvents
 * carrying the new checked state.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders

import com.ralrovex.saleshoodlib.databinding.LayoutKeepMyPitchPrivateBinding
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class PitchPrivacyViewHolder(
    val binding: LayoutKeepMyPitchPrivateBinding
) : BaseViewHolder<Boolean?>(binding.root) {

    override fun bind(data: Boolean?) {

        // The listener is detached before isChecked is set, so restoring the bound state does not
        // post an event.
        binding.privateToggle.setOnCheckedChangeListener(null)
        binding.privateToggle.isChecked = data == true
        binding.privateToggle.isEnabled = true


        binding.privateToggle.setOnCheckedChangeListener { _, isChecked ->
            binding.privateToggle.setOnCheckedChangeListener(null)
            binding.privateToggle.isEnabled = false
            EventBus.getDefault().post(
                PitchEvent(
                    PitchEvent.Type.TOGGLE_PRIVACY,
                    isChecked
                )
            )
        }


    }


}
