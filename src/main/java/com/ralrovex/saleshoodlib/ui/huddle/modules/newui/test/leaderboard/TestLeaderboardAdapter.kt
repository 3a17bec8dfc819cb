/*
 * Builds the row list for a test leaderboard on top of a participant list adapter: a leader row, a
 * spacer, a filter header with counts, then participant rows. The constructor seeds the list once.
 * updateLeaderboard swaps the leader and participant rows while the spacer and header stay, and
 * addMoreParticipants appends further pages. Leader and participant submissions are stamped with
 * the minimum required score before being stored, and row types not created or bound here fall
 * through to the parent adapter.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.leaderboard

import android.content.Context
import android.view.ViewGroup
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemTestLeaderboardLeaderBinding
import com.ralrovex.saleshoodlib.databinding.ItemTestLeaderboardParticipantBinding
import com.ralrovex.saleshoodlib.models.TestLeaderboardResponse
import com.ralrovex.saleshoodlib.models.TestSummarySubmission
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantListAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.leaderboard.viewholder.FilterHeaderViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.leaderboard.viewholder.TestLeaderVH
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.leaderboard.viewholder.TestParticipantVH
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class TestLeaderboardAdapter(
    context: Context,
    leaderboardResponse: TestLeaderboardResponse? = null,
    filterCount: Int = 0,
    private val minimumTestRequiredScore: Int = -1
) : ParticipantListAdapter(context) {

    /**
     * addLeader inserts at index 0, so the rows end up as leader, spacer, header, participants.
     * With a null response only the spacer and a header counting 0 participants remain.
     */
    init {
        val leaderboard = leaderboardResponse?.leaderboard
        addLeader(leaderboard?.leader)
        // Spacer row
        items.add(
            BaseItem(
                TYPE_SPACE,
                context.resources.getDimension(R.dimen.large_space).toInt()
            )
        )
        // Filter header row
        items.add(
            BaseItem(
                TYPE_FILTER_HEADER,
                FilterHeaderViewHolder.Data(
                    leaderboard?.participants?.size ?: 0,
                    filterCount
                )
            )
        )
        addParticipants(leaderboard?.participants)
    }

    fun updateLeaderboard(leaderboardResponse: TestLeaderboardResponse, filterCount: Int) {
        val leaderboard = leaderboardResponse.leaderboard
        // The leader is removed and reinserted at index 0, so the spacer and header keep their
        // place below it.
        addLeader(leaderboard?.leader)
        // Only participant rows are cleared, and the new ones are appended after the untouched
        // spacer and header.
        items.removeAll { it.type == TYPE_PARTICIPANT }
        addParticipants(leaderboard?.participants)
        updateParticipantCountAndFilter(leaderboardResponse.totalResults, filterCount)
        // A full refresh is used because the leader row and the participant rows can both change
        // in number and position.
        notifyDataSetChanged()
    }

    fun addMoreParticipants(participants: List<TestSummarySubmission>) {
        // Example: with 13 rows and 10 new participants, positions 13 through 22 are reported as
        // inserted. An empty list reports a range of 0.
        val prevItemSize = items.size
        addParticipants(participants)
        notifyItemRangeInserted(prevItemSize, items.size - prevItemSize)
    }

    private fun addLeader(leader: TestSummarySubmission?) {
        items.removeAll { it.type == TYPE_LEADER }
        if (leader != null) {
            // This mutates the passed submission itself, so the caller's object carries the
            // threshold too.
            leader.minimumRequiredScore = minimumTestRequiredScore
            items.add(0, BaseItem(TYPE_LEADER, leader))
        }
    }

    private fun addParticipants(participants: List<TestSummarySubmission>?) {
        // A null or empty list adds no rows.
        if (!participants.isNullOrEmpty()) {
            // Participant rows
            items.addAll(participants.map {
                it.minimumRequiredScore = minimumTestRequiredScore
                BaseItem(TYPE_PARTICIPANT, it)
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            TYPE_PARTICIPANT -> TestParticipantVH(
                    ItemTestLeaderboardParticipantBinding.inflate(inflater)
                )
            TYPE_LEADER -> TestLeaderVH(
                ItemTestLeaderboardLeaderBinding.inflate(
                    inflater
                )
            )
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * Dispatches on the holder class. The casts rely on leader and participant rows always holding
     * a TestSummarySubmission, which addLeader and addParticipants guarantee.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val data = items[position].data
        when (holder) {
            is TestLeaderVH -> holder.bind(data as TestSummarySubmission)
            is TestParticipantVH -> holder.bind(data as TestSummarySubmission)
            else -> super.onBindViewHolder(holder, position)
        }
    }

    companion object {
        /**
         * Must differ from the view types used by the parent so that onCreateViewHolder picks the
         * right branch.
         */
        private const val TYPE_LEADER = 11
    }
}
