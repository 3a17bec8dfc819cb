/*
 * Shows a video module inside a huddle event and listens for EventBus events from other parts of
 * the screen. Module detail is loaded with flags that differ from the parent screen's, and the
 * timestamp-comment guide appears only when the module accepts responses. A completion message
 * marks the title row as fully done before the base handler runs. A sticky seek event scrolls the
 * list to the top and then seeks the player after a delay, while a scroll event only scrolls the
 * list.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.video

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.eventBus.HuddleModuleMessageEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.comments.CommentEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseModuleDetailAdapter
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.Utils
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException

internal class HuddleEventModuleVideoActivity : HuddleModuleVideoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding is lateinit and is only assigned in getModuleContentView, so this must run after
        // super.onCreate.
        binding.rvContent.layoutManager = LinearLayoutManager(this)
    }

    override fun loadModuleDetail() {
        // The safe call skips loading when the view model is null, where the parent's !! would
        // throw.
        baseHuddleModuleEventViewModel?.loadModuleDetail(false, "Video", true)
    }

    override fun displayModuleDetails(module: Module) {
        super.displayModuleDetails(module)

        showTimestampCommentGuide()
    }

    override fun showTimestampCommentGuide() {
        // A null module or a false result means the guide is never shown.
        if (getModule()?.canSubmitResponse() == true) {
            super.showTimestampCommentGuide()
        }
    }

    @Subscribe
    override fun onEvent(event: HuddleModuleMessageEvent) {
        // The safe cast does nothing if the adapter has not been created yet or is another type.
        if (event.isCompleted) {
            (adapter as? VideoModuleAdapter)?.onVideoCompleted()
        }
        super.onEvent(event)
    }

    @Subscribe(sticky = true)
    @Throws(JSONException::class)
    override fun onEvent(event: CommentEvent) {
        // event.data must be a Long, and the adapter must already be a VideoModuleAdapter, or the
        // callback throws ClassCastException.
        if (event.type == CommentEvent.Type.SEEK_VIDEO_TO_POSITION) {
            Utils.scrollToPosition(
                binding.rvContent,
                0,
                Constant.SCROLL_TO_POSITION_DELAY_MS,
                Runnable {
                    (adapter as VideoModuleAdapter).seekVideoPlayerToPosition(event.data as Long)
                }
            )
        }
        super.onEvent(event)
    }

    @Subscribe
    fun onEvent(event: BaseModuleDetailAdapter.ScrollToPositionEvent) {
        // Passes no callback, so only the scroll happens.
        Utils.scrollToPosition(
            binding.rvContent,
            event.position,
            Constant.SCROLL_TO_POSITION_DELAY_MS,
            null
        )
    }

    override fun screenName(): String {
        return "HuddleEventModuleVideoScreen"
    }

    override fun getModuleType(): String {
        return "EventVideo"
    }
}
