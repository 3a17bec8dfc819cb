/*
 * Shows the exercise submit row. Tapping submit posts an ExerciseEvent of type SUBMIT on the
 * default EventBus, and the bound Boolean toggles the all-answers-required notice.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders

import androidx.core.view.isVisible
import com.ralrovex.saleshoodlib.databinding.ItemSubmitTestBinding
import com.ralrovex.saleshoodlib.models.eventBus.ExerciseEvent
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class SubmitExerciseViewHolder(
    val binding: ItemSubmitTestBinding
) : BaseViewHolder<Boolean>(binding.root) {
    init {
        // The listener carries no row data, so it is set once here rather than on each bind.
        binding.btnSubmit.setOnClickListener {
            EventBus.getDefault().post(
                ExerciseEvent(
                    ExerciseEvent.Type.SUBMIT
                )
            )
        }
    }

    override fun bind(data: Boolean?) {
        // Both null and false hide the notice; only true shows it.
        binding.tvAllAnswerRequired.isVisible = data == true
    }
}
