/*
 * Edits and shows the free-text answer of an exercise question inside the container that the base
 * holder passes in. While the question can be answered, each edit clears the saved answer, keeps
 * the trimmed text as a draft in the holder data and writes it to the StorageMap under a key built
 * from the user id and question id. The next display restores that draft when there is no saved
 * answer. In view-submission mode, a read-only expandable text view replaces the edit box, and its
 * see-more click posts the full answer on the EventBus. onInitQuestionContent must run before the
 * other overrides, because it creates the binding they use.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemQuestionBinding
import com.ralrovex.saleshoodlib.databinding.ItemTextAnswerQuestionBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.eventBus.ExerciseEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.EssayAnswerDetails
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.saleshoodlib.utils.StorageMap
import com.ralrovex.saleshoodlib.views.custom.SeeMoreTextView
import org.greenrobot.eventbus.EventBus

class ExerciseTextQuestionViewHolder(
    questionBinding: ItemQuestionBinding,
    val storeMap: StorageMap
) : ExerciseQuestionViewHolder(questionBinding) {

    private lateinit var textAnswerQuestionBinding: ItemTextAnswerQuestionBinding

    private var savingKey = ""

    override fun onInitQuestionContent(container: ViewGroup) {
        textAnswerQuestionBinding = ItemTextAnswerQuestionBinding.inflate(
            LayoutInflater.from(context),
            container, true
        )

        // The watcher also fires for the setText calls in displayQuestionContent, so the checks
        // below decide whether such a write counts as a user edit.
        textAnswerQuestionBinding.edtAnswer.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // If answer is changed, reset answer to null
                // The edited text is kept in editingData and in the store map
                if (data.viewMode != QuestionViewMode.SUBMIT_DISABLED &&
                    !s?.toString().equals(data.answer?.textValue)
                ) {
                    data.answer = null
                    data.editingData = s?.toString()?.trim() ?: ""

                    // The draft is written on every change. For example, user id 7 and question id
                    // 12 give the key "7_12".
                    storeMap.put(buildSavingKey(), data.editingData)
                }
            }
        })

        // Keep touches in the answer box while it can scroll itself
        textAnswerQuestionBinding.edtAnswer.setOnTouchListener { v, event ->
            if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
                // ACTION_DOWN stops the parent from stealing the drag while the box itself can
                // scroll, and ACTION_UP gives the gesture back.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> v.parent.requestDisallowInterceptTouchEvent(true)
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false leaves the event to the EditText, so cursor placement and its own
            // scrolling still work.
            return@setOnTouchListener false
        }

        with(textAnswerQuestionBinding.tvAnswer) {
            // The qualifier is needed because inside with the bare name would refer to the text
            // view's own property.
            onSeeMoreClickListener = this@ExerciseTextQuestionViewHolder.onSeeMoreClickListener
        }

    }

    override fun displayQuestionContent() {
            with(textAnswerQuestionBinding) {
                edtAnswer.visibility =
                    if (isViewSubmissionQuestionMode()) View.GONE
                    else View.VISIBLE
                tvAnswer.visibility =
                    if (isViewSubmissionQuestionMode()) View.VISIBLE
                    else View.GONE

                // canSubmit from the base holder decides whether typing is allowed.
                edtAnswer.isEnabled = canSubmit
                // The read-only text is cleared on each display so text from a previous bind is
                // not left behind.
                tvAnswer.text = ""
                btnGrade.visibility = View.GONE

                when (data.viewMode) {
                    QuestionViewMode.SUBMIT_DISABLED -> {
                        edtAnswer.setBackgroundResource(R.drawable.background_short_answer_box_disabled)
                        edtAnswer.setHintTextColor(getColor(R.color.dark_blue_600))

                        // The watcher skips this write because of its SUBMIT_DISABLED check.
                        edtAnswer.setText("")
                    }
                    QuestionViewMode.SUBMIT_ENABLED, QuestionViewMode.RETAKING -> {
                        edtAnswer.setBackgroundResource(R.drawable.background_short_answer_box_enabled)
                        edtAnswer.setTextColor(getColor(R.color.dark_blue_700))
                        edtAnswer.setHintTextColor(getColor(R.color.dark_blue_700))

                        // A saved answer wins. When it is null or blank, for example after an edit
                        // reset it, the stored draft is shown instead.
                        if (data.answer?.textValue.isNullOrBlank()) {
                            edtAnswer.setText(storeMap.get(buildSavingKey()))
                        } else {
                            edtAnswer.setText(data.answer?.textValue)
                        }
                    }
                    QuestionViewMode.SUBMISSION_RESULT -> {
                        // The answer layout appears only when there is non-blank text.
                        showAnswerLayout(!data.answer?.textValue.isNullOrBlank())
                    }
                    else -> Unit
                }
            }
    }

    override fun displayAnswerData() {
        // With no answer, the view gets an empty string.
        textAnswerQuestionBinding.tvAnswer.setLongText(data.answer?.textValue ?: "")
    }

    private fun buildSavingKey(): String {
        // The key joins the user id and the question id with an underscore, so each user keeps a
        // separate draft per question.
        return AppManager.getInstance().userManager.user.id.toString() + "_" + data.question.id
    }

    private val onSeeMoreClickListener = View.OnClickListener {
        openAnswerDetail()
    }

    private fun openAnswerDetail() {
        val answerDetails = EssayAnswerDetails(
            data.number,
            data.question.questionLabel,
            data.answer!!.textValue,
            null
        )
        // The event carries the question number, its label and the answer text to whichever
        // subscriber shows the full detail.
        EventBus.getDefault().post(
            ExerciseEvent(
                ExerciseEvent.Type.DISPLAY_FULL_QUESTION_ANSWER_DETAIL,
                answerDetails
            )
        )
    }

}
