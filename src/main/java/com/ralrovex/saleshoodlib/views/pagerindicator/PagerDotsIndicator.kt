/*
 * Draws one dot per item of a ViewPager2's adapter, blending each dot's size and colour between
 * plain and selected by a per-dot progress value from 0 to 1. setViewPager2 registers a page
 * callback and an adapter data observer. A page selection makes only the current dot full, and
 * scroll events go to helper, whose overrides set the two affected dots. Adapter changes rebuild
 * the progress array and re-measure. Detaching from the window unregisters both listeners but
 * keeps the pager, so the next attach registers them again.
 */
package com.ralrovex.saleshoodlib.views.pagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * A row of dots under a ViewPager2, one per page. The dot of the current page is drawn larger and
 * in the selected colour; while the user swipes, the two dots involved trade size and colour
 * with the scroll offset. The dot count follows the adapter's item count.
 */
class PagerDotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Values are in pixels; selectedDotRadius also fixes each dot's slot width, so dots do not
     * shift as they grow.
     */
    private val dotRadius = dp(3f)
    private val selectedDotRadius = dp(4f)
    private val dotSpacing = dp(8f)
    private val dotColor = Color.LTGRAY
    private val selectedDotColor = Color.DKGRAY
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var pager: ViewPager2? = null
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null
    private var adapterObserver: RecyclerView.AdapterDataObserver? = null
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    /**
     * The adapter's item count as of the last refreshDots, which also resizes progress to this
     * length.
     */
    private var dotCount = 0

    /**
     * Selection progress of each dot, 0 (plain) to 1 (selected).
     */
    private var progress = FloatArray(0)

    private val helper = object : OnPageChangeListenerHelper() {
        override val pageCount: Int
            get() = dotCount

        // E.g. scrolling from page 2 toward page 3 at offset 0.25 gives progress[2] = 0.75 and
        // progress[3] = 0.25.
        override fun onPageScrolled(selectedPosition: Int, nextPosition: Int, positionOffset: Float) {
            if (selectedPosition in 0 until dotCount) {
                // The page being left keeps the remaining share; the page scrolled toward gets the offset.
                setProgress(selectedPosition, 1f - positionOffset)
            }
            if (nextPosition in 0 until dotCount) {
                setProgress(nextPosition, positionOffset)
            }
            invalidate()
        }

        override fun onNewPageSelected() {
            invalidate()
        }

        // Clears a single dot back to plain size and colour.
        override fun resetPosition(position: Int) {
            setProgress(position, 0f)
            invalidate()
        }
    }

    fun setViewPager2(viewPager2: ViewPager2) {
        // Drops any previous pager's callback and observer first, so the view never listens to two
        // pagers.
        detach()
        pager = viewPager2
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                helper.onPageScrolled(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                selectOnly(position)
                helper.onNewPageSelected()
            }
        }
        viewPager2.registerOnPageChangeCallback(callback)
        pageCallback = callback

        // With no adapter set yet, no observer is registered and dotCount stays 0 until
        // setViewPager2 runs again.
        viewPager2.adapter?.let { adapter ->
            val observer = object : RecyclerView.AdapterDataObserver() {
                // Only full changes, inserts and removals are observed; the other adapter events
                // leave the item count as it is.
                override fun onChanged() = refreshDots()
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = refreshDots()
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = refreshDots()
            }
            adapter.registerAdapterDataObserver(observer)
            adapterObserver = observer
            observedAdapter = adapter
        }
        refreshDots()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // pageCallback is null only after detach, so this reconnects on reattach; on a first
        // attach after setViewPager2 the callback is already set and nothing happens.
        if (pageCallback == null) pager?.let { setViewPager2(it) }
    }

    override fun onDetachedFromWindow() {
        // detach() also clears pager; it is put back so onAttachedToWindow can reconnect.
        val attachedPager = pager
        detach()
        pager = attachedPager
        super.onDetachedFromWindow()
    }

    private fun detach() {
        pageCallback?.let { pager?.unregisterOnPageChangeCallback(it) }
        adapterObserver?.let { observedAdapter?.unregisterAdapterDataObserver(it) }
        pageCallback = null
        adapterObserver = null
        observedAdapter = null
        pager = null
    }

    private fun refreshDots() {
        dotCount = pager?.adapter?.itemCount ?: 0
        progress = FloatArray(dotCount)
        // Falls back to position 0 without a pager; with no dots the loop does nothing.
        selectOnly(pager?.currentItem ?: 0)
        // The measured width depends on dotCount, so a new layout pass is needed.
        requestLayout()
        invalidate()
    }

    private fun selectOnly(position: Int) {
        for (i in progress.indices) {
            progress[i] = if (i == position) 1f else 0f
        }
    }

    private fun setProgress(position: Int, value: Float) {
        if (position in progress.indices) {
            progress[position] = value.coerceIn(0f, 1f)
        }
    }

    /**
     * Every dot is given a selected-size slot; e.g. 5 dots take 5 × 8dp + 4 × 8dp = 72dp, plus
     * padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val contentWidth = if (dotCount == 0) 0f
        else dotCount * selectedDotRadius * 2 + (dotCount - 1) * dotSpacing
        val width = resolveSize((contentWidth + paddingLeft + paddingRight).toInt(), widthMeasureSpec)
        val height = resolveSize((selectedDotRadius * 2 + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dotCount == 0) return
        val contentWidth = dotCount * selectedDotRadius * 2 + (dotCount - 1) * dotSpacing
        // The row is centred in the view.
        var cx = (width - contentWidth) / 2f + selectedDotRadius
        val cy = height / 2f
        for (i in 0 until dotCount) {
            val p = progress[i]
            paint.color = ColorUtils.blendARGB(dotColor, selectedDotColor, p)
            // The radius grows linearly with p, e.g. p = 0.5 gives 3.5dp.
            canvas.drawCircle(cx, cy, dotRadius + (selectedDotRadius - dotRadius) * p, paint)
            cx += selectedDotRadius * 2 + dotSpacing
        }
    }

    /**
     * Converts dp to pixels with the display density.
     */
    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
