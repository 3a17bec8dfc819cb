/*
 * Shows the home screen of a huddle that is an event rather than a template, with an
 * event-specific view model that refreshes recent work when the screen is created. Whenever a
 * huddle event is displayed, showBottomBannerView puts the bottom banner into one of three states:
 * join, get started or continue last work. It closes the banner when there is no huddle, when the
 * user is the host, or when no module applies. Banner buttons either change participation through
 * the view model, open the quick view, or post a HuddleEventHomeEvent that onEvent turns into
 * opening the module detail.
 */
package com.ralrovex.saleshoodlib.ui.huddle

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.ralrovex.core.kotlin.showPopup
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.Huddle
import com.ralrovex.saleshoodlib.models.HuddleEvent
import com.ralrovex.saleshoodlib.models.eventBus.HuddleEventHomeEvent
import com.ralrovex.saleshoodlib.models.eventBus.LearningPathEvent
import com.ralrovex.saleshoodlib.utils.LayoutFactory
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class HuddleEventHomeActivity : HuddleHomeActivity() {
    override val viewModelClass: Class<out HuddleHomeViewModel> = HuddleEventHomeViewModel::class.java
    override val isHuddleTemplate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        huddleEventViewModel.updateRecentWork()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_MOVE) {
            // Fades the banner on every move event while it is allowed to show. The event is still
            // passed to super, so scrolling and touches keep working.
            if (binding.lastWorkModule.allowShowBanner) binding.lastWorkModule.fadeOnScroll()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun leftIconRightActionBar(): Drawable? {
        // The base icon is used only while no huddle is loaded. Once a huddle exists, the left
        // icon is either the dots menu or null.
        val drawerIcon = if (huddleEventViewModel.huddle == null) super.leftIconRightActionBar() else null
        val hud = huddleEventViewModel.huddle ?: return drawerIcon

        // Only public huddles the user enrolled in themselves get the leave menu. Any other loaded
        // huddle returns null here.
        if (hud.isPublic && hud.participantType == "self_enrolled") {
            val dotIcon = ContextCompat.getDrawable(this, R.drawable.ic_3dots_horizontal)
            // The click handler captures hud from when the icon was built, so leaving uses that
            // huddle's id even if the view model later holds another huddle.
            setNavRightActionListener(1, View.OnClickListener {
                val wrapper = ContextThemeWrapper(this, R.style.PopupLeaveStyle)
                it.showPopup(wrapper,
                             R.menu.menu_huddle_detail) {
                    handleLeavePublicEventClick(hud.id)
                }
            })
            return dotIcon
        }
        return null
    }

    internal fun handleLeavePublicEventClick(huddleId: Int) {
        LayoutFactory.showConfirmDialog(this,
                                        getString(R.string.huddle_public_leave_message),
                                        getString(R.string.general_no),
                                        getString(R.string.general_yes),
                                        DialogInterface.OnClickListener { dialog, _ ->
                                            dialog.dismiss()
                                            // The listener dismisses the dialog first, then asks
                                            // the view model to set participation to false for the
                                            // captured id.
                                            huddleEventViewModel.setPublicHuddleParticipation(huddleId, false)
                                        }
        )
    }

    /**
     * This getter casts the base view model on every access. It relies on viewModelClass producing
     * a HuddleEventHomeViewModel; otherwise the cast throws ClassCastException.
     */
    protected val huddleEventViewModel: HuddleEventHomeViewModel
        get() = huddleHomeViewModel as HuddleEventHomeViewModel

    override fun loadHuddleDetails() {
        huddleEventViewModel.loadHuddleDetails(false)
    }

    override fun displayHuddleEvent(huddleEvent: HuddleEvent) {
        super.displayHuddleEvent(huddleEvent)
        // The banner is rebuilt after each display. It reads the view model's current huddle, not
        // the event that was passed in.
        showBottomBannerView(huddleEventViewModel.huddle)
    }

    open fun showBottomBannerView(huddle: Huddle?) {
        val host = huddle?.host
        // amIHost is false whenever the huddle or its host is null, so a huddle without a host
        // never counts as hosted by the user.
        val amIHost = huddle != null && host != null && host.isMe(AppManager.getInstance().userManager.user)
        if (huddle == null || amIHost) {
            closeBottomBannerView()
            return
        }

        // Example: a public huddle with participantType "none" gets the join banner. Any other
        // huddle with progress 0 gets the get-started banner, and one with progress 40 gets the
        // last-work banner.
        if (huddle.isPublic && huddle.participantType == "none") showJoinBannerView(huddle)
        else {
            // no progress yet: show getStartBanner
            if (huddle.progress == 0) {
                showGetStartBanner(huddle)
            } else showLastWorkOnModule(huddle)
        }
    }

    private fun showJoinBannerView(huddle: Huddle) {
        with(binding) {
            lastWorkModule.show()
            lastWorkModule.hideHeadline(true)
            lastWorkModule.hideBannerTypeIcon(true)
            TextViewCompat.setTextAppearance(lastWorkModule.subHeadlineView, R.style.BottomBannerTitleStyle)
            lastWorkModule.subTitle = resources.getString(R.string.huddle_public_join_message)
            lastWorkModule.buttonView.title = resources.getString(R.string.huddle_join_event).uppercase()
            lastWorkModule.buttonView.setTitleAlignment(2)
            lastWorkModule.buttonView.hideRightIcon(false)
            lastWorkModule.buttonView.hideSubTitle(true)
            lastWorkModule.buttonView.iconResource = R.drawable.ic_join
            lastWorkModule.setOnButtonClick {
                // Joining closes the banner right away, without waiting for the participation call
                // to finish.
                huddleEventViewModel.setPublicHuddleParticipation(huddle.id, true)
                closeBottomBannerView()
            }
        }
    }

    private fun showGetStartBanner(huddle: Huddle) {
        val lastModule = huddle.nextTodoModule ?: huddle.modules.firstOrNull()
        if (lastModule == null) {
            closeBottomBannerView()
            return
        }
        with(binding) {
            lastWorkModule.show()
            lastWorkModule.hideHeadline(true)
            lastWorkModule.hideBannerTypeIcon(true)
            TextViewCompat.setTextAppearance(lastWorkModule.subHeadlineView, R.style.BottomBannerTitleStyle)
            lastWorkModule.subTitle = resources.getString(R.string.huddle_start_learning)
            lastWorkModule.buttonView.title = resources.getString(R.string.general_get_started).uppercase()
            lastWorkModule.buttonView.setTitleAlignment(4)
            lastWorkModule.buttonView.hideRightIcon(true)
            lastWorkModule.buttonView.hideSubTitle(true)

            lastWorkModule.setOnButtonClick {

                // This re-reads the huddle at click time and shadows the parameter, so the quick
                // view gets the current, possibly null, huddle. A null eventType is sent as an
                // empty string.
                val huddle = huddleHomeViewModel.huddle
                SHRouterUtils.openHuddleQuickView(this@HuddleEventHomeActivity, 0, huddle, false, huddleHomeViewModel.canJoinPublicHuddle(), huddleHomeViewModel.eventType ?: "", huddleHomeViewModel.lpId)
            }
        }
    }

    private fun showLastWorkOnModule(huddle: Huddle?) {
        // get next todo module from the huddle
        val lastModule = huddle?.nextTodoModule

        // if it exists, show
        if (lastModule != null) {
            with(binding) {
                lastWorkModule.show()
                lastWorkModule.hideHeadline(false)
                lastWorkModule.title = lastModule.moduleName
                TextViewCompat.setTextAppearance(lastWorkModule.subHeadlineView, R.style.BottomBannerLastWorkStyle)
                lastWorkModule.subTitle = resources.getString(R.string.home_last_work)

                lastWorkModule.buttonView.title = resources.getString(R.string.general_continue).uppercase()
                lastWorkModule.buttonView.setTitleAlignment(2)
                // The button subtitle carries the module's progress text, so the subtitle is
                // unhidden below.
                lastWorkModule.buttonView.subTitle = lastModule.progressPercentageString
                lastWorkModule.iconResource = HuddleUtils.moduleTypeResId(lastModule.type)
                lastWorkModule.buttonView.hideRightIcon(false)
                lastWorkModule.buttonView.hideSubTitle(false)

                lastWorkModule.setOnButtonClick {
                    // lastModule is fixed when the banner is built. The posted event carries that
                    // module, not whatever is next when the button is clicked.
                    EventBus.getDefault()
                        .post(HuddleEventHomeEvent.showNextModuleEvent(lastModule))
                    closeBottomBannerView()
                }
            }
        } else {
            closeBottomBannerView()
        }
    }

    /**
     * Because the subscription is sticky, a LearningPathEvent posted earlier is still delivered to
     * this handler, on the main thread. An open-next-learning-path event then finishes this
     * screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: LearningPathEvent) {
        if (event.isOpenNextLpEvent) {
            finish()
        }
    }

    @Subscribe
    override fun onEvent(event: HuddleEventHomeEvent) = with(event) {
        // The base handler runs first. The event is then tested for closing, which finishes the
        // activity, or for a next-module request. That request opens the module detail only while
        // a huddle is loaded and does nothing when it is null.
        super.onEvent(event)
        when {
            isCloseEventEvent -> finish()
            showNextModuleEvent() -> {
                huddleHomeViewModel.huddle?.apply {
                    openHuddleModuleDetail(this, nextModule)
                }
            }
        }
    }
}
