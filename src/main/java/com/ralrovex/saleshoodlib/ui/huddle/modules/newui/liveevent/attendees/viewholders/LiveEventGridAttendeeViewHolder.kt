/*
 * Shows one attendee in a grid with avatar and full name, and turns a tap into an OPEN_ATTENDEE
 * LiveEventEvent on the default EventBus carrying the user's id, so whichever subscriber is
 * registered decides what opening an attendee means.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent.attendees.viewholders

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemAttendeeGridBinding
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.models.eventBus.LiveEventEvent
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class LiveEventGridAttendeeViewHolder(private val binding: ItemAttendeeGridBinding) :
    BaseViewHolder<User>(binding.root) {
    override fun bind(data: User?) {
        // A null user returns early, so a recycled item keeps whatever avatar, name and click
        // listener it had before.
        if (data == null) {
            return
        }
        // The listener is replaced on every bind, so after recycling a tap posts the id of the
        // user bound now.
        itemView.setOnClickListener {
            EventBus.getDefault().post(LiveEventEvent(LiveEventEvent.Type.OPEN_ATTENDEE, data.id))
        }
        ImageLoader.with(context)
            .load(data.avatar)
            .placeholder(R.drawable.ic_avatar_placeholder)
            .into(binding.ivAvatar)
        binding.tvFullName.text = data.fullName
    }
}
