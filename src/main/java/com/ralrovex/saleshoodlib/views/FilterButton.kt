/*
 * A LinearLayout filter button with a start icon, a title and a stroked background, set up from
 * DropdownButton XML attributes. Colour properties store a value and apply it to the bound views
 * at once. filterCount switches the whole button between normal colours and filteringColor, and
 * appends the count to the title. It restores the normal look by re-running the stored colour
 * setters.
 */
package com.ralrovex.saleshoodlib.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.ralrovex.saleshoodlib.databinding.PartialFilterButtonBinding
import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.utils.ImageUtils

class FilterButton : LinearLayout {

    /**
     * The stroke width is the single_dp dimension converted to pixels. It is resolved on first
     * use.
     */
    private val defaultBackgroundStroke by lazy {
        context.resources.getDimensionPixelSize(R.dimen.single_dp).toFloat()
    }

    private val defaultDarkBlue by lazy {
        ContextCompat.getColor(context, R.color.dark_blue_600)
    }

    private val defaultBlue by lazy {
        ContextCompat.getColor(context, R.color.blue_500)
    }

    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr) {
        initLayout(attrs)
    }

    /**
     * Property initializers run before the secondary constructor bodies, so binding already exists
     * when initLayout runs.
     */
    private val binding: PartialFilterButtonBinding =
        PartialFilterButtonBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String = ""
        set(title) {
            field = title
            binding.tvText.text = field
        }
        get() {
            return field
        }

    var titleColor: Int = Color.BLACK
        set(titleColor) {
            field = titleColor
            binding.tvText.setTextColor(field)
        }
        get() {
            return field
        }

    var startIconResource: Int? = null
        set(startIconResource) {
            field = startIconResource
            // A null or 0 resource loads nothing, so the previous image stays.
            startIconResource?.let {
                if (it != 0)
                    ImageLoader.with(context).load(it).into(binding.ivLeftIcon)
            }
        }
        get() {
            return field
        }

    var iconColor: Int = Color.BLACK
        set(value) {
            field = value
            ImageUtils.setImageViewTint(binding.ivLeftIcon, value)
        }
        get() {
            return field
        }

    /**
     * This is only stored. It takes effect the next time filterCount is set to a non-zero value.
     */
    var filteringColor: Int = Color.RED
        set(value) {
            field = value
        }
        get() {
            return field
        }


    var filterCount: Int = 0
        set(value) {
            field = value
            // Zero reassigns each stored colour to itself so its setter reapplies it, undoing the
            // filtering tint without keeping any extra state.
            if (value == 0) {
                iconColor = iconColor
                titleColor = titleColor
                strokeColor = strokeColor
                binding.tvText.text = title
            } else {
                ImageUtils.setImageViewTint(binding.ivLeftIcon, filteringColor)
                binding.tvText.setTextColor(filteringColor)

                // For example, a title of "Tags" with a value of 3 shows "Tags (3)". The title
                // field itself is not changed, so resetting the count to 0 shows "Tags" again.
                binding.tvText.text = "$title ($value)"

                ImageUtils.setDrawableStrokeTint(
                    binding.root.background, filteringColor, strokeWidth = defaultBackgroundStroke
                )
            }
        }
        get() {
            return field
        }

    var strokeColor: Int = Color.BLACK
        set(value) {
            field = value
            ImageUtils.setDrawableStrokeTint(
                binding.root.background,
                value,
                strokeWidth = defaultBackgroundStroke
            )

        }
        get() {
            return field
        }

    /**
     * Without attributes nothing is applied, so the icon keeps no tint and the background keeps
     * its own stroke. With attributes, missing colours fall back to dark blue, and the filtering
     * colour falls back to blue.
     */
    private fun initLayout(
        attrs: AttributeSet? = null
    ) {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.DropdownButton)

            /* Map Start Icon Resource*/
            startIconResource = array.getResourceId(R.styleable.DropdownButton_iconResource, 0)

            /* map Start Icon Color */
            iconColor =
                array.getColor(R.styleable.DropdownButton_iconColor, defaultDarkBlue)

            /* Map Title Color */
            titleColor =
                array.getColor(R.styleable.DropdownButton_textColor, defaultDarkBlue)

            /* Map Title */
            title = array.getString(R.styleable.DropdownButton_title) ?: ""


            /* Map Stroke Color */
            strokeColor =
                array.getColor(R.styleable.DropdownButton_backgroundStrokeColor, defaultDarkBlue)

            /* Map Filtering Color */
            filteringColor =
                array.getColor(R.styleable.DropdownButton_filteringColor, defaultBlue)

            // The array is recycled only after every attribute has been read, and only when one
            // was obtained.
            array.recycle()
        }
    }

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignFilterCount") fun setFilterCount(value: Int) { filterCount = value }
}
