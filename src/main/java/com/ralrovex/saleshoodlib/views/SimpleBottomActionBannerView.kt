/*
 * A card banner with a message, an action button and a close button. The action button notifies
 * the listener, and the close button slides the card down. fadeOnScroll fades the card out, hides
 * it, and schedules show() three seconds later. A tap on either button cancels that pending
 * reappearance.
 */
package com.ralrovex.saleshoodlib.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.LayoutSimpleBottomActionBannerBinding

class SimpleBottomActionBannerView : CardView {

    /**
     * Assigned in every constructor before initLayout, because the message and buttonText setters
     * write into it.
     */
    private val binding : LayoutSimpleBottomActionBannerBinding

    var listener : SimpleBottomActionBannerViewListener? = null
    var message = ""
        set(value) {
            field = value
            binding.tvJoinMessage.text = value
        }

    var buttonText = ""
        set(value) {
            field = value
            binding.tvButtonJoin.text = value
        }

    /**
     * Holds the pending reappearance so that button taps or a later fadeOnScroll can cancel it.
     */
    private var animationRunnable : Runnable? = null

    constructor(context: Context) : super(context) {
        binding = LayoutSimpleBottomActionBannerBinding.inflate(LayoutInflater.from(context), this, true)
        initLayout(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = LayoutSimpleBottomActionBannerBinding.inflate(LayoutInflater.from(context), this, true)
        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = LayoutSimpleBottomActionBannerBinding.inflate(LayoutInflater.from(context), this, true)
        initLayout(attrs)
    }

    private fun initLayout(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleBottomActionBannerView)
            message = typedArray.getString(R.styleable.SimpleBottomActionBannerView_message) ?: ""
            buttonText = typedArray.getString(R.styleable.SimpleBottomActionBannerView_buttonMessage) ?: ""
            typedArray.recycle()
        }

        binding.btnAction.setOnClickListener {
            listener?.onActionButtonClicked()
            removeCallbacks(animationRunnable)
        }

        binding.btnClose.setOnClickListener {
            // The card moves down by its own height but keeps its visibility and alpha.
            animate().translationY(binding.root.height.toFloat())
            removeCallbacks(animationRunnable)
        }
    }

    // Fades the banner out and brings it back after a delay
    fun fadeOnScroll() {
        this.apply {
            animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // show() leaves this listener attached, so the check stops a fade that ends
                    // short of zero, or the later fade-in, from hiding the view.
                    if (alpha == 0f) {
                        this@apply.visibility = View.GONE
                        this@apply.animate().setListener(null)
                    }
                }
            })
        }

        // Clearing the earlier callback makes repeated scrolls restart the wait instead of
        // stacking it. For example, calls at 0 ms and 2000 ms give a single reappearance at 5000
        // ms.
        removeCallbacks(animationRunnable)
        animationRunnable = Runnable { show() }
        postDelayed(animationRunnable, 3000)
    }

    /**
     * This restores visibility and alpha only, so a card slid away by the close button stays
     * translated.
     */
    fun show(){
        this.apply {
            visibility = View.VISIBLE
            animate().alpha(1f)
        }
    }

}
