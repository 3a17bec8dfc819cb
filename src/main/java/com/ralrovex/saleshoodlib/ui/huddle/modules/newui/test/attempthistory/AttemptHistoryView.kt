/*
 * A panel that shows how many times a test was attempted and lists the past submissions, with the
 * last entry first. displayTestSubmission fills it from an AttemptHistory, and the host wires up
 * the close button through getCloseButton. While attached to a window, it listens on the default
 * EventBus. When a submission row asks to show its submission, the panel clicks its own close
 * button.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.attempthistory

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.ralrovex.saleshoodlib.databinding.LayoutAttemptHistoryBinding
import com.ralrovex.saleshoodlib.models.eventBus.TestEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.AttemptHistory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AttemptHistoryView : LinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * With attachToParent set to true, the inflated views become children of this view as soon as
     * it is built.
     */
    val binding = LayoutAttemptHistoryBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun displayTestSubmission(attemptHistory: AttemptHistory) {
        // A maxAttempts of 0 shows only the count, e.g. "3". Otherwise both are shown, e.g. 3
        // taken of 5 gives "3 / 5".
        binding.tvTotalAttempts.text =
            if (attemptHistory.maxAttempts == 0) attemptHistory.attemptsTaken.toString()
            else "${attemptHistory.attemptsTaken} / ${attemptHistory.maxAttempts}"
        binding.recyclerView.adapter = AttemptHistoryAdapter(
            context,
            attemptHistory.attempts.reversed()
        )
    }

    fun getCloseButton(): ImageView = binding.ivClose

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Pairs with unregister on detach, so the default EventBus stops delivering to a detached
        // view.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onEvent(event: TestEvent) {
        when (event.type) {
            // The click runs whatever listener the host set through getCloseButton, so the panel
            // gives way to the chosen submission.
            TestEvent.Type.SHOW_ATTEMPT_SUBMISSION -> getCloseButton().performClick()
            else -> {}
        }
    }
}
