/*
 * Shows a rounded, flat card previewing a video: a thumbnail sized to the video's shape, its
 * duration, a watch-progress bar and a play button. When there is no media or no URI, it shows an
 * empty placeholder instead. setMedia sizes the thumbnail from the media's stored dimension, then
 * from a size looked up by playable URL, then from a default height, and starts an asynchronous
 * thumbnail load whose callback may resize again. Each resize waits for the first layout pass if
 * the card has no width yet, then reports the final size to the thumbnail listener.
 */
package com.ralrovex.saleshoodlib.views.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.LayoutVideoPreviewBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.media.Media
import com.ralrovex.saleshoodlib.models.media.MediaFactory
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.utils.VideoThumbnailLoader
import com.ralrovex.shcomponents.utils.SHSize

class SHVideoPreview : CardView {

  private val binding = LayoutVideoPreviewBinding.inflate(LayoutInflater.from(context), this, true)

  var onStartVideoListener: OnStartVideoListener? = null
  var onThumbnailLoadedListener: OnThumbnailLoadedListener? = null

  /**
   * Fallback thumbnail height in pixels, also passed into the size calculation.
   */
  private val defaultThumbnailHeight = context.resources.getDimension(R.dimen.default_video_thumbnail_height).toInt()

  /**
   * Both constructors give the card the same corner radius and no shadow.
   */
  constructor(context: Context) : super(context) {
    radius = context.resources.getDimension(R.dimen.media_view_background_radius)
    cardElevation = 0f
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    radius = context.resources.getDimension(R.dimen.media_view_background_radius)
    cardElevation = 0f
  }

  fun setMedia(media: Media?) {
    // Hides the thumbnail and the progress bar so only the placeholder remains.
    if (media == null || media.uri == null) {
      binding.layoutThumbnail.visibility = View.GONE
      binding.indicatorVideoProgress.visibility = View.GONE
      binding.layoutEmpty.root.visibility = View.VISIBLE
      return
    }

    binding.layoutEmpty.root.visibility = View.GONE
    binding.layoutThumbnail.visibility = View.VISIBLE
    binding.indicatorVideoProgress.visibility = View.VISIBLE

    val mediaUri = MediaFactory.getPlayableUrlForMedia(media)

    if (media.hasDimension()) {
      resizeThumbnailView(media.dimension.width, media.dimension.height)
    } else {
      val videoSize = AppManager.getInstance().getVideoSizeWithUrl(mediaUri.toString())
      // A zero or negative side means the size is unknown, so only the height is forced to the
      // default and the width is left as laid out.
      if (videoSize.width > 0 && videoSize.height > 0) {
        resizeThumbnailView(videoSize.width, videoSize.height)
      } else {
        binding.ivThumbnail.layoutParams = binding.ivThumbnail.layoutParams.apply {
          height = defaultThumbnailHeight
        }
      }
    }

    VideoThumbnailLoader
      .with(context)
      .listener(object : VideoThumbnailLoader.Listener {
        override fun onThumbnailReady(thumbnail: Bitmap?, thumbnailSize: SHSize?) {
          if (thumbnail != null)
            // Passes the card's current width to Utils.getTargetBitmap. That width can still be 0
            // if no layout has run yet.
            binding.ivThumbnail.setImageBitmap(Utils.getTargetBitmap(thumbnail, width))

          if (thumbnailSize != null) {
            resizeThumbnailView(thumbnailSize.width, thumbnailSize.height)
          } else {
            // Without a reported size the card turns black, the same as when the load fails.
            setCardBackgroundColor(Color.BLACK)
          }
        }

        override fun onLoadFailed() {
          setCardBackgroundColor(Color.BLACK)
        }

      })
      .load(media)
      .into(binding.ivThumbnail)

    // Converts seconds to milliseconds for Utils.getDuration.
    binding.tvVideoDuration.text = Utils.getDuration(media.durationInSeconds * 1000L)

    // Example: 30 s watched of 120 s gives 25. The division is done in Double, so a zero duration
    // yields NaN or infinity instead of throwing, and toInt maps these to 0 or Int.MAX_VALUE.
    val progress = (media.playbackTime.toDouble() / media.durationInSeconds * 100).toInt()
    binding.indicatorVideoProgress.progress = progress
    // Only exactly 0 and exactly 100 get their own colors. A playback time past the duration gives
    // more than 100 and falls into the default blue.
    val progressColor = when (progress) {
      0 -> R.color.blue_100
      100 -> R.color.green_600
      else -> R.color.blue_500
    }
    binding.indicatorVideoProgress.setIndicatorColor(ContextCompat.getColor(context, progressColor))

    // Each setMedia call replaces the previous click listener.
    binding.btnPlay.setOnClickListener { onStartVideoListener?.onStartVideo() }
  }

  private fun resizeThumbnailView(thumbnailWidth: Int, thumbnailHeight: Int) {
    // The width is 0 before the first layout, so sizing is deferred until one has happened.
    if (width > 0) {
      resizeThumbnailView(thumbnailWidth, thumbnailHeight, width)
    } else {
      // Wait for the first layout pass so the container width is known
      viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          // The listener removes itself at once, so the resize runs for a single layout pass only.
          viewTreeObserver.removeOnGlobalLayoutListener(this)
          resizeThumbnailView(thumbnailWidth, thumbnailHeight, width)
        }
      })
    }
  }

  private fun resizeThumbnailView(thumbnailWidth: Int, thumbnailHeight: Int, containerWidth: Int) {
    val measures = Utils.measureThumbnailViewSize(thumbnailWidth, thumbnailHeight, containerWidth, defaultThumbnailHeight)

    binding.ivThumbnail.layoutParams = binding.ivThumbnail.layoutParams.apply {
      width = measures.width
      height = measures.height
    }

    // Thumbnails wider than they are tall get a transparent card. Portrait or square ones get a
    // black background around them.
    val cardviewColor = if (measures.width > measures.height) R.color.transparent else R.color.black
    setCardBackgroundColor(ContextCompat.getColor(context, cardviewColor))

    // This fires on every resize, so the listener can be called more than once per setMedia: once
    // from the early sizing and again from the thumbnail callback.
    onThumbnailLoadedListener?.onThumbnailLoaded(measures.width, measures.height)
  }


  /**
   * Callers implement this to start playback when the play button is tapped.
   */
  interface OnStartVideoListener {
    fun onStartVideo()
  }

  interface OnThumbnailLoadedListener {
    fun onThumbnailLoaded(width: Int, height: Int)
  }
}
