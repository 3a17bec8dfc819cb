/*
 * Shows a video above a slide deck, both read from the fragment's arguments. The secondary
 * constructor packs the video, slides and slide timings into the arguments bundle, and
 * onViewCreated reads them back. A MediaContainerView is built only when the video has a non-zero
 * id; otherwise the video container is collapsed. Once playback starts, the player receives the
 * same slides and timings, while the separate slides view is shown only for a non-empty slide
 * list. Between onStart and onStop the fragment listens on the default EventBus, so visibility
 * events can show or hide the slides view.
 */
package com.ralrovex.saleshoodlib.ui.common.description

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.ralrovex.saleshoodlib.databinding.FragmentVideoSlideBinding
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.models.ModuleSlide
import com.ralrovex.saleshoodlib.models.ModuleSlideTime
import com.ralrovex.saleshoodlib.models.Video
import com.ralrovex.saleshoodlib.models.eventBus.OnSlideViewVisibleChangedEvent
import com.ralrovex.saleshoodlib.models.media.Media
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.views.media.MediaContainerView
import com.ralrovex.saleshoodlib.views.media.MediaView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The empty primary constructor lets the system recreate the fragment, and state travels only in
 * arguments, so it survives recreation.
 */
class VideoSlideFragment() : BaseFragment() {

    private lateinit var binding: FragmentVideoSlideBinding
    /**
     * Assigned only when a video with a non-zero id exists; reading it in any other case throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaContainer: MediaContainerView

    constructor(
        video: Video?,
        slides: ArrayList<ModuleSlide>?,
        slidesSync: ArrayList<ModuleSlideTime>?
    ) : this() {
        // These keys must match the ones read in onViewCreated, or the values come back null.
        val bundle = Bundle()
        bundle.putParcelable("VIDEO_EXTRA", video)
        bundle.putParcelableArrayList("SLIDES_EXTRA", slides)
        bundle.putParcelableArrayList("SLIDE_TIMINGS_EXTRA", slidesSync)
        arguments = bundle
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to the started state, so onEvent only fires between onStart and
        // onStop, after onViewCreated has set up the binding.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVideoSlideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arguments = requireArguments()

        val video = arguments.getParcelable<Video>("VIDEO_EXTRA")
        // Missing lists become empty, so displaySlides and the play listener can test isNotEmpty
        // without null checks.
        val slides = arguments.getParcelableArrayList<ModuleSlide>("SLIDES_EXTRA") ?: arrayListOf()
        val slidesSync = arguments.getParcelableArrayList<ModuleSlideTime>("SLIDE_TIMINGS_EXTRA") ?: arrayListOf()

        val list = arrayListOf<Any>(slides, slidesSync)

        // A null video and a video whose id is 0 are handled the same way: nothing is added and
        // the container is set to GONE.
        if (video != null && video.id != 0) {
            list.add(video)
            val media = Utils.createMediaFromHuddleVideo(video)

            mediaContainer = initMediaContainer(media, slides, slidesSync)

            binding.videoContainer.addView(mediaContainer)
        } else {
            binding.videoContainer.visibility = View.GONE
        }

        displaySlides(slides, slidesSync)
    }

    private fun initMediaContainer(media: Media, slides: ArrayList<ModuleSlide>, slidesSync: ArrayList<ModuleSlideTime>): MediaContainerView {
        media.setShowTitle(false)
        return MediaContainerView(context, media, object: MediaView.DefaultMediaListener() {
            override fun onPlayMedia(media: Media?) {
                // This listener runs only after initMediaContainer has returned and mediaContainer
                // has been assigned, so the reference is set by playback time; syncing starts at
                // slide index 0.
                if(slides.isNotEmpty()) mediaContainer.setSyncedSlides(slides, 0, slidesSync)
            }
        }, null, Int.MAX_VALUE, false, true, true).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

            Utils.resizeMediaView(requireContext(), this, media)
        }
    }

    private fun displaySlides(slides: java.util.ArrayList<ModuleSlide>, slidesSync: ArrayList<ModuleSlideTime>) {
        // If there are slides, show slides view and set them in the view
        if (slides.isNotEmpty()) {
            binding.slidesView.visibility = View.VISIBLE
            binding.slidesView.setSlides(slides, 0, slidesSync)
        } else {
            binding.slidesView.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnSlideViewVisibleChangedEvent) {
        // This overrides the visibility chosen in displaySlides, so an event with isVisible true
        // shows the slides view even when the slide list was empty.
        binding.slidesView.visibility = if (event.isVisible) View.VISIBLE else View.GONE
    }

    override fun screenName(): String {
        return "VideoSlideFragment"
    }
}
