package com.ralrovex.saleshoodlib.ui.huddle.quickview.viewholders

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemModuleQuickViewBinding
import com.ralrovex.saleshoodlib.databinding.LayoutQuickviewTestSummaryBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

/**
 * View holder for test modules. It shows a summary pinned to the card bottom (questions, attempts
 * and, once graded, the score) and an illustration whose image and message follow the completion
 * state.
 */
class TestModuleQuickViewVH(binding: ItemModuleQuickViewBinding, onItemClicked: (Module, View) -> Unit) :
    BaseQuickViewModuleVH(binding, onItemClicked) {

    private val imgIncomplete by lazy { ContextCompat.getDrawable(context, R.drawable.ic_write) }
    private val imgCompleted by lazy { ContextCompat.getDrawable(context, R.drawable.ic_clap) }

    private val msgIncomplete by lazy { getString(R.string.test_not_completed_message) }
    private val msgCompleted by lazy { getString(R.string.test_completed_message) }

    private val attemptsText by lazy { getString(R.string.general_attempts) }
    private val attemptsTakenText by lazy { getString(R.string.test_attempts_taken) }
    private val unlimitedText by lazy { getString(R.string.general_unlimited).replaceFirstChar { it.uppercase() } }
    private val yourScoreText by lazy { getString(R.string.general_your_score) }

    private var testSummaryBinding: LayoutQuickviewTestSummaryBinding

    init {

        // attachToRoot is true, so the summary is added to vCardContent once per holder, not on
        // every bind.
        testSummaryBinding = LayoutQuickviewTestSummaryBinding.inflate(
                LayoutInflater.from(context),
                binding.vCardContent,
                true
        )

        // Bottom gravity keeps the summary below the illustration inside the card's FrameLayout.
        testSummaryBinding.root.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).also {
            it.gravity = Gravity.BOTTOM
        }

        binding.vContentIllustration.root.visibility = View.VISIBLE
    }

    override fun bind(module: Module) {
        super.bind(module)

        // Zero questions wins over completion, so the summary is hidden even for a completed
        // module.
        if (module.totalQuestions == 0) {
            showNoContentIllustration()
            testSummaryBinding.root.visibility = View.GONE
        } else {
            testSummaryBinding.root.visibility = View.VISIBLE

            ImageLoader.with(context)
                    .load(if (module.isCompleted) imgCompleted else imgIncomplete)
                    .into(binding.vContentIllustration.ivContent)

            binding.vContentIllustration.tvContentText.text = if (module.isCompleted) msgCompleted else msgIncomplete
        }

        // Values are set on every bind, including the hidden zero case, so a recycled holder never
        // keeps a stale value.
        testSummaryBinding.vQuestions.valueText = module.totalQuestions.toString()

        // A maximum of 0 means no cap: "2 / 3" with a cap, "Unlimited" before the first attempt
        // without one, else just the number taken.
        when {
            module.maximumAttempt != 0 -> {
                testSummaryBinding.vAttempts.titleText = attemptsTakenText
                testSummaryBinding.vAttempts.valueText = "${module.attemptsTaken} / ${module.maximumAttempt}"
            }
            module.attemptsTaken == 0 -> {
                testSummaryBinding.vAttempts.titleText = attemptsText
                testSummaryBinding.vAttempts.valueText = unlimitedText
            }
            else -> {
                testSummaryBinding.vAttempts.titleText = attemptsTakenText
                testSummaryBinding.vAttempts.valueText = module.attemptsTaken.toString()
            }
        }

        // The score row only appears once the test is graded, for example "87%".
        if (module.isGraded) {
            testSummaryBinding.vScores.visibility = View.VISIBLE
            testSummaryBinding.vScores.titleText = yourScoreText
            testSummaryBinding.vScores.valueText = module.testScore
        } else {
            testSummaryBinding.vScores.visibility = View.GONE
        }
    }
}
