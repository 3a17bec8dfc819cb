/*
 * A pull header for a refresh library that implements its IRefreshStatus callbacks and shows an
 * icon above a label that swaps between a dismiss text and a release text as the pull state
 * changes. Text and icon come from XML attributes, from the parameter constructor, or from the
 * public properties. During a pull, pullProgress also forwards the progress, capped at one, to an
 * optional listener.
 */
package com.ralrovex.saleshoodlib.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dinuscxj.refresh.IRefreshStatus
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.LayoutPullToDismissBinding
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class PullToDismissView : LinearLayout, IRefreshStatus {

    /**
     * The layout is inflated and attached on first access, so in the one-argument constructor
     * nothing appears until a setter or a refresh callback touches the binding.
     */
    private val binding by lazy { LayoutPullToDismissBinding.inflate(LayoutInflater.from(context), this, true) }

    var onPullProgress : ((Float) -> Unit)? = null

    /**
     * The setter writes to the label at once, so a new value shows without waiting for a state
     * callback.
     */
    var dismissText = ""
        set(value) {
            field = value
            binding.tvText.text = value
        }
    /**
     * This has no setter, so a change only appears at the next callback that shows the release
     * text.
     */
    var releaseText = ""

    /**
     * Assigning null is ignored and the previously loaded icon stays.
     */
    var dismissDrawable: Drawable? = null
        set(value) {
            value?.let {
                field = value
                ImageLoader.with(context).load(it).into(binding.ivImage)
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

    /**
     * The defaults come from string resources, and each assignment below goes through the property
     * setters above.
     */
    constructor(
        context: Context,
        dismissText: String = context.getString(R.string.general_pull_to_dismiss),
        releaseText: String = context.getString(R.string.general_release_to_dismiss),
        drawable: Drawable? = null
    ) : super(context) {
        this.dismissText = dismissText
        this.releaseText = releaseText
        this.dismissDrawable = drawable
    }

    private fun initLayout(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.PullToDismissView)
            // When the attribute is absent, the long arrow drawable is used.
            val iconImageResId = typedArray.getResourceId(R.styleable.PullToDismissView_dismissIcon, R.drawable.ic_long_arrow)
            ContextCompat.getDrawable(context, iconImageResId)?.let { dismissDrawable = it }

            // A missing attribute clears the label to an empty string.
            dismissText = typedArray.getString(R.styleable.PullToDismissView_dismissText) ?: ""
            releaseText = typedArray.getString(R.styleable.PullToDismissView_releaseText) ?: ""

            typedArray.recycle()
        }
    }

    override fun reset() {
        binding.tvText.text = dismissText
    }

    override fun refreshing() {
        binding.tvText.text = releaseText
    }

    override fun refreshComplete() {
        binding.tvText.text = dismissText
    }

    override fun pullToRefresh() {
        binding.tvText.text = releaseText
    }

    override fun releaseToRefresh() {
        binding.tvText.text = releaseText
    }

    override fun pullProgress(pullDistance: Float, pullProgress: Float) {
        // Switch to the release text shortly before the pull completes; progress is reported capped at 1
        binding.tvText.text = if (pullProgress < 0.9f) dismissText else releaseText
        // For example, progress 1.4 reaches the listener as 1.0, while 0.5 passes unchanged.
        onPullProgress?.invoke(if (pullProgress >= 1f) 1f else pullProgress)
    }
}
