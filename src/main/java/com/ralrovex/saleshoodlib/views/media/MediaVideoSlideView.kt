/*
 * Lays out a video container beside a slides panel and switches the panel between three modes:
 * sized next to the video, filling the screen, or hidden. The panel starts hidden. setFullscreen
 * stores the screen size, applies portrait or landscape placement rules, reveals the panel and
 * reapplies the current mode, so it has to run before changeMode can size anything usefully.
 * changeMode sizes the panel from the stored size and swaps the toggle icon. The panel's own
 * fullscreen button flips between default and full-slide mode.
 */
package com.ralrovex.saleshoodlib.views.media

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.PartialVideoSlideViewBinding
import com.ralrovex.saleshoodlib.models.ModuleSlide
import com.ralrovex.saleshoodlib.models.ModuleSlideTime
import com.ralrovex.saleshoodlib.views.slides.SlidesSyncedVideoView

class MediaVideoSlideView : RelativeLayout {

  companion object {
    const val DefaultMode = "DefaultMode"
    const val FullVideoMode = "FullVideoMode"
    const val FullSlideMode = "FullSlideMode"
  }

  private val binding = PartialVideoSlideViewBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * Stays 0x0 until setFullscreen runs, so calling changeMode before then gives the panel zero
   * width and height.
   */
  private var screenSize = Size(0, 0)
  /**
   * isDefaultMode and isFullVideoMode compare this case-insensitively, but changeMode's when
   * matches exactly, so a differently cased string changes nothing in the layout there.
   */
  var currentMode: String = DefaultMode
    private set

  val videoContainer: RelativeLayout
    get() = binding.videoContainer

  private val slideView: SlidesSyncedVideoView
    get() = binding.slidesView

  fun setSlides(slides: List<ModuleSlide>, slideIndex: Int, slidesTimings: List<ModuleSlideTime> = emptyList()) {
    slideView.setSlides(slides, slideIndex, slidesTimings)
    // The button is what toggles between default and full-slide mode, and it is shown only once
    // slides are supplied.
    slideView.btnFullscreen.visibility = View.VISIBLE
  }

  val hasSlides: Boolean
    get() = slideView.getHaveSlides()

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(
    context,
    attrs,
    0
  )

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    initLayout()
  }

  fun isDefaultMode(): Boolean = currentMode.equals(DefaultMode, true)

  fun isFullVideoMode(): Boolean = currentMode.equals(FullVideoMode, true)

  fun setFullscreen(screenSize: Size) {
    // Without slides there is nothing to place, so the stored size, the rules and the visibility
    // are all left as they were.
    if (!slideView.getHaveSlides()) {
      return
    }
    this.screenSize = screenSize
    if (isPortraitMode) {
      setupLayoutInPortraitMode()
    } else {
      setupLayoutInLandscapeMode()
    }

    slideView.visibility = View.VISIBLE
    // Reapplies the recorded mode so the panel is sized for the new screen dimensions.
    changeMode(currentMode)
  }

  fun hideSlides() {
    slideView.visibility = View.GONE
  }

  /**
   * Records a mode without resizing anything or changing the icon. The next setFullscreen applies
   * it.
   */
  fun updateMode(mode: String) {
    currentMode = mode
  }

  fun changeMode(mode: String) {
    currentMode = mode

    when (mode) {
      DefaultMode -> run {
        val slidesView = slideView
        slidesView.visibility = View.VISIBLE
        val margin = resources.getDimension(R.dimen.small_space).toInt()
        var slideViewLP = slidesView.getLayoutParams() as MarginLayoutParams
        // Example: a 1080x1920 portrait screen gives a panel 1080 wide and 640 tall, while a
        // 1920x1080 landscape screen gives 640 by 540.
        slideViewLP.width = if (isPortraitMode) screenSize.width else screenSize.width / 3
        slideViewLP.height = if (isPortraitMode) screenSize.height / 3 else screenSize.height / 2
        slideViewLP.marginStart = margin
        slideViewLP.marginEnd = margin
        slidesView.layoutParams = slideViewLP
      }
      FullSlideMode -> run {
        val slidesView = slideView
        slidesView.visibility = View.VISIBLE
        val slideViewLP = slidesView.layoutParams as MarginLayoutParams
        slideViewLP.width = screenSize.width
        slideViewLP.height = screenSize.height
        slideViewLP.marginStart = 0
        slideViewLP.marginEnd = 0
        slidesView.layoutParams = slideViewLP
      }
      FullVideoMode -> run {
        val slidesView = slideView
        slidesView.visibility = View.GONE
      }
    }

    // Every mode other than default, including full-video, shows the collapse icon.
    val resId = if (isDefaultMode()) R.drawable.ic_expand_slide else R.drawable.ic_collapse_slide
    binding.slidesView.btnFullscreen.setImageResource(resId)
  }

  private val isPortraitMode: Boolean
    get() = screenSize.width <= screenSize.height

  /**
   * Stacks the video above the panel and pins the panel to the parent's bottom. The landscape
   * rules are removed first so the two placements don't mix.
   */
  private fun setupLayoutInPortraitMode() {
    var params = videoContainer.layoutParams as LayoutParams
    params.removeRule(RelativeLayout.START_OF)
    params.addRule(RelativeLayout.ABOVE, slideView.id)

    params = slideView.layoutParams as LayoutParams
    params.removeRule(RelativeLayout.ALIGN_PARENT_END)
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
  }

  /**
   * Puts the video on the start side of the panel and pins the panel to the parent's end. The
   * portrait rules are removed first.
   */
  private fun setupLayoutInLandscapeMode() {
    var params = videoContainer.layoutParams as LayoutParams
    params.removeRule(RelativeLayout.ABOVE)
    params.addRule(RelativeLayout.START_OF, slideView.id)

    params = slideView.layoutParams as LayoutParams
    params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
    params.addRule(RelativeLayout.ALIGN_PARENT_END)
  }

  private fun initLayout() {
    val slidesView = binding.slidesView
    slidesView.visibility = View.GONE

    // Flips only between default and full-slide, so a tap while in full-video mode goes to
    // default.
    binding.slidesView.btnFullscreen.setOnClickListener {
      val mode = if (isDefaultMode()) FullSlideMode else DefaultMode
      changeMode(mode)
    }
  }
}
