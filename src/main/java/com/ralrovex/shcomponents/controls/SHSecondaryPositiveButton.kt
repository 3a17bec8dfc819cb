/*
 * A button variant that keeps the base SHButton setup and adds the secondary button background.
 * While enabled, it also uses a dark blue text colour.
 */
package com.ralrovex.shcomponents.controls

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralrovex.shcomponents.R

class SHSecondaryPositiveButton : SHButton {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : this(context, null)

    override fun setCommonAttrs() {
        super.setCommonAttrs()
        setBackgroundResource(R.drawable.button_secondary_bg)
    }

    /**
     * The superclass runs first so this dark blue replaces its colour whenever the button is
     * enabled. When disabled, the superclass colour stays.
     */
    override fun updateColorState() {
        super.updateColorState()
        if (isEnabled) {
            setTextColor(ContextCompat.getColor(context, R.color.dark_blue_700))
        }
    }
}
