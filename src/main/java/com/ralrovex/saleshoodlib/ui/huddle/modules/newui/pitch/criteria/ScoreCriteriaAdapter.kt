/*
 * Shows scored criteria in a RecyclerView built on BaseAdapter. The constructor copies at most
 * displayableItems criteria into the inherited items list and tags each one TYPE_CRITERION_SCORED.
 * That tag makes onCreateViewHolder build a PitchScoredCriterionViewHolder. onBindViewHolder then
 * gives that holder its criterion before BaseAdapter's own binding runs, and any other view type
 * is left to BaseAdapter.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.criteria

import android.content.Context
import android.view.ViewGroup

import com.ralrovex.saleshoodlib.databinding.ItemScoredCriterionBinding
import com.ralrovex.saleshoodlib.models.ScoreCriteria
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.adapter.BaseAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.criteria.viewholders.PitchScoredCriterionViewHolder
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

import kotlin.math.min

open class ScoreCriteriaAdapter(
    context: Context,
    val criteria: List<ScoreCriteria>,
    val displayableItems: Int = Int.MAX_VALUE
) :
    BaseAdapter(context) {

    companion object {
        const val TYPE_CRITERION_SCORED = 1
        const val TYPE_CRITERION_SCORING = 2
    }

    init {
        // limit the size of the items.
        val max = min(displayableItems, criteria.size)

        // The list is filled once here, so later changes to criteria are not shown. With
        // displayableItems 3 and five criteria, max is 3 and only the first three appear; the
        // default Int.MAX_VALUE shows all of them.
        for (i in 0 until max) {
            items.add(BaseItem(TYPE_CRITERION_SCORED, criteria[i]))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {

        return when (viewType) {
            TYPE_CRITERION_SCORED -> {
                val binding =
                    ItemScoredCriterionBinding.inflate(inflater, parent, false)
                PitchScoredCriterionViewHolder(binding)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val data = items[position].data
        if (holder is PitchScoredCriterionViewHolder) {
            // The cast holds for items this class adds, since each TYPE_CRITERION_SCORED item
            // wraps a ScoreCriteria.
            holder.bind(data as ScoreCriteria)
        }
        super.onBindViewHolder(holder, position)
    }
}
