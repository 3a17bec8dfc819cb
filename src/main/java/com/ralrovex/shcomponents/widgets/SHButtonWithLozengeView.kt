/*
 * A LinearLayout that inflates a layout holding a button and a lozenge text view, exposes the
 * lozenge, and styles the inner button from XML attributes. Each constructor runs the binding
 * inflation first, then initAttrs. initAttrs first strips the button's text, background and
 * padding, and on API 23+ moves the click ripple from the button to the container. It then applies
 * only the attributes present in XML and finally zeroes the button's padding.
 */
package com.ralrovex.shcomponents.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.databinding.PartialButtonLozengeBinding
import com.ralrovex.shcomponents.style.FontUtils
import com.ralrovex.shcomponents.textviews.LozengeTextView
import com.ralrovex.utils.ImageUtils

class SHButtonWithLozengeView : LinearLayout {

    /**
     * Property initializers run after the super constructor but before the constructor bodies, so
     * the binding is ready when initAttrs runs; inflating with attach true adds the layout as this
     * view's child.
     */
    private val binding: PartialButtonLozengeBinding = PartialButtonLozengeBinding.inflate(LayoutInflater.from(context), this, true)
    val tvLozengeText: LozengeTextView get() = binding.tvLozengeText

    /**
     * Delegates to the two-argument constructor, so initAttrs runs exactly once.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initAttrs(attrs: AttributeSet?) {
        binding.button.setDefaultPadding(0)
        // The text is cleared first, so the button shows nothing unless the text attribute sets
        // it.
        binding.button.text = ""
        binding.button.setBackgroundResource(0)
        // View.setForeground exists from API 23, so on older versions neither foreground is
        // changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.button.foreground = null
            foreground = ImageUtils.selectableItemBackground(context)
        }

        if (attrs != null) {
            val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.SHButtonWithLozengeView)
            // indexCount covers only attributes actually set in XML, so unset ones keep the values
            // from the lines above.
            for (i in 0 until styledAttrs.indexCount) {
                val attr = styledAttrs.getIndex(i)
                when (attr) {
                    R.styleable.SHButtonWithLozengeView_style -> {
                        val style = styledAttrs.getString(attr)
                        FontUtils.setFontStyle(context, style, binding.button)
                    }
                    R.styleable.SHButtonWithLozengeView_gravity -> {
                        // A missing gravity string is passed on as an empty string rather than
                        // null.
                        val gravity = styledAttrs.getString(attr) ?: ""
                        FontUtils.setGravity(gravity, binding.button)
                    }
                    R.styleable.SHButtonWithLozengeView_textColor -> {
                        // Black is the fallback when the color cannot be resolved.
                        binding.button.setTextColor(styledAttrs.getColor(attr, Color.BLACK))
                    }
                    R.styleable.SHButtonWithLozengeView_compFontStyle -> {
                        binding.button.typeface = FontUtils.createFont(context, styledAttrs.getString(attr))
                    }
                    R.styleable.SHButtonWithLozengeView_defaultPadding -> {
                        binding.button.setDefaultPadding(styledAttrs.getDimensionPixelOffset(attr, 0))
                    }
                    R.styleable.SHButtonWithLozengeView_text -> {
                        binding.button.text = styledAttrs.getString(attr)
                    }
                }
            }
            // The TypedArray goes back to the pool here and must not be read after this.
            styledAttrs.recycle()
        }

        // Runs after the attribute loop, so the button ends with zero padding on all four sides.
        binding.button.setPadding(0, 0, 0, 0)
    }
}
