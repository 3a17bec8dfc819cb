/*
 * Draws the module title header on a test result screen. It runs the base ModuleTitleViewHolder
 * binding first, then hides the banners. Only when the data is a TestSubmissionTitle with a
 * submission does it show the score view, labelled as the user's own score and coloured by grading
 * status.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.testresult.viewholders

import android.view.View
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemModuleDetailTitleBinding
import com.ralrovex.saleshoodlib.models.HuddleTestSubmission
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.ModuleTitleViewHolder
import com.ralrovex.saleshoodlib.utils.Utils

class TestSubmissionTitleViewHolder(binding: ItemModuleDetailTitleBinding) :
    ModuleTitleViewHolder(binding) {
    /**
     * The colour is resolved lazily, on the first ungraded bind.
     */
    private val defaultScoreColor by lazy { getColor(R.color.dark_blue_600) }

    override fun bind(data: ModuleTitle?) {
        super.bind(data)
        // Banners are hidden for every bound item, including plain ModuleTitle data.
        binding.layoutBanners.root.visibility = View.GONE
        if (data is TestSubmissionTitle) {

            data.testSubmission?.let { testSubmission ->
                binding.scoreView.visibility = View.VISIBLE
                binding.scoreView.scoreSubtitleText = context.getString(R.string.general_your_score)
                binding.scoreView.scoreText = testSubmission.scoreText

                // A graded submission is coloured against the module's minimum score. An ungraded
                // one falls back to the default colour so that a reused holder does not keep an
                // earlier threshold colour.
                if (testSubmission.isGraded) {
                    binding.scoreView.setScoreColor(
                        Utils.getScorePercentageColor(
                            context,
                            testSubmission.score,
                            data.module.requireMinimumScore
                        )
                    )
                } else {
                    binding.scoreView.setScoreColor(defaultScoreColor)
                }
            }
        }
    }

    /**
     * Carries the nullable submission along with its module. When the submission is null, only the
     * base title is shown and the score view's visibility is left unchanged.
     */
    class TestSubmissionTitle(
        var testSubmission: HuddleTestSubmission?,
        module: Module
    ) : ModuleTitle(
        module, false
    )
}
