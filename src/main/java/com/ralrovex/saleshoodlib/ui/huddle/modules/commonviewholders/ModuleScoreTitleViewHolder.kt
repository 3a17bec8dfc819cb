/*
 * Adds a score badge to the module title row, chosen by module type: test modules show a
 * percentage, event pitches show an average out of ten, and plain pitches hide the badge. Types
 * not listed in the when make no change to the badge. The parent's bind runs first, so the title,
 * icon and banners are set before the score view is touched.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders

import androidx.core.view.isVisible
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemModuleDetailTitleBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.utils.Utils

class ModuleScoreTitleViewHolder(binding: ItemModuleDetailTitleBinding) : ModuleTitleViewHolder(binding) {

    /**
     * Resolved once on first use, then reused for both the ungraded test case and the unreviewed
     * pitch case.
     */
    private val defaultScoreColor: Int by lazy {
        getColor(R.color.dark_blue_600)
    }

    override fun bind(data: ModuleTitle?) {
        super.bind(data)
        data?.module?.let { module ->
            when (module.type) {
                "TestTemplate", "EventTest" -> displayTestScore(module)
                "EventPitch" -> displayPitchAverageScore(module)
                "Pitch" -> binding.scoreView.isVisible = false
            }
        }
    }

    private fun displayTestScore(module: Module) {
        binding.scoreView.isVisible = true
        binding.scoreView.scoreSubtitleText = getString(R.string.general_your_score)
        if (module.isGraded) {
            val score = module.testScore
            binding.scoreView.scoreText = score
            // The label shows testScore, but the color is chosen from module.score converted to
            // Int, compared against requireMinimumScore.
            binding.scoreView.setScoreColor(Utils.getScorePercentageColor(context, module.score.toInt(), module.requireMinimumScore))
        } else {
            binding.scoreView.scoreText = "--%"
            binding.scoreView.setScoreColor(defaultScoreColor)
        }
    }

    private fun displayPitchAverageScore(module: Module) {
        // Only display the score for uploaded pitches with a score card and no mandatory graders
        val shouldDisplay = module.isUploaded &&
                module.hasScoreCard() &&
                !module.hasMandatoryGraders()
        if (shouldDisplay) {
            binding.scoreView.scoreSubtitleText = getString(R.string.general_avg_score)

            // Display the numeric score only once the module has been reviewed:
            if (module.isReviewed) {
                binding.scoreView.scoreText = "${module.displayScore} / 10"
                binding.scoreView.setScoreColor(Utils.getScoreColor(context, module.score))
            } else {
                binding.scoreView.scoreText = "-- / 10"
                binding.scoreView.setScoreColor(defaultScoreColor)
            }
        }
        // Set in both cases, so a pitch that fails any of the three checks hides the badge even if
        // an earlier bind showed it.
        binding.scoreView.isVisible = shouldDisplay
    }
}
