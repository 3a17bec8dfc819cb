/*
 * A LinearLayout option row for dialogs, with a title, an optional value, an icon and a check box.
 * It inflates its layout into itself, then sets its initial state from XML attributes. Each
 * property setter stores the value and writes it straight into the matching child view. isChecked
 * has no backing field and reads the check box directly.
 */
package com.ralrovex.saleshoodlib.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

@Suppress("UNUSED")
class DialogOptionView : LinearLayout {

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    var title: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvTitle).text = field
        }

    var value: String = ""
        set(value) {
            field = value
            // An empty value hides the whole value container, so a row with no value shows only
            // its title.
            if (field.isEmpty()) {
                findViewById<LinearLayout>(R.id.vValue).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.vValue).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvValue).text = field
            }
        }

    var iconResource: Int = 0
        set(value) {
            field = value
            ImageLoader.with(context).load(iconResource).into(findViewById<ImageView>(R.id.ivIcon))
        }

    var showCheckBox: Boolean = false
        set(value) {
            field = value
            // This toggles only the wrapper's visibility, so a hidden check box keeps its checked
            // state.
            findViewById<LinearLayout>(R.id.llCheckbox).visibility = if (value) View.VISIBLE else View.GONE
        }

    // Read from the check box, so it also holds the state the user chose by tapping it.
    var isChecked: Boolean
        get() = findViewById<CheckBox>(R.id.cbSingleSelection).isChecked
        set(value) {
            findViewById<CheckBox>(R.id.cbSingleSelection).isChecked = value
        }



    /**
     * The layout must be inflated before the setters run, because they find their child views with
     * findViewById and would find nothing before that.
     */
    private fun init(attrs: AttributeSet?) {
        /* initialize layout */
        val array = View.inflate(context, R.layout.layout_dialog_icon_option_view, this)
            .context.obtainStyledAttributes(attrs, R.styleable.DialogOptionView)
        title = array.getString(R.styleable.DialogOptionView_dovTitle) ?: ""
        value = array.getString(R.styleable.DialogOptionView_dovValue) ?: ""

        // A zero id means the attribute was not given, so the icon is left unset rather than
        // loading resource 0.
        array.getResourceId(R.styleable.DialogOptionView_dovIconResource, 0).let {
            if (it != 0)
                iconResource = it
        }
        // The typed array is recycled only after all three attributes have been read.
        array.recycle()


    }

    /**
     * This tints the drawable and sets it directly without ImageLoader, so iconResource keeps its
     * previous value.
     */
    fun setIconResourceWithColor(@DrawableRes iconResId : Int, @ColorRes colorResId : Int) {
        val drawable = Utils.changeDrawableColor(
            ContextCompat.getDrawable(context, iconResId),
            ContextCompat.getColor(context, colorResId)
        )
        findViewById<ImageView>(R.id.ivIcon).setImageDrawable(drawable)
    }
}
