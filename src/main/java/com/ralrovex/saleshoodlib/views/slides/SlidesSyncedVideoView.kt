/*
 * Pages through slide thumbnails and keeps the shown slide in step with a playing video. The
 * previous and next buttons post SlideChangeEvents to the default EventBus. onEvent, subscribed
 * only while the view is attached, turns those events into pager moves and sends video position
 * events through nextSlideIndex against slidesTimings. Every page change reaches the listener set
 * up in setSlides, which stores currentSlideIndex and refreshes the buttons and counter.
 */
package com.ralrovex.saleshoodlib.views.slides

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.ralrovex.saleshoodlib.databinding.PartialSlideSyncedVideoBinding
import com.ralrovex.saleshoodlib.models.ModuleSlide
import com.ralrovex.saleshoodlib.models.ModuleSlideTime
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

internal class SlidesSyncedVideoView : RelativeLayout {

    /**
     * Property initializers run before any constructor body, so initLayout can already use the
     * binding.
     */
    private val binding = PartialSlideSyncedVideoBinding.inflate(LayoutInflater.from(context), this, true)

    private var slides = listOf<ModuleSlide>()
    /**
     * Index of the shown page; the same index is read from slidesTimings, so timings are matched
     * to slides by position.
     */
    private var currentSlideIndex = 0
    private var slidesTimings = listOf<ModuleSlideTime>()
    val btnFullscreen: ImageButton
            get() = binding.btnFullscreen

    fun setSlides(slides: List<ModuleSlide>, slideIndex: Int, slidesTimings: List<ModuleSlideTime>? = null) {
        this.slides = slides
        this.currentSlideIndex = slideIndex
        // Null timings become an empty list, which leaves video syncing off because
        // onVideoPositionChanged needs at least two entries.
        this.slidesTimings = slidesTimings ?: listOf();

        binding.slidePager.adapter = SlidePagerAdapter(context, slides)

        val slidePageChangeCallback = object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Uses the slides passed to setSlides; for example, position 2 of 3 hides only the
            // next button and shows 3/3.
            override fun onPageSelected(position: Int) {
                currentSlideIndex = position
                binding.btnPrevious.visibility = if (currentSlideIndex == 0) View.GONE else View.VISIBLE
                binding.btnNext.visibility = if (currentSlideIndex == slides.size - 1) View.GONE else View.VISIBLE
                binding.tvSlideIndex.setText("${currentSlideIndex+1}/${slides.size}")
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        }
        // Keeps repeated setSlides calls from stacking listeners on the pager.
        binding.slidePager.clearOnPageChangeListeners()
        binding.slidePager.addOnPageChangeListener(slidePageChangeCallback)
        binding.slidePager.setCurrentItem(currentSlideIndex, false)
        // Called by hand because ViewPager fires no selection when the page stays the same, as on
        // a fresh adapter at index 0.
        slidePageChangeCallback.onPageSelected(currentSlideIndex)
    }

    fun getHaveSlides(): Boolean {
        return this.slides.isNotEmpty();
    }

    // Returns the index of the slide that matches the given video position, or -1 when none applies.
    private fun nextSlideIndex(currentVideoTiming: Long): Int {
        // An index past the timings, or a current slide with no start time, means no lookup is
        // possible.
        if (currentSlideIndex >= this.slidesTimings.size)
            return -1
        else {
            val offset = this.slidesTimings[currentSlideIndex].startTimeInSeconds ?: return -1
            var nextSlideIndex = when {
                currentSlideIndex + 1 < this.slidesTimings.size -> currentSlideIndex + 1
                else -> currentSlideIndex
            }
            val startTime = this.slidesTimings[nextSlideIndex].startTimeInSeconds?.toLong() ?: return -1
            if (currentVideoTiming == startTime) {
                return nextSlideIndex
            }
            // Forward search. With starts 0, 10, 20, 30, index 1 and position 25, candidate 2
            // starts at 20, the last start 30 is not reached, and the loop stops at index 3 (30 >
            // 25), returning 2.
            if (currentVideoTiming > startTime) {
                val lastSlideStartTime = this.slidesTimings[this.slidesTimings.size - 1].startTimeInSeconds ?: return -1
                // Jumps straight to the last slide once its start is reached, unless that slide is
                // already shown.
                if (currentVideoTiming >= lastSlideStartTime && currentSlideIndex != this.slidesTimings.size - 1) {
                    return this.slidesTimings.size - 1
                }
                for (i in nextSlideIndex + 1 until this.slidesTimings.size) {
                    val startTime = this.slidesTimings[i].startTimeInSeconds?.toLong() ?: return -1
                    if (startTime == currentVideoTiming) {
                        nextSlideIndex = i
                        return nextSlideIndex
                    } else if (startTime > currentVideoTiming) {
                        nextSlideIndex = i - 1
                        return nextSlideIndex
                    }
                }
            }
            // Backward search when the video is before the current slide's start. With the same
            // starts, index 2 and position 5, it checks index 1 and then index 0, and returns 0.
            if (currentVideoTiming < offset) {
                for (i in currentSlideIndex - 1 downTo 0) {
                    val startTime = this.slidesTimings[i].startTimeInSeconds?.toLong() ?: return -1
                    if (startTime == currentVideoTiming)
                        return i
                    else if (startTime < currentVideoTiming) {
                        return i
                    }
                }
            }
        }
        // Also reached when the position lies between the current and the following start, so the
        // current slide stays.
        return -1
    }

    constructor(context: Context): super(context) {
        initLayout(null)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initLayout(attrs)
    }

    private fun initLayout(attrs: AttributeSet?) {
        binding.btnPrevious.setOnClickListener {
            EventBus.getDefault().post(SlideChangeEvent(SlideChangeEvent.PreviousSlideEvent))
        }

        binding.btnNext.setOnClickListener {
            EventBus.getDefault().post(SlideChangeEvent(SlideChangeEvent.NextSlideEvent))
        }
    }

    fun onVideoPositionChanged(currentPositionInSecond: Long) {
        if (slidesTimings.count() <= 1)
            return
        val nextSlideIndex = nextSlideIndex(currentPositionInSecond)
        if (nextSlideIndex != -1) {
            currentSlideIndex = nextSlideIndex
            // Animated move; the page listener then also sets currentSlideIndex and refreshes the
            // controls.
            binding.slidePager.setCurrentItem(currentSlideIndex, true)
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration follows attachment, so a detached view receives no events and is not held
        // by the bus.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onEvent(event: SlideChangeEvent) {
        // Bounds checks stop next on the last slide and previous on the first. Button posts go
        // through the default bus, so they reach every attached instance of this view.
        if (event.eventType == SlideChangeEvent.NextSlideEvent && currentSlideIndex + 1 < slides.size) {
            binding.slidePager.setCurrentItem(currentSlideIndex + 1, true)
        }
        else if(event.eventType == SlideChangeEvent.PreviousSlideEvent && currentSlideIndex > 0) {
            binding.slidePager.setCurrentItem(currentSlideIndex - 1, true)
        }
        else if (event.eventType == SlideChangeEvent.VideoPositionEvent) {
            onVideoPositionChanged(event.videoPositionInSecond)
        }
    }
}
