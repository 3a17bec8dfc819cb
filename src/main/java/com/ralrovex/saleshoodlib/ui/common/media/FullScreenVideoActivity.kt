/*
 * Plays a single video full screen, built from either a URI or a Video object passed in the
 * launching intent. Each companion factory puts exactly one of two extras on the intent. onCreate
 * checks the URI extra first, then the Video extra, and finishes the activity when neither is
 * present. Either branch converts the extra to a Media through Utils and passes it to
 * createMediaView, which wraps it in a MediaContainerView filling the root layout. Once the player
 * reports it is prepared, the view switches to full screen and its own back-pressed callback is
 * disabled.
 */
package com.ralrovex.saleshoodlib.ui.common.media

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.google.android.exoplayer2.SimpleExoPlayer
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivityFullscreenVideoBinding
import com.ralrovex.saleshoodlib.models.Video
import com.ralrovex.saleshoodlib.models.media.Media
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.views.media.MediaContainerView
import com.ralrovex.saleshoodlib.views.media.MediaView

class FullScreenVideoActivity : BaseActivity() {

    private val binding by lazy {
        ActivityFullscreenVideoBinding.inflate(layoutInflater)
    }

    /**
     * Holds the media built in onCreate and stays null when the activity finishes for lack of
     * extras.
     */
    private var media: Media? = null

    private lateinit var mediaView: MediaContainerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        supportActionBar?.hide()

        // Branch order matters: an intent carrying both extras plays the URI.
        when {
            intent.hasExtra(EXTRA_VIDEO_RESOURCE_URI) -> {
                val uri = intent.getParcelableExtra<Uri>(EXTRA_VIDEO_RESOURCE_URI)
                media = Utils.createMediaFromVideoUri(this, uri)

                // The non-null assertion throws NullPointerException if the Utils call yields
                // null.
                createMediaView(media!!)
            }

            intent.hasExtra(EXTRA_VIDEO) -> {
                val video = intent.getParcelableExtra<Video>(EXTRA_VIDEO)
                media = Utils.createMediaFromHuddleVideo(video)

                createMediaView(media!!)
            }

            else -> finish()
        }
    }

    private fun createMediaView(media: Media) {
        media.setShowTitle(false)
        mediaView = MediaContainerView(
            this,
            media,
            object: MediaView.DefaultMediaListener() {
                override fun onPrepared(player: SimpleExoPlayer) {
                    super.onPrepared(player)

                    // Full-screen mode is entered only once the player is prepared, not when the
                    // view is constructed.
                    mediaView.setFullscreen(true)

                    // With the view's own back callback disabled, that callback no longer
                    // intercepts back presses in this activity.
                    mediaView.onBackPressedCallback.isEnabled = false
                }
            },
            null,
            Int.MAX_VALUE,
            true,
            false,
            true
        )

        mediaView.apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

            setCanFullScreen(false)
        }

        binding.root.addView(mediaView)
    }

    override fun screenName(): String {
        return "FullScreenVideoActivity"
    }

    companion object {
        /**
         * Each factory sets one extra key, and that key alone selects the branch taken in
         * onCreate.
         */
        fun newInstance(context: Context, videoUri: Uri): Intent {
            return Intent(context, FullScreenVideoActivity::class.java)
                .putExtra(EXTRA_VIDEO_RESOURCE_URI, videoUri)
        }

        fun newInstance(context: Context, video: Video): Intent {
            return Intent(context, FullScreenVideoActivity::class.java)
                .putExtra(EXTRA_VIDEO, video)
        }

        /**
         * The keys are private, so intents that are meant to be recognised must be built through
         * newInstance.
         */
        private const val EXTRA_VIDEO_RESOURCE_URI = "EXTRA_VIDEO_RESOURCE_URI"
        private const val EXTRA_VIDEO = "EXTRA_VIDEO"
    }
}
