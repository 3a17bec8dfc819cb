/*
 * A RelativeLayout that shows a title, a value, and optional start and end icons from an inflated
 * layout binding. Each property setter stores its value and immediately pushes it to the matching
 * child view. During construction, initLayout fills the title, value and start icon from XML
 * attributes by going through those same setters.
 */
package com.ralrovex.shcomponents.textviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.databinding.LayoutLeftTitleRightValueBinding
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class LeftTitleRightValueView : RelativeLayout {
    /**
     * Inflation attaches the layout to this view on first access, and every setter and initLayout
     * reach the children only through this binding.
     */
    private val binding by lazy {
        LayoutLeftTitleRightValueBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var titleText: String = ""
        set(value) {
            field = value
            binding.tvTitle.text = value
        }
    var valueText: String = ""
        set(value) {
            field = value
            binding.tvValue.text = value
        }
    /**
     * The initializer only stores the default; it does not run the setter. tvValue therefore keeps
     * the layout's own colour until valueTextColor is assigned.
     */
    var valueTextColor: Int = ContextCompat.getColor(context, R.color.dark_blue_600)
        set(value) {
            field = value
            binding.tvValue.setTextColor(value)
        }
    var startDrawable: Drawable? = null
        set(value) {
            field = value
            // A null drawable hides the icon view but leaves its old image in place, while a
            // non-null drawable shows the view and loads the image through ImageLoader.
            if (value!=null) {
                binding.ivStartIcon.visibility = VISIBLE
                ImageLoader.with(context).load(value).into(binding.ivStartIcon)
            } else {
                binding.ivStartIcon.visibility = GONE
            }
        }

    var endDrawable: Drawable? = null
        set(value) {
            field = value
            binding.ivEndIcon.visibility= if (value!=null) VISIBLE else GONE
            value?.let {
                ImageLoader.with(context).load(value).into(binding.ivEndIcon)
            }
        }

    constructor(context: Context) : super(context) {
        initLayout(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout(attrs)

    }

    private fun initLayout(attrs: AttributeSet?){
        // When there are no attributes, nothing is assigned, and every property keeps its
        // unapplied default.
        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.LeftTitleRightValueView
            ).apply {
                titleText = getString(R.styleable.LeftTitleRightValueView_titleText).orEmpty()
                valueText = getString(R.styleable.LeftTitleRightValueView_valueText).orEmpty()

                // getResourceId returns 0 when the attribute is absent, so takeIf skips the start
                // icon. The end icon and value colour have no attribute read here and can only be
                // set in code.
                getResourceId(R.styleable.LeftTitleRightValueView_startIconResource, 0)
                    .takeIf { it != 0 }?.let {
                        startDrawable = ContextCompat.getDrawable(context, it)
                    }
                // recycle returns the TypedArray to the system, so it must come after the last
                // read from it.
                recycle()
            }
        }
    }

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignTitleText") fun setTitleText(value: String) { titleText = value }
    @JvmName("assignValueText") fun setValueText(value: String) { valueText = value }
    @JvmName("assignValueTextColor") fun setValueTextColor(value: Int) { valueTextColor = value }
    @JvmName("assignStartDrawable") fun setStartDrawable(value: Drawable?) { startDrawable = value }
    @JvmName("assignEndDrawable") fun setEndDrawable(value: Drawable?) { endDrawable = value }
}
