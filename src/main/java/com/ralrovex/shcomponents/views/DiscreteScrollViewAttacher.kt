/*
 * Feeds a ScrollingPagerIndicator from a DiscreteScrollView by measuring pages against a frame one
 * child wide, either centered in the pager or starting at a fixed x. attachToPager caches the
 * pager, its layout manager and its adapter, then registers an adapter observer and a scroll
 * listener. Scrolling reports the fractional offset of the first visible page, and coming to rest
 * on a page that fits wholly in the frame sets the current dot. Positions of an
 * InfiniteScrollAdapter are folded into its real item count, and the cached child width lasts
 * until detachFromPager clears it.
 */
package com.ralrovex.shcomponents.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * Attaches a [ScrollingPagerIndicator] to a [DiscreteScrollView], either to a centered
 * page or to a page whose left edge is at a fixed x position.
 */
class DiscreteScrollViewAttacher : ScrollingPagerIndicator.PagerAttacher<DiscreteScrollView> {

    private var recyclerView: RecyclerView? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var attachedAdapter: RecyclerView.Adapter<*>? = null
    private var indicator: ScrollingPagerIndicator? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var dataObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * Width of the first child that measured non-zero, cached by getChildWidth; zero means not yet
     * measured.
     */
    private var measuredChildWidth: Int = 0

    /**
     * Set by the constructors: the no-arg one centers the frame and ignores the x, while the Int
     * one puts the frame's left edge at that x, in the children's coordinates.
     */
    private val currentPageLeftCornerX: Int
    private val isCentered: Boolean

    constructor() {
        currentPageLeftCornerX = 0
        isCentered = true
    }

    constructor(currentPageLeftCornerX: Int) {
        this.currentPageLeftCornerX = currentPageLeftCornerX
        this.isCentered = false
    }

