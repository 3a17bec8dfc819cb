/*
 * Draws numStars stars side by side and turns touches into a rating. The rating lives in
 * currentRating, and every change, from code or from touch, goes through setRatingInternal, which
 * clamps it to 0..numStars, redraws and tells the listener. onMeasure and onDraw size each star
 * from the progress background bitmap when there is one, or else use a 32 dp square, with 4 dp
 * between stars. onDraw paints each star empty, then clips to its covered fraction and paints it
 * again in the accent color. Touch positions map back to a star index plus a fraction, rounded up
 * to stepSize.
 */
package com.ralrovex.shcomponents.views.ratingbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

/**
 * A row of stars showing a rating from 0 to numStars, in steps of stepSize. Each star is drawn
 * with the progress background image (set by setProgressBackground; a star outline without one)
 * and filled, up to the rating, with the theme's accent color. Unless it is an indicator, the
 * user sets the rating by tapping or dragging over the stars.
 * XML: android:numStars (5), android:rating (0), android:stepSize (1).
 */
class RatingBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnRatingBarChangeListener {
        fun onRatingChanged(ratingBar: RatingBarView, rating: Float, fromUser: Boolean)
    }

    companion object {
        private const val DEFAULT_STAR_SIZE_DP = 32f
        private const val STAR_SPACING_DP = 4f
    }

    /**
     * There is at least one star. Reassigning rating clamps it to the new count: going from 5 to 3
     * stars with rating 4 leaves 3 and tells the listener with fromUser false.
     */
    var numStars: Int = 5
        set(value) {
            field = maxOf(1, value)
            rating = rating
            requestLayout()
            invalidate()
        }

    private var currentRating = 0f

    /**
     * Setting it tells the listener with fromUser false, as a platform RatingBar does.
     */
    var rating: Float
        get() = currentRating
        set(value) = setRatingInternal(value, false)

    private var stepSize = 1f
    private var isIndicator = false
    private var progressBackground: Bitmap? = null
    private var listener: OnRatingBarChangeListener? = null

    /**
     * These are computed once at construction, and all four paints share this accent color.
     */
    private val density = resources.displayMetrics.density
    private val spacing = STAR_SPACING_DP * density
    private val fillColor = resolveAccentColor()
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = fillColor
        style = Paint.Style.FILL
    }
    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = fillColor
        style = Paint.Style.STROKE
        strokeWidth = density
    }
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    /**
     * SRC_IN keeps the bitmap's alpha but replaces its colors with the accent color, so the filled
     * part has the star's shape.
     */
    private val tintedBitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        colorFilter = PorterDuffColorFilter(fillColor, PorterDuff.Mode.SRC_IN)
    }
    private val starPath = Path()
    private val starRect = RectF()
    private val bitmapSource = Rect()

    init {
        // Sorted by attribute id, as obtainStyledAttributes requires.
        val array = context.obtainStyledAttributes(
            attrs,
            intArrayOf(android.R.attr.numStars, android.R.attr.rating, android.R.attr.stepSize),
            defStyleAttr,
            0
        )
        // numStars is read first so that the rating below is clamped to the XML star count.
        // stepSize falls back to 1 when it is zero or negative. The XML rating is clamped but not
        // rounded to stepSize.
        numStars = array.getInt(0, 5)
        stepSize = array.getFloat(2, 1f).takeIf { it > 0f } ?: 1f
        rating = array.getFloat(1, 0f)
        array.recycle()
    }

    /**
     * An indicator only shows the rating; the user cannot change it.
     */
    fun setIsIndicator(isIndicator: Boolean) {
        this.isIndicator = isIndicator
    }

    /**
     * The image of an empty star; the filled part is the same image in the accent color.
     */
    fun setProgressBackground(bitmap: Bitmap) {
        progressBackground = bitmap
        requestLayout()
        invalidate()
    }

    fun setOnRatingBarChangeListener(listener: OnRatingBarChangeListener?) {
        this.listener = listener
    }

    private fun setRatingInternal(value: Float, fromUser: Boolean) {
        val clamped = value.coerceIn(0f, numStars.toFloat())
        // An unchanged value neither redraws nor notifies, so a drag that stays within one step
        // reports only once.
        if (clamped == currentRating) return
        currentRating = clamped
        invalidate()
        listener?.onRatingChanged(this, clamped, fromUser)
    }

    /**
     * Star height and width come from the bitmap's own size, so it is drawn unscaled. Without a
     * bitmap both are 32 dp.
     */
    private fun starSize(): Float =
        progressBackground?.height?.toFloat() ?: (DEFAULT_STAR_SIZE_DP * density)

    private fun starWidth(): Float =
        progressBackground?.width?.toFloat() ?: (DEFAULT_STAR_SIZE_DP * density)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With density 2 and no bitmap, five stars are 5 × 64 + 4 × 8 = 352 px wide plus padding;
        // resolveSize then fits this to the parent's spec.
        val width = paddingLeft + paddingRight + numStars * starWidth() + (numStars - 1) * spacing
        val height = paddingTop + paddingBottom + starSize()
        setMeasuredDimension(
            resolveSize(ceil(width).toInt(), widthMeasureSpec),
            resolveSize(ceil(height).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val starWidth = starWidth()
        val starHeight = starSize()
        for (i in 0 until numStars) {
            val left = paddingLeft + i * (starWidth + spacing)
            starRect.set(left, paddingTop.toFloat(), left + starWidth, paddingTop + starHeight)
            // This is the covered fraction of star i. With rating 2.5, stars 0 and 1 get 1, star 2
            // gets 0.5, and stars 3 and 4 get 0.
            val fill = (rating - i).coerceIn(0f, 1f)
            val bitmap = progressBackground
            if (bitmap != null) {
                bitmapSource.set(0, 0, bitmap.width, bitmap.height)
                canvas.drawBitmap(bitmap, bitmapSource, starRect, bitmapPaint)
                if (fill > 0f) {
                    // The clip keeps the tinted copy to the left fraction of the star, and restore
                    // drops the clip before the next star.
                    canvas.save()
                    canvas.clipRect(starRect.left, starRect.top, starRect.left + starWidth * fill, starRect.bottom)
                    canvas.drawBitmap(bitmap, bitmapSource, starRect, tintedBitmapPaint)
                    canvas.restore()
                }
            } else {
                buildStarPath(starRect)
                canvas.drawPath(starPath, outlinePaint)
                if (fill > 0f) {
                    canvas.save()
                    canvas.clipRect(starRect.left, starRect.top, starRect.left + starWidth * fill, starRect.bottom)
                    canvas.drawPath(starPath, fillPaint)
                    canvas.restore()
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets an indicator or a disabled bar pass touches on. Otherwise every
        // event is consumed, so the whole gesture arrives here.
        if (isIndicator || !isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // This keeps a scrolling parent from taking over a horizontal drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                updateRatingFromTouch(event.x)
            }
            MotionEvent.ACTION_MOVE -> updateRatingFromTouch(event.x)
            MotionEvent.ACTION_UP -> {
                updateRatingFromTouch(event.x)
                // The lift also counts as a click, for click listeners and accessibility.
                performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    /**
     * A touch on a star gives the rating up to that star's covered part, rounded up to the step:
     * with whole steps, touching the third star anywhere gives 3.
     */
    private fun updateRatingFromTouch(x: Float) {
        val starWidth = starWidth()
        val position = (x - paddingLeft).coerceAtLeast(0f)
        // With 64 px stars, 8 px spacing and no padding, x = 150 gives star 2 and inStar 6/64. The
        // raw value 2.09 rounds up to 3, or to 2.5 with stepSize 0.5. A touch in a gap gives
        // inStar 1, and past the last star the rating is clamped to numStars.
        val star = (position / (starWidth + spacing)).toInt()
        val inStar = ((position - star * (starWidth + spacing)) / starWidth).coerceIn(0f, 1f)
        val raw = star + inStar
        val stepped = ceil(raw / stepSize) * stepSize
        setRatingInternal(stepped, true)
    }

    private fun buildStarPath(rect: RectF) {
        starPath.reset()
        val centerX = rect.centerX()
        val centerY = rect.centerY()
        // The radius shrinks by the stroke width so the outline stays inside the rect: a 64 px
        // rect with a 2 px stroke gives outer 30 and inner 12.
        val outer = minOf(rect.width(), rect.height()) / 2f - outlinePaint.strokeWidth
        val inner = outer * 0.4f
        // Ten points 36° apart, starting at the top and alternating outer tips with inner corners,
        // make a five-pointed star.
        for (point in 0 until 10) {
            val radius = if (point % 2 == 0) outer else inner
            val angle = Math.toRadians(-90.0 + point * 36.0)
            val px = centerX + (radius * cos(angle)).toFloat()
            val py = centerY + (radius * sin(angle)).toFloat()
            if (point == 0) starPath.moveTo(px, py) else starPath.lineTo(px, py)
        }
        starPath.close()
    }

    private fun resolveAccentColor(): Int {
        val value = TypedValue()
        // With resolveRefs true, value.data holds the resolved color. A theme without colorAccent
        // gets a fixed color.
        return if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)) {
            value.data
        } else {
            Color.rgb(0xFF, 0xC1, 0x07)
        }
    }
}
