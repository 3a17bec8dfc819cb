/*
 * A LinearLayout that inflates an icon-and-title layout and exposes its title, caps, icon,
 * background and content colour as properties. Each property's setter pushes the value straight
 * into the bound views. When the view is built with XML attributes, initLayout reads the
 * ButtonLeftIconRightText styleable and assigns every property. XML values and later code
 * assignments therefore pass through the same setters.
 */
package com.ralrovex.shcomponents.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.view.LayoutInflater

import androidx.core.content.ContextCompat

import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.databinding.ButtonLeftIconRightTextBinding
import com.ralrovex.utils.ImageUtils

class ButtonLeftIconRightText : LinearLayout {

    var bgResource: Int = 0
        set(value) {
            field = value
            // Zero means no resource, so assigning 0 leaves the current background in place rather
            // than clearing it.
            if (value != 0)
                binding.root.background = ContextCompat.getDrawable(context, value)
        }

    var color: Int = 0
        set(value) {
            field = value
            // One colour drives both the title text and the icon tint, so they always change
            // together.
            binding.tvTitle.setTextColor(value)
            ImageUtils.setImageViewTint(binding.ivIcon, value)
        }

    var iconResource: Int = 0
        set(value) {
            field = value
            if (value != 0)
                binding.ivIcon.setImageResource(value)
        }

    var textAllCaps: Boolean = false
        set(value) {
            field = value
            binding.tvTitle.isAllCaps = value
        }

    /**
     * Inflated and attached to this view on first access. Property initializers write backing
     * fields without calling setters, so only a setter call triggers the inflation.
     */
    private val binding: ButtonLeftIconRightTextBinding by lazy {
        ButtonLeftIconRightTextBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var title: String = ""
        set(value) {
            field = value
            binding.tvTitle.text = value
        }


    /* ----------------------------- initializers -------------------------- */

    constructor(context: Context) : super(context) {
        initLayout(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initLayout(attrs)
    }

    private fun initLayout(attrs: AttributeSet?) {
        // Without attributes nothing is applied, and every property keeps its zero or empty
        // default.
        attrs?.also {
            val array = context.obtainStyledAttributes(attrs, R.styleable.ButtonLeftIconRightText)
            title = array.getString(R.styleable.ButtonLeftIconRightText_title) ?: ""
            textAllCaps =
                array.getBoolean(R.styleable.ButtonLeftIconRightText_capitalizedText, false)
            iconResource =
                array.getResourceId(R.styleable.ButtonLeftIconRightText_iconResource, 0)
            bgResource =
                array.getResourceId(R.styleable.ButtonLeftIconRightText_backgroundResource, 0)
            // When the XML gives no contentColor, blue_500 is used, so text and icon are tinted
            // after any XML construction.
            color = array.getColor(
                R.styleable.ButtonLeftIconRightText_contentColor,
                ContextCompat.getColor(context, R.color.blue_500)
            )
            // Returns the typed array to the system. This must come after the last read from it.
            array.recycle()
        }
    }

}
