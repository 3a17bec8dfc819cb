/*
 * Renders a multiple-choice question as a group of checkboxes and writes each tick back to that
 * option's isChosen flag. onInitQuestionContent must run before displayQuestionContent, because it
 * creates the lateinit root that display reads. Display binds every option to the child at the
 * same index, so the group built from optionCount needs a child for each option.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import com.ralrovex.saleshoodlib.databinding.ItemQuestionBinding
import com.ralrovex.saleshoodlib.models.HuddleTestOption
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.QuestionViewFactory
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.saleshoodlib.utils.ViewUtils

class CheckBoxesQuestionViewHolder(
    binding: ItemQuestionBinding, private val optionCount: Int
) : TestQuestionViewHolder(binding) {

    private lateinit var root: ViewGroup

    /**
     * The listener reads the option from the checkbox's tag, so the tag must hold a
     * HuddleTestOption; otherwise the cast throws.
     */
    private val onCheckBoxClickedListener = View.OnClickListener {
        val checkBox = it as CheckBox
        val option = checkBox.tag as HuddleTestOption

        option.isChosen = checkBox.isChecked
    }

    override fun onInitQuestionContent(container: ViewGroup) {
        root = QuestionViewFactory.createCheckBoxesView(context, optionCount)
        container.addView(root)
    }

    override fun displayQuestionContent() {
        // Whether the whole group is enabled follows canSubmitAnswer, whatever the view mode.
        ViewUtils.setEnabledForView(root, data.canSubmitAnswer)

        when (data.viewMode) {
            // In editable modes the listener is cleared while the option is bound and re-attached
            // afterwards, so clicks update the options.
            QuestionViewMode.SUBMIT_ENABLED, QuestionViewMode.RETAKING -> {
                repeat(data.question.options.size) { i ->
                    val checkBox = root.getChildAt(i) as CompoundButton
                    checkBox.setOnClickListener(null)

                    val option = data.question.options[i]
                    bindTestOption(checkBox, option)
                    checkBox.setOnClickListener(onCheckBoxClickedListener)
                }
            }
            // In read-only modes no listener is attached, so no listener left from an earlier bind
            // remains and taps cannot change isChosen.
            QuestionViewMode.SUBMIT_DISABLED, QuestionViewMode.SUBMISSION_RESULT -> {
                repeat(data.question.options.size) { i ->
                    val checkBox = root.getChildAt(i) as CompoundButton
                    checkBox.setOnClickListener(null)

                    val option = data.question.options[i]
                    bindTestOption(checkBox, option)
                }
            }
            else -> {
                /*NO-OP*/
            }
        }
    }
}
