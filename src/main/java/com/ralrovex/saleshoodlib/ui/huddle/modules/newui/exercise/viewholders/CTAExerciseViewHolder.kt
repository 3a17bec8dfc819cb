/*
 * Renders the action row under an exercise answer: a like button with a count, plus edit and
 * delete buttons that appear only when the answer allows them. The click handlers are attached
 * once in init, while bind only refreshes what is shown, so one holder can be rebound to different
 * answers. Each button posts an ExerciseEvent on the default EventBus that carries only its type
 * and no answer. Subscribers must therefore work out which answer was acted on by other means.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders

import android.view.View
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemExerciseCtaBinding
import com.ralrovex.saleshoodlib.models.eventBus.ExerciseEvent
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswerForm
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class CTAExerciseViewHolder(val binding: ItemExerciseCtaBinding) :
    BaseViewHolder<HuddleExerciseAnswerForm>(binding.root) {
    /**
     * Colours and icons are looked up on first use and then cached, so rebinding does not repeat
     * the resource lookups.
     */
    private val likedBlue: Int by lazy { getColor(R.color.buttonHighlightColor) }
    private val unlikedGray: Int by lazy { getColor(R.color.buttonPositiveColor) }
    private val icLiked by lazy { getDrawable(R.drawable.ic_liked) }
    private val icUnliked by lazy { getDrawable(R.drawable.ic_like) }

    init {
        binding.btnLike.setOnClickListener {
            // Only the event type is sent; the liked state and count are not changed here and
            // update only when bind runs again.
            EventBus.getDefault().post(ExerciseEvent(type = ExerciseEvent.Type.LIKE_ANSWER))
        }
        binding.btnEdit.setOnClickListener {
            EventBus.getDefault().post(ExerciseEvent(type = ExerciseEvent.Type.EDIT_ANSWER))
        }
        binding.btnDelete.setOnClickListener {
            EventBus.getDefault().post(ExerciseEvent(type = ExerciseEvent.Type.DELETE_ANSWER))
        }
    }

    override fun bind(data: HuddleExerciseAnswerForm?) {
        data ?: return
        // Picks the noun form from the count: 1 gives the singular string, while 0 or 5 give the
        // plural.
        binding.btnLike.text =
            "${data.likes} ${if (data.likes == 1) getString(R.string.general_like) else getString(R.string.general_like_plural)}"

        // Update like button's ui
        if (data.isLiked) {
            binding.btnLike.setTextColor(likedBlue)
            binding.btnLike.setCompoundDrawablesWithIntrinsicBounds(icLiked, null, null, null)
        } else {
            binding.btnLike.setTextColor(unlikedGray)
            binding.btnLike.setCompoundDrawablesWithIntrinsicBounds(icUnliked, null, null, null)
        }

        // Hidden buttons use GONE, so the remaining buttons close up the freed space.
        binding.btnDelete.visibility = if (data.canDelete()) View.VISIBLE else View.GONE
        binding.btnEdit.visibility = if (data.canEdit()) View.VISIBLE else View.GONE
        // The separator follows delete visibility only, so it stays visible when delete is shown
        // and edit is hidden.
        binding.separate.visibility = if (data.canDelete()) View.VISIBLE else View.GONE
    }
}
