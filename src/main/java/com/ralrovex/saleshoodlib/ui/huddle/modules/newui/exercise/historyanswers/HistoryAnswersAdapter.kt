/*
 * Lists earlier exercise answer forms as rows that show an attempt number and the date and time of
 * submission. Dates are formatted with the app's current locale, which is resolved lazily on first
 * bind. Tapping a row posts SHOW_SUBMISSION_DETAILS with that answer's id on the default EventBus.
 * `ExerciseHistoryAnswersView` also listens for that event and reacts by closing itself.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.historyanswers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemExerciseAnswerHistoryBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.eventBus.ExerciseEvent
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswerForm
import com.ralrovex.saleshoodlib.utils.DateFormatFactory

import org.greenrobot.eventbus.EventBus

import java.util.Locale

class HistoryAnswersAdapter(private val context: Context, private val answersHistory: List<HuddleExerciseAnswerForm>) :
    RecyclerView.Adapter<HistoryAnswersAdapter.VH>() {

    private val locale: Locale by lazy { AppManager.currentLocale(context) }
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(ItemExerciseAnswerHistoryBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(answersHistory[position], position)
    }

    override fun getItemCount(): Int {
        return answersHistory.size
    }

    inner class VH(val binding: ItemExerciseAnswerHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(answer: HuddleExerciseAnswerForm, position: Int) {
            // The number comes from the adapter position, not from the data: position 0 shows "#1"
            // and position 4 shows "#5".
            binding.tvAttemptIndex.setText("#${position + 1}")
            val dateFormat = DateFormatFactory.getInstance().defaultDateFormat(locale)
            val dateTxt = dateFormat.format(answer.lastModifiedDate)
            val timeText = DateFormatFactory.getInstance().defaultTimeFormat(locale).format(answer.lastModifiedDate)
            // The resource string takes the formatted date first and the time second.
            val fullDateText = context.getString(R.string.exercise_submitted_date_format, dateTxt, timeText)
            binding.tvDate.setText(fullDateText)

            // The listener is set again on every bind, so a recycled holder posts the id of the
            // answer it now shows.
            itemView.setOnClickListener {
                EventBus.getDefault().post(ExerciseEvent(ExerciseEvent.Type.SHOW_SUBMISSION_DETAILS, answer.id))
            }
        }
    }
}
