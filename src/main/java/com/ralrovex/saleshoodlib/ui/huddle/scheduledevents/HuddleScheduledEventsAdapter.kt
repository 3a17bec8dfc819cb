package com.ralrovex.saleshoodlib.ui.huddle.scheduledevents

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.LayoutScheduledHuddleEventBinding
import com.ralrovex.saleshoodlib.models.Huddle
import com.ralrovex.saleshoodlib.ui.huddle.scheduledevents.viewholders.ScheduledEventHeaderViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.scheduledevents.viewholders.ScheduledEventItemViewHolder
import com.ralrovex.shcomponents.databinding.ItemHeaderIconLozengeExpandableViewBinding
import com.ralrovex.shcomponents.views.viewholder.BaseExpandableHeader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import com.ralrovex.shcomponents.views.viewholder.OnItemClickListener

/**
 * Scheduled events of a huddle template: an expandable header with the number of events, then one
 * row per event while expanded. Tapping the header collapses or expands the list; tapping a row
 * reports its event to the listener.
 */
class HuddleScheduledEventsAdapter(
    context: Context,
    private var events: ArrayList<Huddle>,
    private val listener: OnItemClickListener<Huddle>?
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val headerTitle = context.getString(R.string.general_event_list)
    private var expanded = true

    /**
     * Replaces all events and rebinds every row; the expanded state is kept.
     */
    fun setScheduledEvents(events: ArrayList<Huddle>) {
        this.events = events
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_EVENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return if (viewType == TYPE_HEADER) {
            val binding = ItemHeaderIconLozengeExpandableViewBinding.inflate(inflater, parent, false)
            binding.root.setOnClickListener { toggleExpanded() }
            ScheduledEventHeaderViewHolder(binding)
        } else {
            val binding = LayoutScheduledHuddleEventBinding.inflate(inflater, parent, false)
            val holder = ScheduledEventItemViewHolder(binding)
            // The position is read at click time, so the tap reports the event now shown there.
            binding.root.setOnClickListener {
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION && position > 0) {
                    listener?.onItemClickListener(events[position - 1])
                }
            }
            holder
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        when (holder) {
            is ScheduledEventHeaderViewHolder -> {
                holder.data = BaseExpandableHeader(headerTitle, events.size, expanded, 0)
            }

            is ScheduledEventItemViewHolder -> {
                holder.data = events[position - 1]
                // No separator under the last row.
                holder.binding.vSeparator.visibility =
                    if (position == events.size) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * The header is always shown; the rows only while expanded.
     */
    override fun getItemCount() = 1 + if (expanded) events.size else 0

    private fun toggleExpanded() {
        expanded = !expanded
        notifyItemChanged(0)
        if (expanded) {
            notifyItemRangeInserted(1, events.size)
        } else {
            notifyItemRangeRemoved(1, events.size)
        }
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_EVENT = 1
    }
}
