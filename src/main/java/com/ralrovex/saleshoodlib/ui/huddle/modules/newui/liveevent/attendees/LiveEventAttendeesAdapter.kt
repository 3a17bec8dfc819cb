/*
 * Builds a RecyclerView list of a live event's attendees on top of ParticipantListAdapter's items.
 * The list starts with a fixed padding row and a header row that holds the attendee count,
 * followed by one grid item per User. setAttendees replaces the attendee rows and refreshes the
 * header. addAttendees only appends, so its caller must notify the adapter. Any item type not
 * handled here, including the padding row, goes to the parent adapter.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent.attendees

import android.content.Context
import android.view.ViewGroup

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemAttendeeGridBinding
import com.ralrovex.saleshoodlib.databinding.ItemMyTeamFilterHeaderBinding
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.MyTeamFilterHeaderViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantListAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent.attendees.viewholders.LiveEventGridAttendeeViewHolder
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class LiveEventAttendeesAdapter(context: Context) : ParticipantListAdapter(context) {
    companion object {
        const val VIEW_TYPE_ATTENDEE = 1
        const val VIEW_TYPE_HEADER = 2
    }

    init {
        // Type 3 (VIEW_TYPE_HEADER + 1) is not created here and falls through to the parent; its
        // data is the medium_space dimension in whole pixels.
        items.add(BaseItem(VIEW_TYPE_HEADER + 1,
            context.resources.getDimension(R.dimen.medium_space).toInt()))  // top padding
        items.add(BaseItem(VIEW_TYPE_HEADER, 0))  // header with filter & count
    }

    fun setAttendees(attendees: List<User>, totalAttendees: Int) {
        // Only attendee rows are removed, so the padding and header rows stay at positions 0 and
        // 1.
        items.removeAll { it.type == VIEW_TYPE_ATTENDEE }
        addAttendees(attendees)
        updateParticipantCountAndFilter(totalAttendees, 0)
        notifyDataSetChanged()
    }

    /**
     * Rows added here appear only after a later notify call.
     */
    fun addAttendees(attendees: List<User>) {
        items.addAll(attendees.map {
            BaseItem(VIEW_TYPE_ATTENDEE, it)
        })
    }

    override fun updateParticipantCountAndFilter(size: Int, filterCount: Int) {
        // The header's data is the count that MyTeamFilterHeaderViewHolder shows; filterCount is
        // ignored.
        items.firstOrNull { it.type == VIEW_TYPE_HEADER }?.data = size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            VIEW_TYPE_ATTENDEE -> {
                val binding = ItemAttendeeGridBinding.inflate(inflater, parent, false)
                LiveEventGridAttendeeViewHolder(binding)
            }

            VIEW_TYPE_HEADER -> {
                val binding = ItemMyTeamFilterHeaderBinding.inflate(inflater, parent, false)
                MyTeamFilterHeaderViewHolder(binding)
            }

            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // The casts below need each item type to carry matching data: a User for attendee rows and
        // an Int for the header.
        val data = items[position].data
        when (holder) {
            is LiveEventGridAttendeeViewHolder -> holder.bind(data as User)

            is MyTeamFilterHeaderViewHolder -> holder.bind(data as Int)

            else -> super.onBindViewHolder(holder, position)
        }
    }
}
