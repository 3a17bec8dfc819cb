/*
 * Shows a date-answer exercise question: onInitQuestionContent inflates a date picker into the
 * given container and seeds its selected date, displayQuestionContent fills or locks the picker by
 * view mode, and displayAnswerData shows the stored answer. Dates are kept as whole seconds since
 * the epoch, either as a string in data.editingData or as data.answer.dateValue, and are
 * multiplied by 1000 to get milliseconds. Picking a date writes editingData and clears answer, so
 * later renders read the user's pick first.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemDateAnswerQuestionBinding
import com.ralrovex.saleshoodlib.databinding.ItemQuestionBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.saleshoodlib.utils.DateTimeUtils
import java.util.Calendar

class ExerciseDateQuestionViewHolder(
    questionBinding: ItemQuestionBinding
) : ExerciseQuestionViewHolder(questionBinding) {

    /**
     * Set only in onInitQuestionContent, and the display methods read it, so that method must run
     * before them or the lateinit access throws.
     */
    private lateinit var dateAnswerQuestionBinding: ItemDateAnswerQuestionBinding

    override fun onInitQuestionContent(container: ViewGroup) {

        dateAnswerQuestionBinding =
            ItemDateAnswerQuestionBinding.inflate(
                LayoutInflater.from(context),
                container,
                true
            )

        dateAnswerQuestionBinding.dateAnswer.hint = getString(R.string.general_select_date)
        // Milliseconds are divided down to seconds, e.g. 90500 ms is stored as "90"; a cleared
        // date (null) sets editingData to null.
        dateAnswerQuestionBinding.dateAnswer.onDateChanged = { date ->
            dateAnswerQuestionBinding.dateAnswer.text =
                DateTimeUtils.formatDate(date, AppManager.currentLocale(context))
            data.editingData = date?.let { (it.time / 1000).toString() }
            data.answer = null
        }

        // Stays at the current time when there is no editing data and no stored answer with a
        // positive dateValue.
        val dateCalendar = Calendar.getInstance()

        // check editing data, then answer data to init calendar
        val noEditingData = data.editingData.isNullOrEmpty()
        if (!noEditingData) {
            dateCalendar.timeInMillis = (data.editingData?.toLong() ?: 0) * 1000
        } else if ((data.answer?.dateValue ?: 0) > 0) {
            dateCalendar.timeInMillis = (data.answer!!.dateValue * 1000)
        }

        dateAnswerQuestionBinding.dateAnswer.selectedDate = dateCalendar.time
    }

    override fun displayQuestionContent() {

        when (data.viewMode) {
            // Only disables the picker; the text set earlier is left as it is.
            QuestionViewMode.SUBMIT_DISABLED -> dateAnswerQuestionBinding.dateAnswer.isEnabled =
                false

            QuestionViewMode.SUBMIT_ENABLED, QuestionViewMode.RETAKING -> {
                dateAnswerQuestionBinding.dateAnswer.isEnabled = true
                // Unsaved edits win over the stored answer, e.g. editingData "90" shows the date
                // at 90000 ms.
                if (!data.editingData.isNullOrEmpty()) {
                    val dateInMilliSeconds = (data.editingData?.toLong() ?: 0) * 1000
                    dateAnswerQuestionBinding.dateAnswer.text =
                        DateTimeUtils.formatDate(context, dateInMilliSeconds)
                } else {
                    dateAnswerQuestionBinding.dateAnswer.text =
                        DateTimeUtils.formatDate(context, data.answer?.dateTime())
                }
            }
            QuestionViewMode.SUBMISSION_RESULT -> {
                val date = data.answer?.dateTime()
                dateAnswerQuestionBinding.dateAnswer.text =
                    DateTimeUtils.formatDate(context, date)
                showAnswerLayout(hasAnswerData = date != null)
            }
            else -> {
            }
        }
    }

    override fun displayAnswerData() {
        dateAnswerQuestionBinding.dateAnswer.text =
            data.answer?.dateTime().run {
                DateTimeUtils.formatDate(dateAnswerQuestionBinding.dateAnswer.context, this)
            }
    }
}
