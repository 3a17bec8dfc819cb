/*
 * Shows a content preview made of a name label, a URL text, a main button, a clipped thumbnail and
 * a center button image, all from an inflated binding layout. Each public property pushes its
 * value into the matching child view from its setter, so the view changes as soon as the property
 * is assigned. The constructors read the mainButtonText attribute, which inflates the layout
 * before any caller touches a property. loadPreviewThumbnail swaps in a placeholder when loading
 * fails, and the shouldShow methods toggle single children.
 */
package com.ralrovex.shcomponents.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.databinding.LayoutContentPreviewViewBinding
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.utils.imageloader.OnLoadImageListener

class ContentPreviewView : RelativeLayout {

    var contentName: String = ""
        set(value) {
            field = value
            // A blank or whitespace-only name hides the label instead of leaving empty space; the
            // label shows again only once a non-blank name is set.
            binding.tvContentName.isVisible = field.isNotBlank()
            binding.tvContentName.text = field
        }

    var mainButtonText: String = ""
        set(value) {
            field = value
            binding.btnViewContent.text = value
        }

    var onMainButtonClick: (() -> Unit)? = null
        set(value) {
            field = value

            // The button and the URL text call the same callback; each lambda reads the captured
            // value, so assigning null leaves listeners that do nothing.
            binding.btnViewContent.setOnClickListener { value?.invoke() }
            binding.tvContentUrl.setOnClickListener { value?.invoke() }
        }

    var contentPreviewButtonResource: Int = 0
        set(value) {
            field = value
            ImageLoader.with(context).load(value).into(binding.ivButtonThumbnail)
        }

    /**
     * Inflates on first access and attaches the views to this layout; the property defaults above
     * bypass their setters, so initLayout is where this first runs.
     */
    private val binding by lazy {
        LayoutContentPreviewViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    // Stores the trimmed url but shows the value as given
    var url: String? = null
        set(value) {
            // A null url is stored as an empty string, while the text view receives the raw null.
            field = value?.trim() ?: ""
            binding.tvContentUrl.text = value
        }

    constructor(context: Context) : super(context) {
        initLayout(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        initLayout(attrs)
    }

    private fun initLayout(attributeSet: AttributeSet?) {
        attributeSet?.let {
            val array =
                context.obtainStyledAttributes(attributeSet, R.styleable.ContentPreviewView)
            // A missing attribute gives an empty button label; recycle follows the read so the
            // typed array is released.
            mainButtonText = array.getString(R.styleable.ContentPreviewView_mainButtonText) ?: ""
            array.recycle()
        }

        // Lets the thumbnail be clipped to its outline shape.
        binding.ivThumbnail.clipToOutline = true
    }

    fun loadPreviewThumbnail(thumbnailUrl: String, placeholder: String) {
        ImageLoader.with(context).listener(object : OnLoadImageListener {
            // Success leaves the center button's visibility as it was.
            override fun onSuccess() {
            }

            // Falls back to the placeholder and hides the center button
            override fun onError() {
                ImageLoader.with(context).load(placeholder).into(binding.ivThumbnail)
                binding.ivButtonThumbnail.isVisible = false
            }
        }).load(thumbnailUrl).into(binding.ivThumbnail)
    }

    fun shouldShowThumbnailCenterButton(show: Boolean) {
        binding.ivButtonThumbnail.isVisible = show
    }

    fun shouldShowMainButton(show: Boolean) {
        binding.btnViewContent.isVisible = show
    }

    fun shouldShowUrl(show: Boolean) {
        binding.tvContentUrl.isVisible = show
    }

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignContentName") fun setContentName(value: String) { contentName = value }
    @JvmName("assignMainButtonText") fun setMainButtonText(value: String) { mainButtonText = value }
    @JvmName("assignOnMainButtonClick") fun setOnMainButtonClick(value: (() -> Unit)?) { onMainButtonClick = value }
    @JvmName("assignContentPreviewButtonResource") fun setContentPreviewButtonResource(value: Int) { contentPreviewButtonResource = value }
    @JvmName("assignUrl") fun setUrl(value: String?) { url = value }
}
