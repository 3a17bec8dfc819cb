/*
 * Footer row of a test list used when grading: bind shows or hides the "all grading required"
 * notice from its Boolean, and the button posts SUBMIT_ALL_GRADES on the default EventBus.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.viewholders

import android.view.View

import com.ralrovex.saleshoodlib.databinding.ItemSubmitAllGradesBinding
import com.ralrovex.saleshoodlib.models.eventBus.TestEvent
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

import org.greenrobot.eventbus.EventBus

class SubmitAllGradesViewHolder(
    val binding: ItemSubmitAllGradesBinding
) : BaseViewHolder<Boolean>(binding.root) {

    init {
        binding.btnSubmitAllGrades.setOnClickListener {
            EventBus.getDefault().post(
                TestEvent(TestEvent.Type.SUBMIT_ALL_GRADES)
            )
        }
    }

    override fun bind(data: Boolean?) {
        // data must not be null; true shows the notice.
        binding.tvAllGradingRequired.visibility = if (data!!) View.VISIBLE else View.GONE
    }

}