    override fun attachToPager(indicator: ScrollingPagerIndicator, pager: DiscreteScrollView) {
        this.layoutManager = pager.layoutManager
        this.recyclerView = pager
        this.attachedAdapter = pager.adapter
        this.indicator = indicator

        // Every kind of adapter change funnels into onChanged, which ignores the positions and
        // recomputes the dot count and the offset from scratch.
        this.dataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                indicator.setDotCount(getRealItemCount())
                updateCurrentOffset()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                onChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                onChanged()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                onChanged()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                onChanged()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                onChanged()
            }
        }

        // The pager must already have an adapter and a layout manager; the non-null assertions
        // here and in findFirstVisibleView throw otherwise.
        this.attachedAdapter!!.registerAdapterDataObserver(dataObserver!!)

        // Dots loop only for infinite adapters
        indicator.setLooped(this.attachedAdapter is InfiniteScrollAdapter<*>)

        indicator.setDotCount(getRealItemCount())
        updateCurrentOffset()

        this.scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // isInIdleState repeats the scan below, so the dot moves only when scrolling stops
                // with some child wholly inside the frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isInIdleState) {
                    val position = findCompletelyVisiblePosition()
                    if (position != RecyclerView.NO_POSITION) {
                        val itemCount = getRealItemCount()
                        indicator.setDotCount(itemCount)
                        // Wrap positions of infinite adapters into the real item range
                        if (itemCount != 0) {
                            // For example, raw position 7 with 5 real items selects dot 2.
                            indicator.setCurrentPosition(position % itemCount)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateCurrentOffset()
            }
        }

        this.recyclerView!!.addOnScrollListener(scrollListener!!)
    }

    override fun detachFromPager() {
        attachedAdapter!!.unregisterAdapterDataObserver(dataObserver!!)
        recyclerView!!.removeOnScrollListener(scrollListener!!)
        measuredChildWidth = 0
    }

    private fun updateCurrentOffset() {
        val firstVisibleChild = findFirstVisibleView()
        if (firstVisibleChild != null) {
            var childIndex = recyclerView!!.getChildAdapterPosition(firstVisibleChild)
            if (childIndex == RecyclerView.NO_POSITION) {
                return
            }

            val itemCount = getRealItemCount()

            // Wrap positions of infinite adapters into the real item range
            if (childIndex >= itemCount && itemCount != 0) {
                childIndex %= itemCount
            }

            // Fraction of the first visible child that has scrolled past the frame's left edge
            val offset = (getCurrentFrameLeft() - firstVisibleChild.x) / firstVisibleChild.measuredWidth

            // With a centered frame whose left edge is at 140 and a child at x -260 that is 800
            // wide, offset = (140 + 260) / 800 = 0.5. A zero-width child gives an infinite or NaN
            // offset, which fails this range check, and with no items childIndex < itemCount is
            // false, so nothing is reported.
            if (offset >= 0 && offset <= 1 && childIndex < itemCount) {
                indicator?.onPageScrolled(childIndex, offset)
            }
        }
    }

    /**
     * Returns the adapter position of the first child, in child order, that lies wholly between
     * the frame edges, or NO_POSITION; for infinite adapters this is the raw position, which
     * callers fold with modulo.
     */
    private fun findCompletelyVisiblePosition(): Int {
        val childCount = recyclerView!!.childCount
        for (i in 0 until childCount) {
            val currentChild = recyclerView!!.getChildAt(i)
            if (currentChild.x >= getCurrentFrameLeft() &&
                currentChild.x + currentChild.measuredWidth <= getCurrentFrameRight()
            ) {
                val holder = recyclerView!!.findContainingViewHolder(currentChild)
                if (holder != null && holder.adapterPosition != RecyclerView.NO_POSITION) {
                    return holder.adapterPosition
                }
            }
        }
        return RecyclerView.NO_POSITION
    }

    private val isInIdleState: Boolean
        get() = findCompletelyVisiblePosition() != RecyclerView.NO_POSITION

    /**
     * A child qualifies only when its right edge lies right of the frame's left edge, so pages
     * scrolled fully off to the left are skipped; returns null when there are no children or none
     * qualifies.
     */
    private fun findFirstVisibleView(): View? {
        val lm = layoutManager!!
        val childCount = lm.childCount

        var closest: View? = null
        var minStart = Integer.MAX_VALUE
        if (childCount == 0) {
            return null
        }

        for (i in 0 until childCount) {
            val currentChild = lm.getChildAt(i)

            if (currentChild != null) {
                val currentChildLeft = currentChild.x.toInt()

                if (currentChildLeft + currentChild.measuredWidth < minStart &&
                    currentChildLeft + currentChild.measuredWidth > getCurrentFrameLeft()
                ) {
                    minStart = currentChildLeft
                    closest = currentChild
                }
            }
        }
        return closest
    }

    /**
     * For a centered frame with pager width 1080 and child width 800, the left edge is (1080 -
     * 800) / 2 = 140.
     */
    private fun getCurrentFrameLeft(): Float {
        return if (isCentered) {
            (recyclerView!!.measuredWidth - getChildWidth()).toFloat() / 2
        } else {
            currentPageLeftCornerX.toFloat()
        }
    }

    /**
     * The right edge is the left edge plus one child width, 140 + 800 = 940 in the centered
     * example.
     */
    private fun getCurrentFrameRight(): Float {
        return if (isCentered) {
            (recyclerView!!.measuredWidth - getChildWidth()).toFloat().div(2) + getChildWidth()
        } else {
            currentPageLeftCornerX.toFloat() + getChildWidth()
        }
    }

    /**
     * Infinite adapters expose realItemCount apart from itemCount; the dots and the modulo use the
     * real count.
     */
    private fun getRealItemCount(): Int {
        val adapter = attachedAdapter!!
        return if (adapter is InfiniteScrollAdapter<*>) adapter.realItemCount else adapter.itemCount
    }

    /**
     * Until some child has a non-zero measured width this returns 0, which shrinks the frame to a
     * single point and leaves the cache empty so the next call measures again.
     */
    private fun getChildWidth(): Float {
        if (measuredChildWidth == 0) {
            val childrenCount = recyclerView!!.childCount
            for (i in 0 until childrenCount) {
                val currentChild = recyclerView!!.getChildAt(i)
                if (currentChild.measuredWidth != 0) {
                    measuredChildWidth = currentChild.measuredWidth
                    return measuredChildWidth.toFloat()
                }
            }
        }
        return measuredChildWidth.toFloat()
    }
}
