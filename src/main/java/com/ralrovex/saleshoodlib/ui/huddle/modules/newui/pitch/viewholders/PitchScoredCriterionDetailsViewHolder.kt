/*
 * Lists scored criteria in a vertical RecyclerView. Each bind builds a fresh ScoreCriteriaAdapter
 * from the pair's criteria list and its Int.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders

import androidx.recyclerview.widget.LinearLayoutManager
import com.ralrovex.saleshoodlib.databinding.LayoutScorableCriteriaBinding
import com.ralrovex.saleshoodlib.models.ScoreCriteria
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.criteria.ScoreCriteriaAdapter
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class PitchScoredCriterionDetailsViewHolder(
    val binding: LayoutScorableCriteriaBinding
) : BaseViewHolder<Pair<List<ScoreCriteria>, Int>?>(binding.root) {

    init {
        with(binding) {
            // The layout manager is set once here because it does not depend on the bound data.
            rvCriteriaScore.layoutManager = LinearLayoutManager(context)
        }
    }

    override fun bind(data: Pair<List<ScoreCriteria>, Int>?) {
        with(binding) {
            data?.let {
                // Each bind replaces any previous adapter with a new one; null data keeps the old
                // adapter.
                rvCriteriaScore.adapter = ScoreCriteriaAdapter(context, it.first, it.second)
                rvCriteriaScore.adapter?.notifyDataSetChanged()
            }
        }
    }
}
