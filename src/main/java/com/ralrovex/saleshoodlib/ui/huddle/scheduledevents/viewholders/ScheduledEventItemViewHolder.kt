/*
 * Fills one scheduled huddle row from a Huddle: host name and avatar, due date or a self-paced
 * label, a public or private icon, and whether the "joined" label shows. Null data leaves every
 * view as it was.
 */
package com.ralrovex.saleshoodlib.ui.huddle.scheduledevents.viewholders

import android.view.View
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.LayoutScheduledHuddleEventBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.Huddle
import com.ralrovex.saleshoodlib.utils.DateTimeUtils
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class ScheduledEventItemViewHolder(val binding: LayoutScheduledHuddleEventBinding) :
    BaseViewHolder<Huddle>(binding.root) {

    override fun bind(data: Huddle?) {
        data?.let { it ->
            binding.tvHostName.text = it.host?.fullName
            // The date is formatted in the app's current locale. A huddle with no due date shows
            // the self-paced string instead.
            binding.tvDueDate.text = it.dueDate?.let {
                DateTimeUtils.dateFormatAt(
                    this@ScheduledEventItemViewHolder.context,
                    it,
                    AppManager.currentLocale(this@ScheduledEventItemViewHolder.context)
                )
            } ?: itemView.context.getString(R.string.general_self_paced)

            if (it.isPublic) {
                binding.ivPrivacy.setImageResource(R.drawable.ic_public)
            } else {
                binding.ivPrivacy.setImageResource(R.drawable.ic_private)
            }

            // The avatar URL is null when there is no host; the placeholder drawable is set on the
            // same request.
            ImageLoader.with(context)
                .placeholder(R.drawable.ic_avatar_placeholder)
                .load(it.host?.avatar)
                .into(binding.ivHostAvatar)

            // Hosts never see the "joined" label on their own events
            it.host?.let { host ->
                binding.tvJoined.visibility = if (host.isMe(AppManager.getInstance().userManager.user)) {
                    View.GONE
                } else {
                    // For someone other than the host, the label follows participation. If another
                    // user hosts and the current user takes part, it is VISIBLE; if the current
                    // user hosts, it is GONE even when they take part.
                    if (it.currentUserIsParticipant())
                        View.VISIBLE
                    else View.GONE
                }
            } ?: run {
                // With no host, participation alone decides the label.
                binding.tvJoined.visibility = if (it.currentUserIsParticipant())
                    View.VISIBLE
                else View.GONE
            }

        }
    }

}
