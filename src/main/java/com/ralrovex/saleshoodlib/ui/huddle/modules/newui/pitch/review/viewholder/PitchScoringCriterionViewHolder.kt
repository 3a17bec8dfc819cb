/*
 * Binds one scoring-criterion row. It shows the criterion's name and a seek bar for its score, and
 * it writes every progress change back into the item's editingData. updateScore keeps the label
 * text, the label color, the bar position and the bar tint in step for a given score.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.review.viewholder

import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.ralrovex.saleshoodlib.databinding.ItemScorableCriterionBinding
import com.ralrovex.saleshoodlib.models.ScoreCriteria
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.views.viewholder.BaseEditItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

internal class PitchScoringCriterionViewHolder(val binding: ItemScorableCriterionBinding) :
    BaseViewHolder<BaseEditItem>(binding.root) {

    init {
        binding.llCriterion.setBackgroundColor(
            ContextCompat.getColor(
                context,
                android.R.color.transparent
            )
        )
        binding.seekBarScore.isEnabled = true
    }

    override fun bind(data: BaseEditItem?) {
        data?.let {
            // The casts expect originalData to be a ScoreCriteria and editingData to be an Int.
            // Any other type throws a ClassCastException here.
            binding.tvCriterionName.text = (it.originalData as ScoreCriteria).name
            val score = it.editingData as Int
            // The listener is detached before updateScore sets the progress. Otherwise, on a
            // recycled holder, the previous item's listener would fire and write this score into
            // that item's editingData.
            binding.seekBarScore.setOnSeekBarChangeListener(null)
            updateScore(score)

            binding.seekBarScore.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                // fromUser is not checked, so any progress change also updates the label and the
                // stored score, not just a drag.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    updateScore(progress)
                    data.editingData = progress
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }

            })
        }

    }

    fun updateScore(score: Int) {
        binding.tvScore.setTextColor(Utils.getScoreColor(context, score.toDouble()))
        // For example, a score of 7 is shown as "7 / 10".
        binding.tvScore.text = "$score / 10"
        binding.seekBarScore.progress = score
        Utils.updateProgressTint(context, binding.seekBarScore, score.toDouble())
    }
}
