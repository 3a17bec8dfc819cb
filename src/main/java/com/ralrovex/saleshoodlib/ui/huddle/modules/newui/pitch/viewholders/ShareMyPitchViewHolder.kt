/*
 * Binds a pitch-sharing row. It enables or dims the share button, shows the total recipient count,
 * and lists at most three recipients through a SharedWithRecipientAdapter. Share and "view all"
 * clicks are not handled here; they are posted as PitchEvent messages on the default EventBus for
 * whichever subscriber is registered.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders

import android.view.View
import com.ralrovex.saleshoodlib.databinding.FragmentSharedWithBinding
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.saleshoodlib.models.pitchmodule.Recipient
import com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch.SharedWithRecipientAdapter
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class ShareMyPitchViewHolder(val binding: FragmentSharedWithBinding) :
    BaseViewHolder<ShareMyPitchViewHolder.ShareData>(binding.root) {
    /**
     * Holds the share flag, the count shown as text and the recipients; totalRecipients is
     * displayed as given and is not derived from the list size.
     */
    data class ShareData(var shareEnable: Boolean, var totalRecipients: Int = 0, var recipients: MutableList<Recipient> = mutableListOf())

    /**
     * Caps how many recipients go to the adapter; a longer list also reveals the view-all text and
     * icon.
     */
    private val MAX_VISIBLE_SHARED_RECIPIENTS = 3

    private val adapter by lazy { SharedWithRecipientAdapter() }

    init {

        binding.recyclerViewRecipients.adapter = adapter

    }

    /**
     * A null argument returns without touching any view, so the row keeps whatever it showed
     * before.
     */
    override fun bind(data: ShareData?) {
        data?.let {
            // Reads the holder's own data property from the base class, not the argument passed to
            // bind.
            updateShareAvailability()
            // init values
            binding.tvSharedWithCount.text = it.totalRecipients.toString()
            if (it.recipients.isEmpty()) {
                binding.recyclerViewRecipients.visibility = View.GONE
                binding.textViewAll.visibility = View.GONE
                binding.ivEndIcon.visibility = View.GONE
            } else {
                // In case of have more than 3 recipients, show view all
                if (it.recipients.size > MAX_VISIBLE_SHARED_RECIPIENTS) {
                    binding.textViewAll.visibility = View.VISIBLE
                    binding.ivEndIcon.visibility = View.VISIBLE

                    binding.textViewAll.setOnClickListener {
                        EventBus.getDefault().post(PitchEvent(PitchEvent.Type.VIEW_ALL_SHARED_RECIPIENTS))
                    }
                } else {
                    binding.textViewAll.visibility = View.GONE
                    binding.ivEndIcon.visibility = View.GONE
                }

                binding.recyclerViewRecipients.visibility = View.VISIBLE
                // subList is a view over the caller's list, not a copy; with 5 recipients this
                // passes items 0 to 2, and with 2 it passes both.
                adapter.setRecipients(it.recipients.subList(0, Math.min(
                    it.recipients.size, MAX_VISIBLE_SHARED_RECIPIENTS)))

            }


        }
    }


    fun updateShareAvailability() {
        // The disabled state fades the button to 30% opacity and clears its listener, so a click
        // posts no SHARE_PITCH event.
        if (data.shareEnable) {
            binding.btnShareMyPitch.isClickable = true
            binding.btnShareMyPitch.isEnabled = true
            binding.btnShareMyPitch.alpha = 1f

            binding.btnShareMyPitch.setOnClickListener {
                EventBus.getDefault().post(PitchEvent(PitchEvent.Type.SHARE_PITCH))
            }
        } else {
            binding.btnShareMyPitch.isClickable = false
            binding.btnShareMyPitch.isEnabled = false
            binding.btnShareMyPitch.alpha = 0.3f
            binding.btnShareMyPitch.setOnClickListener(null)
        }
    }

}
