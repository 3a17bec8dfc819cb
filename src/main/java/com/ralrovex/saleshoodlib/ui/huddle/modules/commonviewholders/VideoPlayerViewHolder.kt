/*
 * Builds and hosts a media player for one huddle module inside a list row. bind creates a
 * MediaContainerView the first time only, choosing video, audio or pitch-submission content and an
 * autoplay setting, then adds the player to the container and turns values posted to the item's
 * seekToPosition into seeks. Synced slides appear under the player when the module has slides. The
 * holder is registered on the default EventBus only while its root view is attached; while
 * registered it shows or hides the slides, and it posts a Completed event when playback finishes.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders

import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.MutableLiveData

import com.ralrovex.saleshoodlib.databinding.ItemVideoPlayerBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.UserPreferenceService
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.TrackAsset
import com.ralrovex.saleshoodlib.models.eventBus.HuddleModuleMessageEvent
import com.ralrovex.saleshoodlib.models.eventBus.OnSlideViewVisibleChangedEvent
import com.ralrovex.saleshoodlib.models.media.Media
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.views.media.MediaContainerView
import com.ralrovex.saleshoodlib.views.media.MediaView
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoPlayerViewHolder(val binding: ItemVideoPlayerBinding) :
    BaseViewHolder<VideoPlayerViewHolder.VideoPlayer>(binding.root) {

    /**
     * Assigned in createMediaView and read later by the listener's onPlayMedia, so playback
     * callbacks must come after the player is created.
     */
    private lateinit var mediaView: MediaContainerView

    init {
        // Registering on attach and unregistering on detach pairs every register with an
        // unregister, so slide-visibility events arrive only while the row is on screen.
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                EventBus.getDefault().register(this@VideoPlayerViewHolder)
            }

            override fun onViewDetachedFromWindow(v: View?) {
                EventBus.getDefault().unregister(this@VideoPlayerViewHolder)
            }


        })
    }

    override fun bind(data: VideoPlayer?) {
        data?.run {
            // The player is built only into an empty container, so binding a recycled holder again
            // keeps the first player and ignores the new item's media.
            if (binding.videoContainer.childCount == 0) {
                // A null module throws here, so every item reaching this point must carry a
                // module.
                val module = module!!

                // autoplay depends on whether the module is already completed
                var canAutoPlayVideo: Boolean? =
                    UserPreferenceService.instance
                        .canAutoPlayVideo(module.progress == Constant.HUDDLE_PROGRESS_COMPLETED)


                val media = when (mediaType) {
                    VideoPlayer.MediaType.VIDEO -> Utils.createMediaFromHuddleVideo(module.video)
                    VideoPlayer.MediaType.AUDIO -> Utils.createMediaFromHuddleAudio(module.url, "")
                    VideoPlayer.MediaType.PITCH_SUBMISSION -> {
                        // The PITCH_SUBMISSION type requires the module to be a
                        // HuddleEventPitchSubmission, otherwise this cast throws
                        // ClassCastException.
                        module as HuddleEventPitchSubmission
                        if (module.user.isMe(AppManager.getInstance().userManager.user)) {
                            // own pitch submission
                            canAutoPlayVideo = null
                        } else {
                            canAutoPlayVideo =
                                UserPreferenceService.instance
                                    .canAutoPlayVideo(module.isReviewedByYou)
                        }
                        module.content
                    }
                }

                val mediaView = createMediaView(
                    huddleId,
                    isHuddleTemplate,
                    module,
                    media,
                    canAutoPlayVideo
                )

                binding.videoContainer.addView(mediaView)

                // Each posted Long is narrowed with toInt, so a value above Int.MAX_VALUE wraps to
                // a negative position before reaching seekTo.
                seekToPosition.observeForever {
                    mediaView.seekTo(it.toInt())
                }
            }
        }
    }

    private fun createMediaView(
        huddleId: Int,
        isHuddleTemplate: Boolean,
        module: Module,
        media: Media,
        canAutoPlayVideo: Boolean?
    ): MediaContainerView {
        media.setShowTitle(false)
        mediaView = MediaContainerView(
            context,
            media,
            createMediaListener(module),
            getTrackingAsset(huddleId, isHuddleTemplate, media),
            Int.MAX_VALUE,
            canAutoPlayVideo,
            true,
            true
        )


        mediaView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )


        // synced slides
        var showSyncedSlides = true

        // Slides are shown only when the list is non-null and has at least one entry, and they
        // start from index 0 with the module's slide times.
        if (module.moduleSlides.isNullOrEmpty()) {
            showSyncedSlides = false
        }

        if (showSyncedSlides) {
            binding.slidesView.visibility = View.VISIBLE
            binding.slidesView.setSlides(
                module.moduleSlides,
                0,
                module.modulesSlideTimes
            )
        } else {
            binding.slidesView.visibility = View.GONE
        }

        return mediaView
    }

    private fun createMediaListener(module: Module): MediaView.DefaultMediaListener {
        return object : MediaView.DefaultMediaListener() {
            override fun onPlayMedia(media: Media) {

                // show synced slides
                if (module.moduleSlides != null && module.moduleSlides!!.isNotEmpty()) {
                    // Each time playback starts, the player gets the same slides and times, again
                    // from index 0.
                    mediaView.setSyncedSlides(module.moduleSlides, 0, module.modulesSlideTimes)
                }
            }

            override fun onCompletedMedia() {
                // Completion is broadcast on the default bus, so any registered subscriber can
                // mark the module as done.
                EventBus.getDefault()
                    .post(HuddleModuleMessageEvent(HuddleModuleMessageEvent.EventType.Completed))
            }
        }
    }

    private fun getTrackingAsset(
        huddleId: Int,
        isHuddleTemplate: Boolean,
        media: Media
    ): TrackAsset = if (isHuddleTemplate) {
        AppManager.getInstance().trackManager.createTrackAssetForHuddle(huddleId, media.id)
    } else {
        AppManager.getInstance()
            .trackManager
            .createTrackAssetForHuddleEvent(huddleId, media.id)
    }

    // ------------------------------------------------------------------------
    // Event Bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnSlideViewVisibleChangedEvent) {
        // Runs on the main thread because of ThreadMode.MAIN, so changing view visibility here is
        // allowed.
        binding.slidesView.visibility = if (event.isVisible) View.VISIBLE else View.GONE
    }

    class VideoPlayer(
        val huddleId: Int,
        val isHuddleTemplate: Boolean,
        val module: Module?,
        val mediaType: MediaType
    ) {
        enum class MediaType {
            VIDEO,
            AUDIO,
            PITCH_SUBMISSION
        }

        /**
         * One LiveData per item; the owner posts seek positions here, and bind attaches a single
         * observer to it when it builds the player.
         */
        val seekToPosition = MutableLiveData<Long>()
    }

}
