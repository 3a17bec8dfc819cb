/*
 * Shows one image full screen, taken from either a string extra or a Uri extra, with a close
 * button and two zoom buttons that step the photo view through three fixed scales. onCreate reads
 * the extra and calls showLoadingText, then hands the resource to ImageLoader; its success and
 * error callbacks both call hideProgress. Both zoom buttons read the photo view's current scale,
 * and each re-enables the other. A button disables itself when its step reaches the top or bottom
 * scale.
 */
package com.ralrovex.saleshoodlib.ui.common.media

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivityFullscreenimageBinding
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.utils.imageloader.OnLoadImageListener

class FullscreenImageActivity : BaseActivity() {

    private lateinit var binding: ActivityFullscreenimageBinding

    /**
     * Tint for a disabled zoom button. It is resolved lazily, on first use, after the activity has
     * been attached to its context.
     */
    private val disableButtonColor: Int by lazy {
        ContextCompat.getColor(this, R.color.dark_blue_600)
    }

    /**
     * The three scales the photo view is limited to; the zoom buttons jump straight between these
     * values.
     */
    private val MAX_SCALE = 1.75f
    private val MEDIUM_SCALE = 1.5f
    private val MIN_SCALE = 1f

    companion object {

        private const val EXTRA_IMAGE_RESOURCE = "image_resource"
        private const val EXTRA_IMAGE_RESOURCE_URI = "image_resource_uri"

        /**
         * Only one of the two extras is set per intent. If both were present, onCreate would
         * prefer the string.
         */
        fun newInstance(context: Context, imageResource: String) =
            Intent(context, FullscreenImageActivity::class.java).apply {
                putExtra(EXTRA_IMAGE_RESOURCE, imageResource)
            }

        fun newInstance(context: Context, imageUri: Uri) =
            Intent(context, FullscreenImageActivity::class.java).apply {
                putExtra(EXTRA_IMAGE_RESOURCE_URI, imageUri)
            }
    }

    override fun getStatusBarColor() = ContextCompat.getColor(this, R.color.fullscreenImageBg)

    override fun screenName() = "FullscreenImageActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFullscreenimageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        // Comparable<*> is the common type of String and Uri. finish() only schedules closing, so
        // with neither extra the rest of onCreate still runs and loads null.
        val imageResource: Comparable<*>? = if (intent?.hasExtra(EXTRA_IMAGE_RESOURCE) == true) {
            intent.getStringExtra(EXTRA_IMAGE_RESOURCE)
        } else if (intent.hasExtra(EXTRA_IMAGE_RESOURCE_URI)) {
            intent.getParcelableExtra<Uri>(EXTRA_IMAGE_RESOURCE_URI)
        } else {
            finish()
            null
        }

        showLoadingText()

        ImageLoader.with(this)
            .load(imageResource)
            .listener(object : OnLoadImageListener {
                override fun onSuccess() = hideProgress()
                override fun onError() = hideProgress()
            }).into(binding.photoView)

        binding.btnClose.setOnClickListener {
            finish()
        }

        binding.photoView.setScaleLevels(MIN_SCALE, MEDIUM_SCALE, MAX_SCALE)

        binding.btnZoomIn.setOnClickListener {
            setZoomButtonAvailability(binding.btnZoomOut, true)
            // Zoom-in trace: at scale 1.0 the view goes to 1.5. At 1.5 or above it goes to 1.75
            // and this button disables itself.
            binding.photoView.setScale(
                if (binding.photoView.scale < MEDIUM_SCALE) {
                    MEDIUM_SCALE
                } else {
                    setZoomButtonAvailability(binding.btnZoomIn, false)
                    MAX_SCALE
                }
            )
        }

        binding.btnZoomOut.setOnClickListener {
            setZoomButtonAvailability(binding.btnZoomIn, true)
            // Zoom-out trace: above 1.5 the view drops to 1.5. At 1.5 or below it drops to 1.0 and
            // this button disables itself.
            binding.photoView.setScale(
                if (binding.photoView.scale > MEDIUM_SCALE) {
                    MEDIUM_SCALE
                } else {
                    setZoomButtonAvailability(binding.btnZoomOut, false)
                    MIN_SCALE
                }
            )
        }
    }

    /**
     * isClickable blocks taps, and the tint shows the state: white when enabled,
     * disableButtonColor when not.
     */
    private fun setZoomButtonAvailability(button: ImageButton, clickable: Boolean) {
        button.isClickable = clickable
        button.imageTintList = ColorStateList.valueOf(
            if (clickable) Color.WHITE else disableButtonColor
        )
    }

    /**
     * The Up arrow behaves like Back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
