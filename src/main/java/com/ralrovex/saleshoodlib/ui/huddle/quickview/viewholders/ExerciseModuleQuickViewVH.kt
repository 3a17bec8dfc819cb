/*
 * Displays an exercise module inside the shared quick-view card, adding a summary strip that shows
 * only the question count, and picks an illustration and message from the module's state. The
 * constructor attaches the summary to the card content once. Each bind call then sets visibility,
 * picture and text for the current module, because a recycled holder keeps whatever the previous
 * module left.
 */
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

class ExerciseModuleQuickViewVH(binding: ItemModuleQuickViewBinding, onItemClicked: (Module, View) -> Unit) :
    BaseQuickViewModuleVH(binding, onItemClicked) {

    /**
     * Resolved lazily on first use and then reused for every later bind of this holder, as are the
     * other three resources below.
     */
    private val imgIncomplete by lazy { ContextCompat.getDrawable(context, R.drawable.ic_write) }
    private val imgCompleted by lazy { ContextCompat.getDrawable(context, R.drawable.ic_clap) }

    private val msgIncomplete by lazy { getString(R.string.exercise_not_completed_message) }
    private val msgCompleted by lazy { getString(R.string.exercise_completed_message) }

    private var exerciseSummaryBinding: LayoutQuickviewTestSummaryBinding

    init {

        exerciseSummaryBinding = LayoutQuickviewTestSummaryBinding.inflate(
                LayoutInflater.from(context),
                binding.vCardContent,
                true
        )

        exerciseSummaryBinding.root.apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).also {
                it.gravity = Gravity.BOTTOM
            }

            // The attempts and scores rows are hidden once here and never shown again, so only the
            // questions row of the summary layout stays visible.
            exerciseSummaryBinding.vAttempts.visibility = View.GONE
            exerciseSummaryBinding.vScores.visibility = View.GONE
        }

        binding.vContentIllustration.root.visibility = View.VISIBLE
    }

    override fun bind(module: Module) {
        super.bind(module)

        // With no questions, the no-content illustration is shown and the summary hidden.
        // Otherwise completion picks the clap icon and completed message, or the write icon and
        // not-completed message. For example, 5 questions not completed gives the write icon with
        // a count of 5.
        if (module.totalQuestions == 0) {
            showNoContentIllustration()
            exerciseSummaryBinding.root.visibility = View.GONE
        } else if (module.isCompleted) {
            exerciseSummaryBinding.root.visibility = View.VISIBLE

            ImageLoader.with(context)
                    .load(imgCompleted)
                    .into(binding.vContentIllustration.ivContent)

            binding.vContentIllustration.tvContentText.text = msgCompleted
        } else {
            exerciseSummaryBinding.root.visibility = View.VISIBLE

            ImageLoader.with(context)
                    .load(imgIncomplete)
                    .into(binding.vContentIllustration.ivContent)

            binding.vContentIllustration.tvContentText.text = msgIncomplete
        }

        // This is written after every branch, including the zero case where the summary is hidden.
        exerciseSummaryBinding.vQuestions.valueText = module.totalQuestions.toString()
    }
}
