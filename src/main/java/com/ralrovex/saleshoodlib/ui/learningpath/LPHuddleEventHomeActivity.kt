/*
 * Extends the huddle event home screen with a "next event" banner for learning paths. It observes
 * the view model's completion data: when the path is complete and has a next event, the bottom
 * banner offers to open that event, and otherwise the parent's normal banner for the huddle is
 * shown.
 */
package com.ralrovex.saleshoodlib.ui.learningpath

import android.view.View

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.models.LPCompletion
import com.ralrovex.saleshoodlib.models.eventBus.LearningPathEvent
import com.ralrovex.saleshoodlib.ui.huddle.HuddleEventHomeActivity
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

import java.util.Locale

import org.greenrobot.eventbus.EventBus

class LPHuddleEventHomeActivity : HuddleEventHomeActivity() {

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)
        huddleEventViewModel.lpCompletion.observe(this, { lpCompletion ->
            if (lpCompletion != null && lpCompletion.isComplete && lpCompletion.getLPNextEvent() != null) {
                // The next event's type is converted here, before the banner and the posted event
                // use this completion.
                lpCompletion.getLPNextEvent()!!.convertTypeFromString2Int()
                showNextEvent(lpCompletion)
            } else {
                showBottomBannerView(huddleEventViewModel.huddle)
            }
        })
    }

    private fun showNextEvent(lpCompletion: LPCompletion) {
        binding.lastWorkModule.show()
        binding.lastWorkModule.hideBannerTypeIcon(true)
        binding.lastWorkModule.subTitle = resources.getString(R.string.huddle_alert_next_event_title)
        val lpNextEvent = lpCompletion.getLPNextEvent()
        binding.lastWorkModule.title = lpNextEvent!!.eventName
        binding.lastWorkModule.buttonView.title = resources.getString(R.string.general_open).uppercase(Locale.getDefault())
        binding.lastWorkModule.buttonView.setTitleAlignment(View.TEXT_ALIGNMENT_CENTER)
        binding.lastWorkModule.buttonView.hideRightIcon(true)
        binding.lastWorkModule.buttonView.hideSubTitle(true)
        binding.lastWorkModule.buttonView.buttonViewGroup.isClickable = true
        binding.lastWorkModule.buttonView.buttonViewGroup.setOnClickListener {
            // Posted as sticky so that a subscriber can still receive it after this activity has
            // finished.
            EventBus.getDefault()
                .postSticky(LearningPathEvent.openNextLpEvent(lpCompletion))
            finish()
        }
    }
}
