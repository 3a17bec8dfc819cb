/*
 * Shows an on or off toggle drawable at the button's right edge that follows its checked state,
 * swapping it in setChecked on every change.
 */
package com.ralrovex.saleshoodlib.views.toggle

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import com.ralrovex.saleshoodlib.R

class ToggleLongTextButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CompoundButton(context, attrs, defStyleAttr) {

    private val toggleOff = ContextCompat.getDrawable(getContext(), R.drawable.ic_toggle_off)
    private val toggleOn = ContextCompat.getDrawable(getContext(), R.drawable.ic_toggle_on)

    init {
        // The superclass constructor can call setChecked before the two drawable fields are
        // assigned, so the drawable is applied again here once they exist.
        setCompoundDrawablesWithIntrinsicBounds(null, null, if (isChecked) toggleOn else toggleOff, null)
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        setCompoundDrawablesWithIntrinsicBounds(null, null, if (checked) toggleOn else toggleOff, null)
    }
}
