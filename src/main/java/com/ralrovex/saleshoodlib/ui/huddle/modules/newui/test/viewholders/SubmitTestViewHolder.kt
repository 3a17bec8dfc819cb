/*
 * Footer row of a test list: bind shows or hides the "all answers required" notice from its
 * Boolean, and the button posts SUBMIT on the default EventBus.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.viewholders

import android.view.View

import com.ralrovex.saleshoodlib.databinding.ItemSubmitTestBinding
import com.ralrovex.saleshoodlib.models.eventBus.TestEvent
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

import org.greenrobot.eventbus.EventBus

class SubmitTestViewHolder(
    val binding: ItemSubmitTestBinding
) : BaseViewHolder<Boolean>(binding.root) {

    init {
        binding.btnSubmit.setOnClickListener {
            EventBus.getDefault().post(
                TestEvent(TestEvent.Type.SUBMIT)
            )
        }
    }

    override fun bind(data: Boolean?) {
        // data must not be null; true shows the notice.
        binding.tvAllAnswerRequired.visibility = if (data!!) View.VISIBLE else View.GONE
    }

}
