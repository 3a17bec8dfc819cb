/*
 * Builds the rows of a pitch leaderboard list: an optional leader row pinned at index 0, a spacer,
 * a filter header, then one participant row per submission. Each leader and participant row wraps
 * its submission together with the grader and scorecard flags as they stood when the row was
 * built. updateLeaderboard rebuilds the leader and participant rows with fresh flags and refreshes
 * the header. addMoreParticipants appends a further page at the end. Leader and participant rows
 * use this adapter's view holders, and the base adapter handles every other row.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.leaderboard

import android.content.Context
import android.view.ViewGroup

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemPitchLeaderboardLeaderBinding
import com.ralrovex.saleshoodlib.databinding.ItemPitchLeaderboardParticipantBinding
import com.ralrovex.saleshoodlib.models.Submission
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchLeaderboard
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants.ParticipantListAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.leaderboard.viewholders.PitchLeaderVH
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.leaderboard.viewholders.PitchParticipantVH
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.leaderboard.viewholder.FilterHeaderViewHolder
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class PitchLeaderboardAdapter(
    context: Context,
    leaderboard: PitchLeaderboard? = null,
    filterCount: Int = 0,
) : ParticipantListAdapter(context) {
    companion object {
        private const val TYPE_LEADER = 11
    }

    data class PitchSubmissionData(
        val submission: Submission,
        val hasGraders: Boolean,
        val hasScorecards: Boolean,
    )

    /**
     * Copied into each new row, so changing these affects only rows built afterwards, including
     * later addMoreParticipants pages.
     */
    private var hasGraders = leaderboard?.hasMandatoryGraders ?: false
    private var hasScorecards = leaderboard?.scoreCardEnable ?: false


    init {
        addLeader(leaderboard?.leader)
        // The dimension is truncated to whole pixels for the spacer height.
        items.add(BaseItem(TYPE_SPACE, context.resources.getDimension(R.dimen.large_space).toInt()))
        items.add(
            BaseItem(
                TYPE_FILTER_HEADER,
                FilterHeaderViewHolder.Data(leaderboard?.getSubmissions()?.size ?: 0, filterCount)
            )
        )
        addParticipants(leaderboard?.getSubmissions())
    }

    private fun addLeader(leader: Submission?) {
        // Clearing first keeps at most one leader row; a null leader just leaves it removed.
        items.removeAll { it.type == TYPE_LEADER }
        if (leader != null)
            items.add(
                0,
                BaseItem(
                    TYPE_LEADER,
                    PitchSubmissionData(
                        leader,
                        hasGraders,
                        hasScorecards,
                    )
                )
            )
    }

    private fun addParticipants(participants: ArrayList<Submission>?) {
        participants?.forEach {
            items.add(
                BaseItem(
                    TYPE_PARTICIPANT,
                    PitchSubmissionData(
                        it,
                        hasGraders,
                        hasScorecards,
                    )
                )
            )
        }
    }

    /**
     * Appending at the end assumes participant rows are the last rows, e.g. 10 rows plus 5
     * submissions notifies an insert of 5 at position 10.
     */
    fun addMoreParticipants(participants: ArrayList<Submission>?) {
        val oldSize = items.size
        addParticipants(participants)
        notifyItemRangeInserted(oldSize, items.size - oldSize)
    }

    fun updateLeaderboard(leaderboard: PitchLeaderboard?, filterCount: Int) {
        hasGraders = leaderboard?.hasMandatoryGraders ?: false
        hasScorecards = leaderboard?.scoreCardEnable ?: false

        addLeader(leaderboard?.leader)
        // Only participant rows are dropped, so the spacer and filter header keep their places and
        // are refreshed through updateParticipantCountAndFilter.
        items.removeAll { it.type == TYPE_PARTICIPANT }
        addParticipants(leaderboard?.getSubmissions())
        updateParticipantCountAndFilter(leaderboard?.page?.total ?: 0, filterCount)
        // A full refresh is used because both the leader row and the participant rows may have
        // changed in count.
        notifyDataSetChanged()
    }


    /**
     * Spacer and filter header rows fall through to the base adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            TYPE_PARTICIPANT -> PitchParticipantVH(ItemPitchLeaderboardParticipantBinding.inflate(inflater))
            TYPE_LEADER -> PitchLeaderVH(ItemPitchLeaderboardLeaderBinding.inflate(inflater))
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * The casts rely on leader and participant rows always carrying PitchSubmissionData, which
     * addLeader and addParticipants guarantee.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = items[position]
        val data = item.data
        when (holder) {
            is PitchLeaderVH -> {
                holder.setData(data as PitchSubmissionData)
            }

            is PitchParticipantVH -> {
                holder.setData(data as PitchSubmissionData)
            }

            else -> {
                super.onBindViewHolder(holder, position)
            }
        }
    }
}
