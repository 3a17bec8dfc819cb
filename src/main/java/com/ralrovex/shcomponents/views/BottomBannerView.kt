/*
 * A card-style banner view that inflates its own layout and exposes setters for icon, headline,
 * subheadline and an action button, each pushing its value straight into the bound child view.
 * allowShowBanner controls reappearance: fadeOnScroll fades the card out and posts a delayed
 * reshow that runs only while the flag is still true. show sets the flag, while hide and the close
 * button clear it. XML attributes are read once during construction.
 */
package com.ralrovex.shcomponents.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.controls.ButtonLeftTextRightIconAlignment
import com.ralrovex.shcomponents.databinding.BottomBannerViewBinding

class BottomBannerView : CardView {

    /**
     * Inflated in a property initializer, which runs before any constructor body, so initLayout
     * can already use the bound views; attachToRoot true adds the layout as children of this card.
     */
    private val binding = BottomBannerViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Keeps the pending reshow so a later fadeOnScroll can cancel it before posting a new one,
     * leaving at most one reshow queued by this method.
     */
    private var animationRunnable: Runnable? = null

    /**
     * Milliseconds from a fadeOnScroll call to the reshow attempt; with the default 2000 the card
     * reappears about two seconds after the last call.
     */
    var delayForReshowing = 2000L

    val buttonView: ButtonLeftTextRightIconAlignment
        get() = binding.buttonContainer

    val subHeadlineView: TextView
        get() = binding.tvSubHeadline

    private val closeButton: ImageView
        get() = binding.btnClose

    @DrawableRes
    var iconResource: Int = 0
        set(value) {
            field = value
            binding.circleIconView.setIconResource(value)
        }

    var iconDrawable: Drawable? = null
        set(value) {
            field = value
            binding.circleIconView.setIconDrawable(value)
        }

    var title: String = ""
        set(value) {
            field = value
            binding.tvHeadline.text = value
        }

    var subTitle: String = ""
        set(value) {
            field = value
            binding.tvSubHeadline.text = value
        }

    /**
     * Read by the delayed reshow when it runs, not when it is posted, so a hide or close after
     * scheduling still keeps the banner hidden.
     */
    var allowShowBanner = true

    /**
     * The listener goes on the button's inner view group, not the container, and each call
     * replaces the previous one.
     */
    fun setOnButtonClick(onClick: () -> Unit) {
        buttonView.buttonViewGroup.setOnClickListener {
            onClick.invoke()
        }
    }

    fun hideBannerTypeIcon(isHidden: Boolean) {
        binding.circleIconView.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    fun hideSubHeadline(isHidden: Boolean) {
        binding.tvSubHeadline.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    fun hideHeadline(isHidden: Boolean) {
        binding.tvHeadline.visibility = if (isHidden) View.GONE else View.VISIBLE
    }

    fun fadeOnScroll() {
        animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // animate() returns the view's one animator, whose listener stays set for later
                // animations. The end callback can run even when the fade did not finish, so only
                // a fade that reached 0 hides the view. The listener is then cleared so it does
                // not react to the later fade-in.
                if (alpha == 0f) {
                    visibility = View.GONE
                    animate().setListener(null)
                }
            }
        })

        // Cancelling the earlier reshow means repeated calls push it back. For example, calls at 0
        // ms and 1500 ms with the 2000 ms default give a single reshow near 3500 ms.
        removeCallbacks(animationRunnable)
        animationRunnable = Runnable {
            if (allowShowBanner) {
                visibility = View.VISIBLE
                animate().alpha(1f)
            }
        }
        postDelayed(animationRunnable, delayForReshowing)
    }

    fun show() {
        allowShowBanner = true
        visibility = View.VISIBLE
        animate().alpha(1f)
    }

    /**
     * Hides at once. The alpha animation to 0 leaves the card transparent, so a later show fades
     * in from zero.
     */
    fun hide() {
        allowShowBanner = false
        visibility = View.GONE
        animate().alpha(0f)
    }

    constructor(context: Context) : super(context) {
        initLayout(null)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(
        context,
        attributeSet
    ) {
        initLayout(attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        initLayout(attributeSet)
    }

    /**
     * Shared by every constructor. Each attribute is read as a resource id, and 0 means unset and
     * is skipped, so defaults remain. Strings go through context.getString, so they must reference
     * string resources; literal text yields 0 and is ignored.
     */
    private fun initLayout(attributeSet: AttributeSet?) {

        if (attributeSet != null) {
            val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BottomBannerView)

            typedArray.getResourceId(
                R.styleable.BottomBannerView_headlineTitle,
                0
            ).takeIf { it > 0 }?.let { title = context.getString(it) }

            typedArray.getResourceId(
                R.styleable.BottomBannerView_subHeadlineTitle,
                0
            ).takeIf { it > 0 }?.let { subTitle = context.getString(it) }

            typedArray.getResourceId(
                R.styleable.BottomBannerView_iconResource,
                0
            ).takeIf { it > 0 }?.let { iconResource = it }

            typedArray.getResourceId(
                R.styleable.BottomBannerView_buttonTitle,
                0
            ).takeIf { it > 0 }?.let { buttonView.setTitle(context.getString(it)) }

            typedArray.getResourceId(
                R.styleable.BottomBannerView_buttonSubTitle,
                0
            ).takeIf { it > 0 }?.let { buttonView.setSubTitle(context.getString(it)) }

            typedArray.getResourceId(
                R.styleable.BottomBannerView_buttonRightIconResource,
                0
            ).takeIf { it > 0 }?.let { buttonView.setIconResource(it) }

            // Recycled only after every attribute has been read, since the TypedArray must not be
            // used afterwards.
            typedArray.recycle()
        }

        // Close clears allowShowBanner before fading, so the reshow posted by fadeOnScroll finds
        // the flag false. The banner then stays gone until show is called.
        closeButton.setOnClickListener {
            allowShowBanner = false
            fadeOnScroll()
        }
    }

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignIconResource") fun setIconResource(value: Int) { iconResource = value }
}
