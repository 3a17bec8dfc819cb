/*
 * Shows an exercise's earlier attempts: a total-attempts count and a reversed list filled by
 * `HistoryAnswersAdapter`. While on a window it listens on the default EventBus. A
 * SHOW_SUBMISSION_DETAILS event, which that adapter posts when a row is tapped, is turned into a
 * click on the close button. Whatever listener the host set on that button then runs. Each
 * constructor inflates the layout into this view.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.historyanswers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.saleshoodlib.databinding.LayoutHistoryExerciseAnswersBinding
import com.ralrovex.saleshoodlib.models.eventBus.ExerciseEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.models.ExerciseAnswersHistory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ExerciseHistoryAnswersView: LinearLayout {

    val binding: LayoutHistoryExerciseAnswersBinding

    val closeButton: ImageView
        get() {
            return binding.ivClose
        }

    fun displayExerciseAnswers(historyAnswers: ExerciseAnswersHistory) {
        binding.tvTotalAttempts.setText(historyAnswers.totalAnswers.toString())

        val answers = historyAnswers.answers
        // `answers` must be non-null here or this throws NullPointerException.
        val adapter = HistoryAnswersAdapter(context, answers!!)
        // With reverseLayout true, adapter position 0 sits at the bottom and later entries stack
        // above it.
        binding.rvAnswers.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
        binding.rvAnswers.adapter = adapter

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to window attachment, so events only reach this view while it is
        // attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        // Unregistering happens before `super`, so no event is delivered during detachment.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onEvent(event: ExerciseEvent) {
        when (event.type) {
            // Any other event type is ignored.
            ExerciseEvent.Type.SHOW_SUBMISSION_DETAILS -> closeButton.performClick()
            else -> {}
        }
    }

    constructor(context: Context) : super(context) {
        binding = LayoutHistoryExerciseAnswersBinding.inflate(LayoutInflater.from(getContext()), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = LayoutHistoryExerciseAnswersBinding.inflate(LayoutInflater.from(getContext()), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = LayoutHistoryExerciseAnswersBinding.inflate(LayoutInflater.from(getContext()), this, true)
    }
}
