/*
 * Shows a dialog title bar with a title, an optional start icon and a close button. Each
 * property's setter writes its value straight into the bound views. XML attributes and the title
 * constructor go through those same setters. Because binding is lazy, the layout is only inflated
 * and attached when a setter first touches it. So a header built with neither attributes nor a
 * title stays empty until a property is assigned.
 */
package com.ralrovex.shcomponents.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.databinding.DialogHeaderBinding
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class DialogHeader : RelativeLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr) {
        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initLayout(attrs)
    }

    constructor(context: Context) : super(context) {
        initLayout(null)
    }

    /**
     * The title is assigned after initLayout, so it wins over nothing but the empty default.
     */
    constructor(context: Context, title: String) : super(context) {
        initLayout(null)
        dialogTitle = title
    }

    private val binding by lazy { DialogHeaderBinding.inflate(LayoutInflater.from(context), this, true) }

    /**
     * A missing title attribute becomes an empty string, and a missing icon becomes 0, which hides
     * the icon. Both are applied through their setters, which forces the layout to inflate.
     */
    private fun initLayout(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.DialogHeader)
            dialogTitle = typedArray.getString(R.styleable.DialogHeader_dialogTitle).orEmpty()
            iconResource = typedArray.getResourceId(R.styleable.DialogHeader_iconResource, 0)
            typedArray.recycle()
        }
    }

    var dialogTitle = ""
        set(value) {
            field = value
            binding.tvTitle.text = value
        }

    /**
     * Zero means no icon: the view is set to GONE and nothing is loaded. Any other id makes the
     * view visible and loads the drawable into it.
     */
    @DrawableRes
    var iconResource: Int = 0
        set(value) {
            field = value
            if (value != 0) {
                binding.ivStartIcon.visibility = View.VISIBLE
                ImageLoader.with(context).load(value).into(binding.ivStartIcon)
            } else {
                binding.ivStartIcon.visibility = View.GONE
            }
        }

    /**
     * The default true is not applied through the setter. So the close button keeps the layout's
     * own visibility until this property is assigned.
     */
    var closable: Boolean = true
        set(value) {
            field = value
            binding.btnClose.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * The listener reads the property when the button is clicked, so a later assignment changes
     * the action. Assigning null leaves a listener that does nothing.
     */
    var closeButtonCallback: (() -> Unit)? = null
        set(value) {
            field = value
            binding.btnClose.setOnClickListener {
                closeButtonCallback?.invoke()
            }
        }

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignClosable") fun setClosable(value: Boolean) { closable = value }
    @JvmName("assignCloseButtonCallback") fun setCloseButtonCallback(value: (() -> Unit)?) { closeButtonCallback = value }
}
