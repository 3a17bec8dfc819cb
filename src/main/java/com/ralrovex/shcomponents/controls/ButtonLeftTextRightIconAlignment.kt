/*
 * A RelativeLayout-based button with a title, a subtitle and a right-hand icon, exposed as
 * properties whose setters write straight into the binding. The binding is inflated during
 * construction, before initLayout reads the ButtonLeftTextRightIcon styleable, so XML values flow
 * through the same setters. initLayout also copies the title's XML layout params into
 * defaultButtonParam. setTitleAlignment later uses that copy to restore the side margins after a
 * centred title. Helper functions toggle the subtitle and icon between GONE and VISIBLE. The
 * assign-named functions give method-style access to three of the properties.
 */
package com.ralrovex.shcomponents.controls

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.databinding.ButtonLeftTextRightIconAlignmentBinding

class ButtonLeftTextRightIconAlignment : RelativeLayout {
    /**
     * Inflated as a property initializer, so it exists before any constructor body calls
     * initLayout.
     */
    private val binding =
            ButtonLeftTextRightIconAlignmentBinding.inflate(
                    LayoutInflater.from(context),
                    this,
                    true
            )

    val buttonViewGroup: View
        get() = binding.root

    var title: String = ""
        set(value) {
            field = value
            binding.tvTitle.text = value
        }
    var subTitle: String = ""
        set(value) {
            field = value
            binding.tvSubTitle.text = value
        }

    var iconResource: Int = 0
        set(value) {
            field = value
            binding.ivIcon.setImageResource(value)
        }

    var iconDrawable: Drawable? = null
        set(value) {
            field = value
            binding.ivIcon.setImageDrawable(value)
        }

    var bgIconResource: Int = 0
        set(value) {
            field = value
            binding.root.setBackgroundResource(value)
        }

    var bgDrawable: Drawable? = null
        set(value) {
            field = value
            binding.root.background = value
        }

    /**
     * A snapshot of the title's XML margins. It is assigned only when the view is built with
     * attributes. The non-centre branch of setTitleAlignment reads it, so that call depends on the
     * XML construction path having run.
     */
    private lateinit var defaultButtonParam: LayoutParams

    /*
        Function to set custom title alignment.
        View.TEXT_ALIGNMENT_CENTER: to apply center alignment
        Otherwise apply default xml aligment
    */

    fun setTitleAlignment(alignment: Int) {
        binding.tvTitle.textAlignment = alignment
        // Centring zeroes all four margins, so the text centres across the title's full width.
        if (alignment == View.TEXT_ALIGNMENT_CENTER) {
            // center title
            val layoutParams = binding.tvTitle.layoutParams as? LayoutParams
            layoutParams?.marginStart = 0
            layoutParams?.topMargin = 0
            layoutParams?.marginEnd = 0
            layoutParams?.bottomMargin = 0
        } else {
            // align title left / right
            val layoutParams = binding.tvTitle.layoutParams as? LayoutParams
            // Only the start and end margins come back from the snapshot. Top and bottom stay at 0
            // in both branches.
            layoutParams?.marginStart = defaultButtonParam.marginStart
            layoutParams?.topMargin = 0
            layoutParams?.marginEnd = defaultButtonParam.marginEnd
            layoutParams?.bottomMargin = 0
        }
    }

    /*
        Hide sub title if isHidden is true
        Show sub title if isHidden is fasle
    */

    fun hideSubTitle(isHidden: Boolean) {
        binding.tvSubTitle.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    /*
        Hide right icon if isHidden is true
        Show right icon if isHidden is false
    */

    fun hideRightIcon(isHidden: Boolean) {
        binding.ivIcon.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    /* ----------------------------- initializers -------------------------- */

    constructor(context: Context) : super(context) {
        initLayout(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initLayout(attrs)
    }

    private fun initLayout(attrs: AttributeSet?) {
        attrs?.also {
            val array =
                    context.obtainStyledAttributes(attrs, R.styleable.ButtonLeftTextRightIcon)
            val titleResource = array.getResourceId(R.styleable.ButtonLeftTextRightIcon_title, 0)
            // Only a positive resource id is applied, so an absent attribute (0) keeps the empty
            // default. The title must be given as a string resource, since literal text yields no
            // resource id here.
            if (titleResource > 0) {
                title = context.getString(titleResource)
            }
            val subTitleResource = array.getResourceId(R.styleable.ButtonLeftTextRightIcon_subTitle, 0)
            if (subTitleResource > 0) {
                subTitle = context.getString(subTitleResource)
            }
            val bgResourceId =
                    array.getResourceId(R.styleable.ButtonLeftTextRightIcon_backgroundResource, 0)
            if (bgResourceId > 0) {
                bgIconResource = bgResourceId
            }
            val iconResourceId = array.getResourceId(R.styleable.ButtonLeftTextRightIcon_iconResource, 0)
            if (iconResourceId > 0) {
                iconResource = iconResourceId
            }

            val layoutParams = binding.tvTitle.layoutParams as LayoutParams
            // Copying into a new LayoutParams keeps the snapshot unchanged when setTitleAlignment
            // later edits the live params.
            defaultButtonParam = LayoutParams(layoutParams)
            array.recycle()
        }
    }


    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignTitle") fun setTitle(value: String) { title = value }
    @JvmName("assignSubTitle") fun setSubTitle(value: String) { subTitle = value }
    @JvmName("assignIconResource") fun setIconResource(value: Int) { iconResource = value }
}
