/*
 * Binds the summary card of a test module from a TestModuleAdapter.TestData. It fills the
 * required-score, question-count and attempts rows from the module, and sets the result and
 * progress lozenges from the latest submission. It also wires the retake button. Taps change no
 * state here; they post TestEvent values to the default EventBus, so a subscriber elsewhere must
 * handle them. Labels, colors and icons are resolved lazily once per holder and reused on every
 * later bind.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.viewholders

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.isVisible
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemTestModuleSummaryBinding
import com.ralrovex.saleshoodlib.models.eventBus.TestEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.TestModuleAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class TestSummaryViewHolder(private val binding: ItemTestModuleSummaryBinding) : BaseViewHolder<TestModuleAdapter.TestData>(binding.root) {

    private val textNone: String by lazy { context.getString(R.string.filter_tag_none) }
    private val textCompleted: String by lazy { context.getString(R.string.general_completed) }
    private val textIncomplete: String by lazy { context.getString(R.string.general_incomplete) }
    private val textPassed: String by lazy { context.getString(R.string.general_passed) }
    private val textFailed: String by lazy { context.getString(R.string.general_failed) }
    private val attemptsText: String by lazy { getString(R.string.general_attempts) }
    private val attemptsTakenText: String by lazy { getString(R.string.test_attempts_taken) }
    private val unlimitedText: String by lazy { getString(R.string.general_unlimited).capitalize() }
    private val rightChevron: Drawable? by lazy { getDrawable(R.drawable.ic_chevron_right) }
    private val green: Int by lazy { getColor(R.color.green_600) }
    private val red: Int by lazy { getColor(R.color.red_400) }
    private val gray: Int by lazy { getColor(R.color.neutral_600) }
    private val failedIcon: Drawable? by lazy { getDrawable(com.ralrovex.shcomponents.R.drawable.ic_x_rounded) }
    private val passedIcon: Drawable? by lazy { getDrawable(com.ralrovex.shcomponents.R.drawable.ic_check_rounded) }


    override fun bind(data: TestModuleAdapter.TestData?) {
        data ?: return
        // A minimum of 0 shows the "none" label; a minimum of 70 shows "70%".
        binding.vScoreRequired.valueText = if (data.module.requireMinimumScore == 0) textNone else "${data.module.requireMinimumScore}%"
        binding.vQuestions.valueText = data.numberOfQuestions.toString()
        // A maximumAttempt of 0 means there is no limit. With max 3 and 1 taken the row reads "1 /
        // 3". With max 0 and 0 taken it shows the unlimited text under the attempts title. With
        // max 0 and 2 taken it reads "2" under the attempts-taken title.
        val attemptsString = when {
            //Attempts are limited
            data.module.maximumAttempt != 0 -> {
                binding.vAttempts.titleText = attemptsTakenText
                "${data.module.attemptsTaken} / ${data.module.maximumAttempt}"
            }
            //User attempts is unlimited
            data.module.attemptsTaken == 0 -> {
                binding.vAttempts.titleText = attemptsText
                unlimitedText
            }
            else -> {
                binding.vAttempts.also {
                    it.titleText = attemptsTakenText
                }
                data.module.attemptsTaken.toString()
            }
        }
        binding.vAttempts.valueText = attemptsString
        // The chevron and tap action appear only once more than one attempt is taken. For example,
        // 1 of 3 taken clears both. The unlimited, never-attempted case clears only the drawable
        // and leaves any earlier click listener in place.
        if (data.module.maximumAttempt == 0 && data.module.attemptsTaken == 0) {
            binding.vAttempts.endDrawable = null
        } else if (data.module.attemptsTaken > 1) {
            binding.vAttempts.setOnClickListener {
                EventBus.getDefault().post(TestEvent(TestEvent.Type.SHOW_ATTEMPTS_TAKEN))
            }
            binding.vAttempts.endDrawable = rightChevron
        } else {
            binding.vAttempts.setOnClickListener(null)
            binding.vAttempts.endDrawable = null
        }
        // With no submission, the result lozenge is hidden and progress shows as incomplete.
        if (data.testSubmission == null) {
            binding.lozengeTestResult.visibility = View.GONE
            displayProgressLozenge(false)

        } else {
            // The result lozenge is visible only for a graded submission whose required minimum
            // score is above 0. A null score counts as 0. Its color and text are still set below
            // even when it stays hidden.
            binding.lozengeTestResult.isVisible = (data.testSubmission?.requiredMinimumScore ?: 0) > 0 && data.testSubmission?.isGraded == true
            // A null isPass is treated as a failure. The progress lozenge shows completed only on
            // a pass.
            if (data.testSubmission?.isPass == true) {
                displayProgressLozenge(true)
                binding.lozengeTestResult.lozengeColor = green
                binding.lozengeTestResult.text = textPassed
                binding.lozengeTestResult.setTextColor(green)
                binding.lozengeTestResult.startDrawable = passedIcon
            } else {
                displayProgressLozenge(false)
                binding.lozengeTestResult.lozengeColor = red
                binding.lozengeTestResult.text = textFailed
                binding.lozengeTestResult.setTextColor(red)
                binding.lozengeTestResult.startDrawable = failedIcon
            }
        }
        // Visibility comes from the module alone, while the label and the posted event depend on
        // the view mode.
        binding.btnRetakeTest.isVisible = data.module.canRetake()
        // While retaking, the same button cancels the retake instead of starting a new one.
        if (data.questionViewMode == QuestionViewMode.RETAKING) {
            binding.btnRetakeTest.text = getString(R.string.test_cancel_retake)
            binding.btnRetakeTest.setOnClickListener {
                EventBus.getDefault().post(TestEvent(TestEvent.Type.CANCEL_RETAKE))
            }
        } else {
            binding.btnRetakeTest.text = getString(R.string.huddle_retake_test)
            binding.btnRetakeTest.setOnClickListener {
                EventBus.getDefault().post(TestEvent(TestEvent.Type.RETAKE))
            }
        }
    }

    /**
     * Shared by both submission branches. The lozenge is green with the completed text when true,
     * and gray with the incomplete text otherwise.
     */
    private fun displayProgressLozenge(isCompleted: Boolean) {
        if (isCompleted) {
            binding.lozengeProgress.lozengeColor = green
            binding.lozengeProgress.text = textCompleted
            binding.lozengeProgress.setTextColor(green)
        } else {
            binding.lozengeProgress.lozengeColor = gray
            binding.lozengeProgress.text = textIncomplete
            binding.lozengeProgress.setTextColor(gray)
        }
    }
}
