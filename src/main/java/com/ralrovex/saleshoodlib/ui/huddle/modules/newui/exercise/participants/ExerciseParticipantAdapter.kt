/*
 * Adapter for an exercise's participant list, with a fixed top space and filter header ahead of
 * participant rows. setParticipants replaces every participant row and refreshes the whole list.
 * addMoreParticipants appends rows after the current last item and reports only the inserted
 * range. Other view types are created and bound by the parent adapter.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.participants

import android.content.Context
import android.view.ViewGroup

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemExerciseParticipantBinding
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantListAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.participants.viewholders.ExerciseParticipantViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.participants.viewmodels.ExerciseParticipant
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.leaderboard.viewholder.FilterHeaderViewHolder
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

// Item view types: 1 = participant, 2 = filter header, 3 = top space
class ExerciseParticipantAdapter(context: Context) : ParticipantListAdapter(context) {
    /**
     * Added once, ahead of any participants, and kept by setParticipants, which only drops
     * participant rows.
     */
    init {
        items.add(
            BaseItem(
                TYPE_SPACE,
                context.resources.getDimension(R.dimen.medium_space).toInt()
            )
        )
        items.add(BaseItem(TYPE_FILTER_HEADER, FilterHeaderViewHolder.Data(0, 0)))
    }

    /**
     * Only participant rows get an exercise-specific holder, and every other type is created by
     * the parent adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            TYPE_PARTICIPANT -> {
                val participantBinding = ItemExerciseParticipantBinding.inflate(
                    inflater, parent, false
                )
                ExerciseParticipantViewHolder(participantBinding)
            }
            else ->
                super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // The cast below relies on TYPE_PARTICIPANT items always carrying an ExerciseParticipant.
        val data = items[position].data
        when (holder) {
            is ExerciseParticipantViewHolder ->
                holder.bind(data as ExerciseParticipant)
            else -> super.onBindViewHolder(holder, position)
        }
    }

    private fun addParticipants(participants: List<ExerciseParticipant>) {
        items.addAll(participants.map { BaseItem(TYPE_PARTICIPANT, it) })
    }

    fun setParticipants(
        participants: List<ExerciseParticipant>,
        totalParticipantCount: Int,
        filterCount: Int
    ) {
        // Rows of other types stay, so the space and header keep their places at the top.
        items.removeAll { it.type == TYPE_PARTICIPANT }
        addParticipants(participants)
        updateParticipantCountAndFilter(totalParticipantCount, filterCount)
        notifyDataSetChanged()
    }

    fun addMoreParticipants(participants: List<ExerciseParticipant>) {
        // Appended rows start at the old size. With 2 fixed rows and 10 participants, for example,
        // new rows begin at position 12, the start of the range that is reported.
        val prevSize = items.size
        addParticipants(participants)
        notifyItemRangeInserted(prevSize, participants.size)
    }
}
