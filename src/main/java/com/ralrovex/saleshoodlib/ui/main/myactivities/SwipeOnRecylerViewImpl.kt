package com.ralrovex.saleshoodlib.ui.main.myactivities

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R

/**
 * Swipe-to-reveal for the activity lists: swiping a row to the left past the button width keeps it
 * open with a button on its right edge (drawn with the given bitmap, or plain when it is null).
 * Tapping the button reports the row's position to buttonActions.onRightClicked; any other tap
 * closes the row. The row itself is never swiped away.
 * onDraw must be called from an item decoration so the button is drawn on every frame.
 */
@SuppressLint("ClickableViewAccessibility")
class SwipeOnRecylerViewImpl(
    context: Context,
    private val buttonActions: SwipeButtonAction?,
    private val buttonIcon: Bitmap?
) : ItemTouchHelper.Callback() {

    private val buttonWidth = context.resources.displayMetrics.density * BUTTON_WIDTH_DP
    private val buttonPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.swipe_button_background)
    }

    // Set when the finger lifts, so the release does not complete the swipe.
    private var swipeBack = false
    private var buttonShowedState = SwipeActionButtonsState.GONE
    private var buttonInstance: RectF? = null
    private var currentItemViewHolder: RecyclerView.ViewHolder? = null

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(0, ItemTouchHelper.LEFT)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    // Rows are never removed by the swipe; only the button acts.
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
        if (swipeBack) {
            swipeBack = buttonShowedState != SwipeActionButtonsState.GONE
            return 0
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        var translationX = dX
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (buttonShowedState == SwipeActionButtonsState.RIGHT_VISIBLE) {
                // An open row stays at least one button width open.
                translationX = minOf(dX, -buttonWidth)
            } else {
                listenForRelease(recyclerView, viewHolder, dX)
            }
        }

        if (buttonShowedState == SwipeActionButtonsState.GONE) {
            super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, false)
        }
        currentItemViewHolder = viewHolder
    }

    /**
     * While the finger is down, remembers how far the row was pulled; on release the row stays
     * open when it was pulled past the button width.
     */
    private fun listenForRelease(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float) {
        recyclerView.setOnTouchListener { _, event ->
            swipeBack = event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP
            if (swipeBack && dX < -buttonWidth) {
                buttonShowedState = SwipeActionButtonsState.RIGHT_VISIBLE
                currentItemViewHolder = viewHolder
                listenForButtonTap(recyclerView, viewHolder)
                setItemsClickable(recyclerView, false)
            }
            false
        }
    }

    /**
     * With the button open, the next tap either hits the button or closes the row.
     */
    private fun listenForButtonTap(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        recyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val position = viewHolder.bindingAdapterPosition
                val hitButton = buttonInstance?.contains(event.x, event.y) == true
                closeButton(recyclerView)
                if (hitButton && position != RecyclerView.NO_POSITION) {
                    buttonActions?.onRightClicked(position)
                }
            }
            false
        }
    }

    private fun closeButton(recyclerView: RecyclerView) {
        recyclerView.setOnTouchListener { _, _ -> false }
        setItemsClickable(recyclerView, true)
        swipeBack = false
        buttonShowedState = SwipeActionButtonsState.GONE
        buttonInstance = null
        currentItemViewHolder = null
        recyclerView.invalidate()
    }

    private fun setItemsClickable(recyclerView: RecyclerView, isClickable: Boolean) {
        for (i in 0 until recyclerView.childCount) {
            recyclerView.getChildAt(i).isClickable = isClickable
        }
    }

    /**
     * Draws the button behind the open row; nothing while no row is open.
     */
    fun onDraw(c: Canvas) {
        val viewHolder = currentItemViewHolder ?: return
        if (buttonShowedState != SwipeActionButtonsState.RIGHT_VISIBLE) {
            buttonInstance = null
            return
        }
        val itemView = viewHolder.itemView
        val button = RectF(
            itemView.right - buttonWidth,
            itemView.top.toFloat(),
            itemView.right.toFloat(),
            itemView.bottom.toFloat()
        )
        c.drawRect(button, buttonPaint)
        buttonIcon?.let { icon ->
            c.drawBitmap(
                icon,
                button.centerX() - icon.width / 2f,
                button.centerY() - icon.height / 2f,
                null
            )
        }
        buttonInstance = button
    }

    companion object {
        private const val BUTTON_WIDTH_DP = 80f
    }
}
