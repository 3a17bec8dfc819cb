/*
 * A small icon badge: an inflated layout holds an image view over a tinted background, and
 * property setters push each new color or icon into those views on every assignment. When XML
 * attributes are present, the constructors read them once through initLayout, which assigns the
 * same properties so the setters do the work. setIconColorByProgress maps a progress value to one
 * of three background and stroke color pairs, resolved lazily from resources. The initial property
 * values do not run their setters, so nothing is tinted until a property is assigned.
 */
package com.ralrovex.shcomponents.huddle.overview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.databinding.HuddleModuleIconViewBinding
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.utils.ImageUtils

class HuddleModuleIconView : RelativeLayout {

    //region private
    private val green by lazy { ContextCompat.getColor(context, R.color.green_600) }
    /**
     * These lookups are lazy, so the context is only read on first use, after the superclass
     * constructor has set it up, and each color is resolved at most once per view.
     */
    private val lightGreen by lazy { ContextCompat.getColor(context, R.color.green_200) }
    private val blue by lazy { ContextCompat.getColor(context, R.color.blue_500) }
    private val lightBlue by lazy { ContextCompat.getColor(context, R.color.blue_200) }
    private val gray by lazy { ContextCompat.getColor(context, R.color.dark_blue_500) }
    private val lightGray by lazy { ContextCompat.getColor(context, R.color.dark_blue_300) }
    /**
     * Whole-pixel stroke width converted to Float; backgroundStrokeColor passes it along with
     * every stroke color change.
     */
    private val defaultBackgroundStroke by lazy {
        context.resources.getDimensionPixelSize(R.dimen.huddle_agenda_module_icon_background_stroke).toFloat()
    }
    //endregion

    //region view-binding
    val binding = HuddleModuleIconViewBinding.inflate(LayoutInflater.from(context), this, true)
    //endregion


    //region properties
    /**
     * iconColor:Int (ColorInt)
     * setting color of icon
     */
    var iconColor: Int = -1
        set(value) {
            field = value
            // Inside run, this is the new color, so the tint is reapplied on every assignment,
            // even when the value has not changed.
            value.run { ImageUtils.setImageViewTint(binding.ivModuleIcon, this) }
        }
    /**
     * backgroundPrimaryColor:Int (ColorInt)
     * setting color of the background
     */
    var backgroundPrimaryColor: Int = -1
        set(value) {
            field = value
            value.run { ImageUtils.setDrawableSolidTint(binding.rlBackground.background, this) }
        }
    /**
     * backgroundStrokeColor:Int (ColorInt)
     * setting color of the stroke on the background
     */
    var backgroundStrokeColor: Int = -1
        set(value) {
            field = value
            value.run { ImageUtils.setDrawableStrokeTint(binding.rlBackground.background,
                    this, defaultBackgroundStroke) }
        }
    /**
     * iconResource:Int (DrawableRes)
     * setting icon
     */
    var iconResource: Int = 0
        set(value) {
            field = value
            // Writes to the same ivModuleIcon as iconDrawable; a resource id of 0 is still handed
            // to the loader.
            value.run { ImageLoader.with(context).load(value).into(binding.ivModuleIcon) }
        }
    /**
     * iconDrawable:Drawable?
     * setting icon drawable
     */
    var iconDrawable: Drawable? = null
        set(value) {
            field = value
            binding.ivModuleIcon.setImageDrawable(value)
        }
    //endregion

    constructor(context: Context) : super(context) {
        // With no attributes, initLayout does nothing, so the view keeps its layout's own look
        // until properties are set.
        initLayout(null)
    }

    private fun initLayout(attrs: AttributeSet?) {
        if (attrs != null) {
            // Attributes are read in setter order: icon color, background, stroke, then icon. The
            // typed array must be recycled after the last read, as this block does.
            val array = context.obtainStyledAttributes(attrs, R.styleable.HuddleModuleIconView)
            iconColor = array.getColor(R.styleable.HuddleModuleIconView_iconColor, -1)
            backgroundPrimaryColor = array.getColor(R.styleable.HuddleModuleIconView_backgroundColor,
                    ContextCompat.getColor(context, R.color.blue_500))
            backgroundStrokeColor = array.getColor(R.styleable.HuddleModuleIconView_backgroundColor,
                    ContextCompat.getColor(context, R.color.blue_200))
            iconResource = array.getResourceId(R.styleable.HuddleModuleIconView_iconResource, 0)
            array.recycle()
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The property initializers, including binding, run before this body, so initLayout can
        // already reach the inflated views.
        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout(attrs)
    }

    /**
     * setIconColorByProgress:Int
     * setting backgroundPrimaryColor and backgroundStrokeColor by progress
     */
    fun setIconColorByProgress(progress: Int) {
        // Only exactly 0 and exactly 100 get their own colors; for example 50, -5 or 150 all fall
        // through to the blue pair.
        when (progress) {
            100 -> {
                backgroundPrimaryColor = green
                backgroundStrokeColor = lightGreen
            }
            0 -> {
                backgroundPrimaryColor = gray
                backgroundStrokeColor = lightGray
            }
            else -> {
                backgroundPrimaryColor = blue
                backgroundStrokeColor = lightBlue
            }
        }
    }

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignIconResource") fun setIconResource(value: Int) { iconResource = value }
    @JvmName("assignIconDrawable") fun setIconDrawable(value: Drawable?) { iconDrawable = value }
}
