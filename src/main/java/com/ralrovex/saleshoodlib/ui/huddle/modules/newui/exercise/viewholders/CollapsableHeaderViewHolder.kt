/*
 * Shows a section header with a title, an item count and a collapse or expand toggle. The header's
 * state lives in the mutable Data class. A click flips the current data's collapsed flag and calls
 * bind to redraw the button. It then posts the new state on the default EventBus so other code can
 * show or hide the section.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.models.eventBus.ExerciseEvent
import com.ralrovex.shcomponents.databinding.ItemCollapsableHeaderBinding
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class CollapsableHeaderViewHolder(val binding: ItemCollapsableHeaderBinding) :
    BaseViewHolder<CollapsableHeaderViewHolder.Data>(binding.root) {
    /**
     * Headers start expanded unless collapsed is passed as true; totalItem and collapsed can
     * change after creation.
     */
    class Data(val title: String, var totalItem: Int, var collapsed: Boolean = false)

    init {
        /**
         * Sets the label before any data is bound; bind replaces it to match the collapsed state.
         */
        binding.btnCollapse.text = context.resources.getString(R.string.general_collapse)
        binding.btnCollapse.setOnClickListener {
            data.collapsed = !data.collapsed
            // The flag is flipped before posting, so the event's data is the new collapsed value.
            bind(data)
            EventBus.getDefault()
                .post(
                    ExerciseEvent(
                        type = ExerciseEvent.Type.COLLAPSE_QUESTION_HEADER,
                        data = data.collapsed
                    )
                )
        }
    }

    override fun bind(data: Data?) {
        data ?: return
        binding.tvTitle.text = data.title
        binding.tvTotalItem.text = data.totalItem.toString()
        // A collapsed header shows a down chevron with the expand label, and an expanded one shows
        // an up chevron with the collapse label; both branches put the icon at the end of the
        // button.
        val drawableId: Drawable?
        if (data.collapsed) {
            drawableId = ContextCompat.getDrawable(context, R.drawable.ic_chevron_down)
            binding.btnCollapse.text = context.resources.getString(R.string.general_expand)
            binding.btnCollapse.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                drawableId,
                null
            )
        } else {
            drawableId = ContextCompat.getDrawable(context, R.drawable.ic_chevron_up)
            binding.btnCollapse.text = context.resources.getString(R.string.general_collapse)
            binding.btnCollapse.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                drawableId,
                null
            )
        }
    }
}
