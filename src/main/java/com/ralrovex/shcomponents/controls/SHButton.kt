/*
 * An AppCompatButton subclass that applies a shared look on construction and ties text colour to
 * the enabled state. Each constructor calls initAttrs. It first applies common defaults: semi-bold
 * title font, centred gravity, minimum height, padding and line spacing. It then lets SHButton XML
 * attributes override the font, gravity and text colour. setEnabled and setCommonAttrs both go
 * through the open updateColorState, so a subclass can change colours, attributes or defaults by
 * overriding these open methods.
 */
package com.ralrovex.shcomponents.controls

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.style.FontUtils
import com.ralrovex.utils.ImageUtils

open class SHButton : AppCompatButton {

    /**
     * The gap between a compound drawable and the text. setText applies it only while the text is
     * non-blank.
     */
    var defaultPadding: Int = resources.getDimensionPixelOffset(R.dimen.small_space)

    /* ----------------------------- initializers -------------------------- */

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initAttrs(attrs)
    }

    @Suppress("unused")
    constructor(context: Context) : this(context, null) {
        initAttrs(null)
    }

    override fun setEnabled(enabled: Boolean) {
        // Calling super first means isEnabled already holds the new value when updateColorState
        // reads it.
        super.setEnabled(enabled)
        updateColorState()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // Null or blank text drops the drawable padding to 0, so an icon-only button has no gap
        // beside its icon.
        compoundDrawablePadding = if (text.isNullOrBlank()) 0 else defaultPadding
    }

    protected open fun updateColorState() {
        if (isEnabled) {
            setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            setTextColor(ContextCompat.getColor(context, R.color.disabledTextColor))
        }
    }

    protected open fun initAttrs(attrs: AttributeSet?) {
        // Defaults run first, so any attribute read below overrides them.
        setCommonAttrs()
        attrs?.also {
            val array = context.obtainStyledAttributes(attrs, R.styleable.SHButton)
            val indexCount = array.indexCount
            // Iterating only the indices present in the XML skips unset attributes, which keep the
            // defaults from setCommonAttrs.
            for (index in 0 until indexCount) {
                when (val attr = array.getIndex(index)) {
                    R.styleable.SHButton_style -> FontUtils.setFontStyle(
                        context,
                        array.getString(attr),
                        this
                    )
                    R.styleable.SHButton_gravity -> FontUtils.setGravity(array.getString(attr) ?: "", this)
                    R.styleable.SHButton_textColor -> setTextColor(
                        array.getColor(
                            attr,
                            Color.BLACK
                        )
                    )
                    R.styleable.SHButton_compFontStyle ->typeface = FontUtils.createFont(context, array.getString(attr))

                }
            }
            array.recycle()
        }
    }

    protected open fun setCommonAttrs() {
        FontUtils.setFontStyle(context, "TitleSemiBold", this)
        gravity = Gravity.CENTER
        // TextView's min height and View's minimum size are separate constraints, so both are set.
        // Both width minimums are cleared so the button can shrink to its content.
        setMinHeight(context.resources.getDimensionPixelOffset(R.dimen.buttonMinHeight))
        setMinWidth(0)
        minimumWidth = 0
        minimumHeight = context.resources.getDimensionPixelOffset(R.dimen.buttonMinHeight)

        isAllCaps = false
        // View.setForeground exists only from API 23, so older devices get no ripple foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            foreground = ImageUtils.selectableItemBackground(context)
        updateColorState()
        setPadding(
            resources.getDimensionPixelOffset(R.dimen.medium_space),
            0, resources.getDimensionPixelOffset(R.dimen.medium_space), 0
        )

        // Resources.getFloat needs API 29, so below Q a fixed multiplier is used instead of the
        // dimension resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setLineSpacing(0f, resources.getFloat(R.dimen.lineSpacingMultiplier))
        } else {
            // set line spacing to 1.4
            setLineSpacing(0f, 1.4f)
        }
    }

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignDefaultPadding") fun setDefaultPadding(value: Int) { defaultPadding = value }
}
