/*
 * Binds a list header that shows the my-pitch title and a record-again button. Tapping the button
 * posts a RECORD_AGAIN PitchEvent on the default EventBus. The Boolean data decides whether the
 * button is shown at all.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.shcomponents.databinding.ItemHeaderAccessoryBinding
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class MyPitchReRecordHeader(
    val binding: ItemHeaderAccessoryBinding
) : BaseViewHolder<Boolean>(binding.root) {
    override fun bind(data: Boolean?) {
        with(binding) {
            tvNumberCompletedCount.isVisible = false
            rightButtonContainer.isVisible = true
            ivEndIcon.isVisible = false
            ivStartICon.isInvisible = false
            tvTitle.text = getString(R.string.tab_my_pitch)
            tvButtonText.text = getString(R.string.pitch_record_again)
            rightButtonContainer.setOnClickListener {
                EventBus.getDefault().post(
                    PitchEvent(
                        type = PitchEvent.Type.RECORD_AGAIN
                    )
                )
            }
        }

        // A null value counts as false, so the button shows only when data is true; this
        // assignment overrides the isVisible = true set earlier in the with block.
        val showAddButton = (data ?: false)
        binding.rightButtonContainer.isVisible = showAddButton

    }

}
