/*
 * Shows a short label on a rounded background drawable, outlined or filled, whose stroke or fill
 * is tinted with a chosen color. Each constructor calls initLayout, which installs the outline
 * background, padding and text style, and for XML reads the type, color and start icon from the
 * Lozenge attributes. Setting lozengeType swaps the background drawable and then reapplies the
 * color. Setting lozengeColor only retints the current background, so the tint always follows
 * whichever drawable is installed.
 */
package com.ralrovex.shcomponents.textviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.textviews.LozengeType.OUTLINE
import com.ralrovex.shcomponents.textviews.LozengeType.SOLID
import com.ralrovex.utils.ImageUtils

class LozengeTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        initLayout(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout(attrs)
    }

    constructor(context: Context, name: String,
                @ColorInt textColor: Int? = null,
                @ColorInt color: Int? = null,
                type: LozengeType = LozengeType.OUTLINE) :
            super(context) {
        // initLayout runs first, so the explicit text color below is set after the text appearance
        // from R.style.LozengeTextView.
        initLayout(null)
        text = name
        textColor?.let { setTextColor(it) }
        lozengeColor = color
        // Without a color argument, lozengeColor stays null and the background keeps its
        // drawable's own colors.
        this.lozengeType = type
    }

    /**
     * Stroke width in whole pixels, passed to the outline tint.
     */
    private val defaultBackgroundStroke: Float by lazy {
        context.resources.getDimensionPixelSize(R.dimen.lozenge_stroke_width).toFloat()
    }

    private val drawablePadding: Int by lazy {
        context.resources.getDimension(R.dimen.tiny_space).toInt()
    }

    var lozengeType: LozengeType = LozengeType.OUTLINE
        @SuppressLint("ResourceType")
        set(value) {
            field = value
            updateLozengeType()
        }

    var startDrawable: Drawable? = null
        set(value) {
            field = value
            setCompoundDrawablesWithIntrinsicBounds(value, null, null, null)
            // The gap between icon and text is kept only while an icon is shown.
            compoundDrawablePadding = if (value != null) drawablePadding else 0
        }

    @ColorInt
    var lozengeColor: Int? = null
        set(value) {
            field = value
            updateLozengeColor()
        }

    @SuppressLint("ResourceType")
    private fun initLayout(attrs: AttributeSet?) {
        setBackgroundResource(R.drawable.outline_lozenge)
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Lozenge)
            // The stored integer indexes LozengeType's declaration order, so 0 means SOLID and 1
            // means OUTLINE, the default; the value must be one of these two.
            lozengeType = LozengeType.values()[typedArray.getInt(R.styleable.Lozenge_lozengeType, OUTLINE.ordinal)]
            updateLozengeType()
            // Views inflated from XML always get a non-null color, grey unless one is set, so
            // their background is always tinted.
            lozengeColor = typedArray.getColor(R.styleable.Lozenge_lozengeColor, Color.GRAY)
            startDrawable = typedArray.getDrawable(R.styleable.Lozenge_startDrawable)
            typedArray.recycle()
        }
        val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.small_space)
        val verticalPadding = context.resources.getDimensionPixelSize(R.dimen.micro_space)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        // The resource-only setTextAppearance overload exists from API 23; earlier versions need
        // the Context variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTextAppearance(R.style.LozengeTextView)
        } else {
            setTextAppearance(context, R.style.LozengeTextView)
        }
    }

    private fun updateLozengeType() {
        @DrawableRes val backgroundId = when (lozengeType) {
            OUTLINE -> R.drawable.outline_lozenge
            SOLID -> R.drawable.solid_lozenge
        }
        // The freshly loaded drawable carries no tint, so the color is reapplied right after.
        setBackgroundResource(backgroundId)
        updateLozengeColor()
    }

    @SuppressLint("ResourceType")
    private fun updateLozengeColor() {
        if (lozengeColor != null) {
            when (lozengeType) {
                OUTLINE -> ImageUtils.setDrawableStrokeTint(background, lozengeColor!!, defaultBackgroundStroke)
                SOLID -> ImageUtils.setDrawableSolidTint(background, lozengeColor!!)
            }
        }
    }


    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignLozengeColor") fun setLozengeColor(value: Int?) { lozengeColor = value }
    @JvmName("assignStartDrawable") fun setStartDrawable(value: Drawable?) { startDrawable = value }
}
