/*
 * A horizontal button made of a label and an optional left icon. Both can be set from XML
 * attributes or through the text and iconResId properties. Each constructor inflates the binding
 * before initLayout runs, because the property setters write straight into its views.
 */
package com.ralrovex.saleshoodlib.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.LayoutSimpleBottomButtonBinding
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class SimpleBottomButtonView : LinearLayout {

    private val binding : LayoutSimpleBottomButtonBinding

    var text = ""
        set(value) {
            field = value
            binding.tvButtonText.text = value
        }

    /**
     * Zero means no icon. Setting zero skips loading, so any image loaded earlier stays shown.
     */
    var iconResId = 0
        set(value) {
            field = value
            if (value != 0) {
                ImageLoader.with(context).load(value).into(binding.ivLeftIcon)
            }
        }

    constructor(context: Context) : super(context) {
        binding = LayoutSimpleBottomButtonBinding.inflate(LayoutInflater.from(context), this, true)
        initLayout(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = LayoutSimpleBottomButtonBinding.inflate(LayoutInflater.from(context), this, true)
        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = LayoutSimpleBottomButtonBinding.inflate(LayoutInflater.from(context), this, true)
        initLayout(attrs)
    }

    private fun initLayout(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleBottomButtonView)
            // A missing attribute leaves the label empty.
            text = typedArray.getString(R.styleable.SimpleBottomButtonView_text) ?: ""
            // The default of 0 means a missing attribute loads no icon.
            iconResId = typedArray.getResourceId(R.styleable.SimpleBottomButtonView_icon, 0)
            typedArray.recycle()
        }
    }

}
