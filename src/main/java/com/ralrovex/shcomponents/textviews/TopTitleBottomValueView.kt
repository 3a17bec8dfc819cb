/*
 * Compound view that inflates a title, a value line below it and an optional title icon into
 * itself. Each property setter writes straight into the inflated views. The binding is inflated
 * lazily, on the first setter call from init. init reads title, subTitle and iconResource from XML
 * through the same setters, so XML and code take one path.
 */
package com.ralrovex.shcomponents.textviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.databinding.PartialTopTitleBottomValueBinding
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import android.widget.RelativeLayout

/**
 * TopTitleBottomValueView view with title on top and value below.
 */
class TopTitleBottomValueView : RelativeLayout {

    /**
     * Inflation attaches the layout to this view, so the inflated children become its own.
     */
    private val binding: PartialTopTitleBottomValueBinding by lazy {
        PartialTopTitleBottomValueBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var titleText: String = ""
        set(value) {
            field = value
            binding.tvTitle.apply {
                text = value
            }
        }

    var valueText: String = ""
        set(value) {
            field = value
            binding.tvValue.apply {
                text = value
            }
        }

    var titleDrawable: Drawable? = null
        set(value) {
            field = value
            // A non-null icon makes the image view visible and loads the drawable into it; null
            // hides it with GONE, so it takes no space.
            if (value != null) {
                val titleDrawableImageView = binding.ivTitleDrawable
                titleDrawableImageView.visibility = View.VISIBLE
                ImageLoader.with(context)
                        .load(value)
                        .into(titleDrawableImageView)
            } else {
                binding.ivTitleDrawable.visibility = View.GONE
            }
        }

    val valueTextView: TextView
        get() = binding.tvValue

    /**
     * The shorter constructors pass null attrs and style 0, so every path runs init exactly once.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }

    @SuppressLint("ResourceType")
    private fun init(attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TopTitleBottomValueView, 0, 0)

        try {
            titleText = typedArray.getString(R.styleable.TopTitleBottomValueView_title) ?: ""

            valueText = typedArray.getString(R.styleable.TopTitleBottomValueView_subTitle) ?: ""

            val titleDrawableId = typedArray.getResourceId(R.styleable.TopTitleBottomValueView_iconResource, 0)
            // Id 0 means the attribute is absent; the setter is then never called and the icon
            // keeps the visibility the layout gives it.
            if (titleDrawableId != 0) {
                titleDrawable = ContextCompat.getDrawable(context, titleDrawableId)
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if a setter throws.
            typedArray.recycle()
        }

    }


    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignTitleText") fun setTitleText(value: String) { titleText = value }
    /**
     * Goes through valueText, so the value TextView is updated too.
     */
    @JvmName("assignValueText") fun setValueText(value: String) { valueText = value }
}
