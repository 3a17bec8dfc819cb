/*
 * Event-linked version of the link module screen, reusing the parent's adapter and layout but
 * loading the module detail with different flags and module type. It also listens on the event
 * bus. A sticky seek-video comment event scrolls the list to the adapter's media item and then
 * seeks that player to the time the event carries. Scroll events scroll the list to their
 * position.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link

import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.CommentEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseModuleDetailAdapter
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.Utils
import org.greenrobot.eventbus.Subscribe

class HuddleEventModuleLinkActivity : HuddleModuleLinkActivity() {
    override fun loadModuleDetail() {
        // Flags are the reverse of the parent's (true, …, false). The safe call does nothing if
        // the view model is null.
        baseHuddleModuleEventViewModel?.loadModuleDetail(false, "LinkModule", true)
    }

    @Subscribe(sticky = true)
    override fun onEvent(event: CommentEvent) {
        if (event.type == CommentEvent.Type.SEEK_VIDEO_TO_POSITION) {
            // Assumes displayModuleDetails has already set a LinkModuleAdapter; otherwise this
            // cast throws.
            val linkModuleAdapter = adapter as LinkModuleAdapter
            val videoModulePosition = linkModuleAdapter.getMediaPosition()
            if (videoModulePosition != RecyclerView.NO_POSITION) {
                // The seek is the callback of the delayed scroll, so it runs only after the
                // scroll, not before.
                Utils.scrollToPosition(binding.rvContent, videoModulePosition, Constant.SCROLL_TO_POSITION_DELAY_MS) {
                    // The event's data must be a Long, or this cast throws.
                    linkModuleAdapter.seekMediaPlayerToPosition(
                        videoModulePosition,
                        event.data as Long
                    )
                }
            }
        }
        // The parent still handles every comment event, seek events included.
        super.onEvent(event)
    }

    @Subscribe
    fun onEvent(event: BaseModuleDetailAdapter.ScrollToPositionEvent) {
        // The callback is null, so this only scrolls.
        Utils.scrollToPosition(binding.rvContent, event.position, Constant.SCROLL_TO_POSITION_DELAY_MS, null)
    }

    override fun screenName(): String = "HuddleEventModuleLinkActivity"
    override fun getModuleType(): String = "EventLink"
}
