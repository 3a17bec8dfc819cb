package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.review

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemScorableCriterionBinding
import com.ralrovex.saleshoodlib.databinding.ItemSubmitBinding
import com.ralrovex.saleshoodlib.models.ScoreCriteria
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleReview
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleScoreCriteria
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.viewholder.SubmitViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.criteria.ScoreCriteriaAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.review.viewholder.PitchScoringCriterionViewHolder
import com.ralrovex.shcomponents.views.viewholder.BaseEditItem
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

import org.json.JSONArray
import org.json.JSONObject

/**
 * Provide adapter to display the list of [ScoreCriteria]
 */

class PitchScoringCriteriaAdapter(context: Context, criteria: List<ScoreCriteria>, displayableItems: Int = Int.MAX_VALUE, private val isEditingReview: Boolean, private val clickListener: View.OnClickListener?): ScoreCriteriaAdapter(context, criteria, displayableItems) {

    init {
        // Drops anything already in items so the list holds only the rows built here, in this
        // order.
        items.clear()

        // Creating item for the list (scorable criteria, 22: spacing, submit button)
        for (i in 0 until minOf(displayableItems, criteria.size)) {
            // New reviews start every criterion at 5; only an edited review keeps the stored
            // score. With displayableItems 3 and 5 criteria, 3 rows are built.
            items.add(BaseItem(TYPE_CRITERION_SCORING, BaseEditItem(criteria[i], if (isEditingReview) criteria[i].score else 5)))
        }

        // Spacing and submit rows always follow the criteria, so the submit row is last.
        items.add(BaseItem(22, context.resources.getDimension(R.dimen.large_x_space).toInt()))
        items.add(BaseItem(TYPE_SUBMIT, Pair(getString(R.string.general_done_verb), null)))
    }

    /**
     * Update status of submit button
     *
     * @param enabled whether button is enabled or not
     */
    fun updateSubmitStatus(enabled: Boolean) {
        // first() throws NoSuchElementException if no submit row exists; init always appends one.
        // The Pair(TYPE_SUBMIT, enabled) payload is the shape matched at the partial bind below.
        with(items.first { it.type == TYPE_SUBMIT }) {
            notifyItemChanged(items.indexOf(this), Pair(TYPE_SUBMIT, enabled))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when(viewType) {
            TYPE_SUBMIT -> SubmitViewHolder(ItemSubmitBinding.inflate(inflater, parent, false), clickListener)
            TYPE_CRITERION_SCORING -> PitchScoringCriterionViewHolder(ItemScorableCriterionBinding.inflate(inflater, parent, false))
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = items[position]

        when(holder) {

            // Bind the data to PitchScoringCriterionViewHolder
            is PitchScoringCriterionViewHolder -> holder.bind(item.data as BaseEditItem)

            // Bind the data to SubmitViewHolder
            is SubmitViewHolder -> holder.bind(item.data as Pair<String, String?>)
        }

        super.onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is inspected. A submit-status payload updates just the button and
        // skips the full rebind; anything else falls through to super.
        if (payloads.isNotEmpty()) {
            payloads[0].let { payload ->
                when(payload) {

                    // Check if there is a payload for submit button
                    is Pair<*, *> -> {
                        if (payload.first == TYPE_SUBMIT ) {
                            (holder as? SubmitViewHolder)?.bindStatus(payload.second as Boolean)
                            return
                        }
                    }
                }
            }
        }

        super.onBindViewHolder(holder, position, payloads)
    }

    fun scoreJSONArray(currentReview: PitchModuleReview?): JSONArray {
        val jsonArray = JSONArray()
        items.forEach {
            if (it.type == TYPE_CRITERION_SCORING) {
                // Casts assume every scoring row holds a PitchModuleScoreCriteria and an Int score;
                // any other ScoreCriteria subtype throws ClassCastException here.
                val originalData = (it.data as BaseEditItem).originalData as PitchModuleScoreCriteria
                val newScore = (it.data as BaseEditItem).editingData as Int
                val subMap = JSONObject()

                // Criteria id is only put into the map when editing an existing review
                currentReview?.apply {
                    // The row id is sent only when updating an existing review; a new review sends
                    // just the criterion id and score.
                    subMap.put("id", originalData.id)
                }
                subMap.put("pitch_module_review_criterium_id", originalData.pitchModuleReviewCriteriumId)
                subMap.put("score", newScore)

                jsonArray.put(subMap)
            }
        }

        return jsonArray
    }
}
