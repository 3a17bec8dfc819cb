package com.ralrovex.saleshoodlib.utils

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe-to-reveal buttons for a RecyclerView row. Swiping a row (in swipeDirs) uncovers the right
 * buttons behind it; past half their width on release the row stays open, otherwise it slides
 * back. While a row is open the next tap on the list closes it, and a tap on a button also calls
 * onSwipeButtonSelected. Rows are never swiped away. The buttons are painted by onDraw(canvas),
 * which the owner calls from an ItemDecoration of the same RecyclerView; hidden buttons take no
 * room.
 */
class RecycleSwipeController(
    private val swipeDirs: Int,
    private val buttonsActions: RecycleSwipeButtonInterface
) : ItemTouchHelper.Callback() {

    private var rightButtons: List<RecycleSwipeButton> = emptyList()
    private var buttonsState = ButtonsState.GONE
    private var currentItemViewHolder: RecyclerView.ViewHolder? = null
    private var recyclerView: RecyclerView? = null
    private var lastActiveDx = 0f

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    /**
     * Buttons shown behind the right end of a row, laid out left to right in list order.
     */
    fun setRightButtons(buttons: List<RecycleSwipeButton>) {
        rightButtons = ArrayList(buttons)
    }

    /**
     * Adapter position of the row being swiped or held open, RecyclerView.NO_POSITION when none.
     */
    fun currentViewHolderPosition(): Int =
        currentItemViewHolder?.absoluteAdapterPosition ?: RecyclerView.NO_POSITION

    /**
     * Paints the visible buttons in the strip the swiped row uncovers.
     */
    fun onDraw(canvas: Canvas) {
        val holder = currentItemViewHolder ?: return
        val itemView = holder.itemView
        val buttons = visibleButtons()
        rightButtons.forEach { it.rectF = null }
        if (buttons.isEmpty() || itemView.translationX >= 0f) {
            return
        }

        val buttonWidth = buttonWidth(holder)
        val right = itemView.right.toFloat()
        val uncoveredLeft = right + itemView.translationX
        var left = right - buttonWidth * buttons.size
        canvas.save()
        canvas.clipRect(uncoveredLeft, itemView.top.toFloat(), right, itemView.bottom.toFloat())
        for (button in buttons) {
            val rect = RectF(left, itemView.top.toFloat(), left + buttonWidth, itemView.bottom.toFloat())
            drawButton(canvas, button, rect, holder)
            button.rectF = rect
            left += buttonWidth
        }
        canvas.restore()
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        attachTouchListener(recyclerView)
        // No new swipe while a row is open (the next tap closes it), nor without buttons to show.
        val dirs = if (buttonsState == ButtonsState.GONE && visibleButtons().isNotEmpty()) swipeDirs else 0
        return makeMovementFlags(0, dirs)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Never reached: the thresholds below keep rows from being swiped away.
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = Float.MAX_VALUE

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float = Float.MAX_VALUE

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }

        val revealWidth = buttonWidth(viewHolder) * visibleButtons().size
        var translationX = dX.coerceIn(-revealWidth, 0f)
        if (isCurrentlyActive) {
            currentItemViewHolder = viewHolder
            lastActiveDx = translationX
        } else if (buttonsState == ButtonsState.RIGHT_VISIBLE && viewHolder === currentItemViewHolder) {
            // Released open: the row stays where the buttons are fully uncovered.
            translationX = -revealWidth
        }
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && currentItemViewHolder != null) {
            // Released: open when dragged past half of the buttons' width.
            val holder = currentItemViewHolder!!
            val revealWidth = buttonWidth(holder) * visibleButtons().size
            buttonsState = if (revealWidth > 0f && -lastActiveDx >= revealWidth / 2f) {
                ButtonsState.RIGHT_VISIBLE
            } else {
                ButtonsState.GONE
            }
            lastActiveDx = 0f
            recyclerView?.invalidate()
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (buttonsState == ButtonsState.RIGHT_VISIBLE && viewHolder === currentItemViewHolder) {
            // ItemTouchHelper resets the row once it lets go of it; an open row keeps its offset.
            viewHolder.itemView.translationX = -buttonWidth(viewHolder) * visibleButtons().size
        } else if (buttonsState == ButtonsState.GONE && viewHolder === currentItemViewHolder) {
            currentItemViewHolder = null
        }
        recyclerView.invalidate()
    }

    private fun visibleButtons(): List<RecycleSwipeButton> = rightButtons.filter { !it.hidden }

    private fun buttonWidth(holder: RecyclerView.ViewHolder): Float =
        BUTTON_WIDTH_DP * holder.itemView.resources.displayMetrics.density

    private fun drawButton(canvas: Canvas, button: RecycleSwipeButton, rect: RectF, holder: RecyclerView.ViewHolder) {
        backgroundPaint.color = button.backgroundColor
        canvas.drawRect(rect, backgroundPaint)

        val metrics = holder.itemView.resources.displayMetrics
        val padding = BUTTON_PADDING_DP * metrics.density
        textPaint.color = button.textColor
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, metrics)
        // Long labels shrink to fit the button's width.
        val maxTextWidth = rect.width() - 2 * padding
        val measured = textPaint.measureText(button.text)
        if (measured > maxTextWidth && measured > 0f) {
            textPaint.textSize = textPaint.textSize * maxTextWidth / measured
        }
        val textHeight = textPaint.descent() - textPaint.ascent()

        val icon = button.drawable
        val iconSize = icon?.let { minOf(ICON_SIZE_DP * metrics.density, rect.height() - textHeight - 3 * padding) } ?: 0f
        val contentHeight = if (icon != null && iconSize > 0f) iconSize + padding + textHeight else textHeight
        var top = rect.centerY() - contentHeight / 2f

        if (icon != null && iconSize > 0f) {
            val iconRect = RectF(rect.centerX() - iconSize / 2f, top, rect.centerX() + iconSize / 2f, top + iconSize)
            canvas.drawBitmap(icon, null, iconRect, iconPaint)
            top += iconSize + padding
        }
        canvas.drawText(button.text, rect.centerX(), top - textPaint.ascent(), textPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attachTouchListener(recyclerView: RecyclerView) {
        if (this.recyclerView === recyclerView) {
            return
        }
        this.recyclerView?.removeOnItemTouchListener(openRowTouchListener)
        this.recyclerView?.removeOnChildAttachStateChangeListener(recycledRowListener)
        this.recyclerView = recyclerView
        recyclerView.addOnItemTouchListener(openRowTouchListener)
        recyclerView.addOnChildAttachStateChangeListener(recycledRowListener)
    }

    private fun closeOpenRow() {
        val holder = currentItemViewHolder
        buttonsState = ButtonsState.GONE
        currentItemViewHolder = null
        rightButtons.forEach { it.rectF = null }
        holder?.itemView?.animate()?.translationX(0f)?.setDuration(CLOSE_DURATION_MS)
            ?.setUpdateListener { recyclerView?.invalidate() }
        recyclerView?.invalidate()
    }

    /**
     * While a row is open, takes the whole gesture from the list (no scrolling, no row clicks): on
     * release the row closes, and a release on a button also reports that button.
     */
    private val openRowTouchListener = object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean =
            buttonsState != ButtonsState.GONE && e.actionMasked == MotionEvent.ACTION_DOWN

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            when (e.actionMasked) {
                MotionEvent.ACTION_UP -> {
                    val holder = currentItemViewHolder
                    val position = currentViewHolderPosition()
                    val tapped = visibleButtons().firstOrNull { it.rectF?.contains(e.x, e.y) == true }
                    closeOpenRow()
                    if (holder != null && tapped != null && position != RecyclerView.NO_POSITION) {
                        buttonsActions.onSwipeButtonSelected(tapped, holder.itemView, position)
                    }
                }
                MotionEvent.ACTION_CANCEL -> closeOpenRow()
            }
        }
    }

    /**
     * An open row that leaves the screen (data refresh, layout change) is closed at once, so its
     * recycled view does not come back shifted.
     */
    private val recycledRowListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {}

        override fun onChildViewDetachedFromWindow(view: View) {
            if (buttonsState != ButtonsState.GONE && view === currentItemViewHolder?.itemView) {
                view.animate().cancel()
                view.translationX = 0f
                buttonsState = ButtonsState.GONE
                currentItemViewHolder = null
                rightButtons.forEach { it.rectF = null }
            }
        }
    }

    companion object {
        private const val BUTTON_WIDTH_DP = 80f
        private const val BUTTON_PADDING_DP = 6f
        private const val ICON_SIZE_DP = 24f
        private const val TEXT_SIZE_SP = 12f
        private const val CLOSE_DURATION_MS = 200L
    }
}
