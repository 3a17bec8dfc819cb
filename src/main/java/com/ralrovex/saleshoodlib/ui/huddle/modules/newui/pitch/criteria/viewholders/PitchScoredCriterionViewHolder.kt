/*
 * Shows one scored criterion as a read-only row with its name, a "score / 10" label and a seek bar
 * filled to the score. Both the label and the bar take one score-based color. Styling is set once
 * at construction, and values are set on each bind.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.criteria.viewholders

import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import com.ralrovex.saleshoodlib.databinding.ItemScoredCriterionBinding
import com.ralrovex.saleshoodlib.models.ScoreCriteria
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class PitchScoredCriterionViewHolder(
    val binding: ItemScoredCriterionBinding,
) : BaseViewHolder<ScoreCriteria>(binding.root) {

    init {
        binding.llCriterion.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        // With no thumb and no padding, the seek bar draws like a plain progress bar.
        binding.seekBarScore.thumb = null
        binding.seekBarScore.setPadding(0, 0, 0, 0)
    }

    override fun bind(data: ScoreCriteria?) {
        // A null item leaves the row showing its previous values.
        data ?: return

        // Disabling the bar stops users from dragging the score.
        binding.seekBarScore.isEnabled = false
        binding.tvCriterionName.text = data.name
        updateScore(score = data.score)
    }

    @SuppressLint("SetTextI18n")
    private fun updateScore(score: Int) {
        binding.tvScore.setTextColor(Utils.getScoreColor(context, score.toDouble()))
        binding.tvScore.text = "$score / 10"
        binding.seekBarScore.progress = score
        Utils.updateProgressTint(
            binding.seekBarScore,
            Utils.getScoreColor(context, score.toDouble())
        )
    }
}
