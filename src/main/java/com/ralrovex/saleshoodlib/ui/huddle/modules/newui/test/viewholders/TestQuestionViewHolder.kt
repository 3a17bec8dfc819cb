/*
 * Binds a test question's option buttons and answer-explanation panel according to the item's view
 * mode and to who is viewing it. bind runs the base binding, then shows or hides the explanation
 * panel. Subclasses call bindTestOption for each option. It picks the tint, text colour and
 * checked state from the view mode, and in result mode from the answer's chosen and correct option
 * ids. Option text goes through setOptionText, which waits for layout and then sets gravity and
 * top padding by line count.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.viewholders

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CompoundButton

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemQuestionBinding
import com.ralrovex.saleshoodlib.models.HuddleTestOption
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.BaseQuestionViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.TestQuestionItem

abstract class TestQuestionViewHolder(binding: ItemQuestionBinding) : BaseQuestionViewHolder<TestQuestionItem>(binding) {

    /**
     * Top padding for options that lay out on one line; it stays 0 unless set before the pre-draw
     * listener runs.
     */
    var singleLineTopPadding: Int = 0

    private val darkBlue300: Int by lazy { getColor(R.color.dark_blue_300) }

    private val blue500: Int by lazy { getColor(R.color.blue_500) }

    private val green600: Int by lazy { getColor(R.color.green_600) }

    private val red400: Int by lazy { getColor(R.color.red_400) }

    private val darkBlue700: Int by lazy { getColor(R.color.dark_blue_700) }

    /**
     * Top padding for multi-line options, read from resources once on first use.
     */
    val multipleLineTopPadding by lazy {
        context.resources.getDimensionPixelSize(R.dimen.tiny_space)
    }

    /**
     * Computed from the currently bound item on each access, so it follows the item when this
     * holder is bound to another one.
     */
    protected val isMySubmission: Boolean
        get() = data.submission?.submitter?.isMe(currentUser) ?: false

    /**
     * True only when a submission exists and its retake flag is false; a null submission or flag
     * gives false.
     */
    private val isFinalAttempt: Boolean
        get() = data.submission?.isCanRetake == false

    /**
     * Needs the viewer's own submission, an answer marked correct and a non-null, non-empty
     * explanation; the shown text comes from cachedExplanation, not from the explanation itself.
     */
    private val canSeeAnswerExplanation: Boolean
        get() {
            val answerExplanation = data.answer?.explanation
            val hasAnswerExplanation = data.answer != null && answerExplanation != null && answerExplanation.isNotEmpty()
            return isMySubmission && data.answer?.isCorrect == true && hasAnswerExplanation
        }

    /**
     * Because && binds tighter than ||, graders always see the correct options, while the
     * submitter sees them only on a final attempt.
     */
    private val canSeeRightOptions: Boolean
        get() = canGrade || isMySubmission && isFinalAttempt

    /**
     * A manager or above may grade only someone else's submission, never their own.
     */
    protected val canGrade: Boolean
        get() = !isMySubmission && currentUser.isManagerAndAbove

    override fun bind(data: TestQuestionItem) {
        super.bind(data)
        displayAnswerExplanation()
    }

    private fun displayAnswerExplanation() {
        if(canSeeAnswerExplanation) {
            binding.layoutAnswerExplanation.tvAnswerExplanation.fromSpannableStringBuilder(
                    data.cachedExplanation, false, false)
        }
        // Visibility is set on every bind, so a recycled holder hides a panel left visible by a
        // previous item.
        binding.layoutAnswerExplanation.layoutAnswerExplanation.visibility = if(canSeeAnswerExplanation) View.VISIBLE else View.GONE
    }

    /**
     * Result mode dereferences data.answer with !!, so it must be non-null there. The enabled and
     * retaking modes store the option in the button's tag. Any other mode leaves the button as it
     * was.
     */
    protected fun bindTestOption(optionButton: CompoundButton, option: HuddleTestOption) {
        when (data.viewMode) {
            QuestionViewMode.SUBMIT_DISABLED -> {
                optionButton.buttonTintList = ColorStateList.valueOf(darkBlue300)
                optionButton.isChecked = false
                setOptionText(optionButton, option.content)
                optionButton.setTextColor(darkBlue300)
            }
            QuestionViewMode.SUBMIT_ENABLED, QuestionViewMode.RETAKING -> {
                optionButton.buttonTintList = ColorStateList.valueOf(blue500)
                optionButton.setTextColor(darkBlue700)
                setOptionText(optionButton, option.content)
                optionButton.isChecked = option.isChosen
                optionButton.tag = option
            }
            QuestionViewMode.SUBMISSION_RESULT -> {
                setOptionText(optionButton, option.content)

                val isOptionSelected = data.answer!!.userOptions.contains(option.id)
                val isRightOption = data.answer!!.correctOptions.contains(option.id)

                // Selected and correct gives green; selected but wrong gives red; unselected but
                // correct gives green only when canSeeRightOptions, otherwise grey, like every
                // other unselected option.
                val tint = if(isOptionSelected && isRightOption)
                    green600
                else if (isOptionSelected && !isRightOption)
                    red400
                else if (!isOptionSelected && isRightOption)
                    if (canSeeRightOptions)
                        green600
                    else darkBlue300
                else
                    darkBlue300

                optionButton.buttonTintList = ColorStateList.valueOf(tint)
                optionButton.setTextColor(tint)
                optionButton.isChecked = isOptionSelected
            }
            else -> {}
        }
    }

    private fun setOptionText(optionButton: CompoundButton, text: String) {
        optionButton.text = text
        // Each call adds a new listener. It removes itself only once a layout exists; while layout
        // is null it stays and retries on the next pre-draw. Returning true lets the frame draw.
        optionButton.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val listener = this
                optionButton.run {
                    // Once laid out, align multi-line options to the top and single-line ones to the center
                    if(this.layout != null) {
                        // For example, text wrapping to two lines gets TOP gravity and
                        // multipleLineTopPadding.
                        if (this.layout.lineCount > 1) {
                            gravity = Gravity.TOP
                            setPadding(paddingLeft, multipleLineTopPadding, paddingRight, paddingBottom)
                        } else {
                            gravity = Gravity.CENTER_VERTICAL
                            setPadding(paddingLeft, singleLineTopPadding, paddingRight, paddingBottom)
                        }
                        viewTreeObserver.removeOnPreDrawListener(listener)
                    }
                }
                return true
            }
        })
    }
}
