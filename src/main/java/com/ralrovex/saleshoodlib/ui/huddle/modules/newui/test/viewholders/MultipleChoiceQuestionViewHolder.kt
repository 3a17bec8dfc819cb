/*
 * Shows a multiple-choice question as a radio group, built once with a fixed number of buttons and
 * rebound each time the question is displayed. onInitQuestionContent must run before
 * displayQuestionContent, since root is lateinit. Each display drops the listener and clears
 * checks before binding options. The listener, which writes the choice into the HuddleTestOption
 * in each button's tag, is reattached only in submit-enabled and retaking modes.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.viewholders

import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import com.ralrovex.saleshoodlib.databinding.ItemQuestionBinding
import com.ralrovex.saleshoodlib.models.HuddleTestOption
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.QuestionViewFactory
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.saleshoodlib.utils.ViewUtils

class MultipleChoiceQuestionViewHolder(
    binding: ItemQuestionBinding,
    private val optionCount: Int
) : TestQuestionViewHolder(binding) {

    private lateinit var root: RadioGroup

    override fun onInitQuestionContent(container: ViewGroup) {
        root = QuestionViewFactory.createMultipleChoiceView(context, optionCount)
        container.addView(root)
    }

    override fun displayQuestionContent() {

        ViewUtils.setEnabledForView(root, data.canSubmitAnswer)

        // Detached first, so clearCheck, which reports id -1, does not mark every option as not
        // chosen.
        root.setOnCheckedChangeListener(null)
        root.clearCheck()


        when(data.viewMode) {
            QuestionViewMode.SUBMIT_DISABLED -> {
                data.question.options.forEachIndexed { index, option ->
                    val optionView = root.getChildAt(index) as CompoundButton
                    bindTestOption(optionView, data.question.options[index])
                }
            }
            QuestionViewMode.SUBMIT_ENABLED,
            QuestionViewMode.RETAKING -> {
                data.question.options.forEachIndexed { index, option ->
                    val optionView = root.getChildAt(index) as CompoundButton
                    bindTestOption(optionView, data.question.options[index])
                }

                // Only these modes let taps change answers.
                root.setOnCheckedChangeListener(onCheckedChangeListener)
            }
            QuestionViewMode.SUBMISSION_RESULT -> {
                data.question.options.forEachIndexed { index, option ->
                    val optionView = root.getChildAt(index) as CompoundButton
                    bindTestOption(optionView, data.question.options[index])
                }
            }
            else -> {}
        }
    }

    // Marks only the option whose button was checked as chosen
    private val onCheckedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        for (index in 0 until group.childCount) {
            // A checkedId matching the second button marks index 1 chosen and every other option
            // not chosen.
            val optionView = group.getChildAt(index) as CompoundButton
            (optionView.tag as HuddleTestOption).isChosen = optionView.id == checkedId
        }
    }
}
