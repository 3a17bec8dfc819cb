/*
 * Draws a text view on top of a translucent rounded rectangle joined to a triangular pointer. The
 * constructor fixes the arrow side, the sizes, the fill paint and the padding once. Each onDraw
 * rebuilds a single path from the view's current size and fills it before the text itself is
 * drawn. The arrow side picks the bubble inset, the extra padding and the triangle branch.
 */
package com.ralrovex.saleshoodlib.views.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralrovex.saleshoodlib.models.guide.GuideText;

/**
 * A guide text of the help overlay: the text sits in a translucent rounded bubble with an arrow on
 * one side pointing at the control it explains. Each subclass puts the arrow on its own side;
 * padding on that side keeps the text clear of the arrow.
 */
public abstract class AnchorTextView extends AppCompatTextView {

    /**
     * Chooses which edge of the view is inset for the triangle and which side gets the extra
     * padding; it never changes after construction.
     */
    protected enum ArrowSide {LEFT, TOP, RIGHT, BOTTOM}

    /**
     * Black at alpha 0xCC (204 of 255, about 80% opaque), so the screen below shows faintly
     * through the bubble.
     */
    private static final int BUBBLE_COLOR = Color.argb(0xCC, 0, 0, 0);

    private final ArrowSide arrowSide;
    /**
     * The paint, path and rectangle are reused on every draw, so onDraw allocates nothing; the
     * path is reset before each rebuild.
     */
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bubblePath = new Path();
    private final RectF bubbleRect = new RectF();
    /**
     * Depth of the arrow in pixels, which is also half its base, since the base runs from the
     * centre minus to the centre plus this value.
     */
    private final float arrowSize;
    private final float cornerRadius;

    protected AnchorTextView(Context context, GuideText guideText, ArrowSide arrowSide) {
        super(context);
        this.arrowSide = arrowSide;
        arrowSize = dp(10);
        cornerRadius = dp(6);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(BUBBLE_COLOR);

        // At density 2, padding is 16 px and arrowSize 20 px, so arrowPadding is 36 px; the bubble
        // starts 20 px in on the arrow side, leaving the same 16 px of space inside the bubble on
        // every side.
        int padding = (int) dp(8);
        int arrowPadding = padding + (int) arrowSize;
        setPadding(arrowSide == ArrowSide.LEFT ? arrowPadding : padding,
                arrowSide == ArrowSide.TOP ? arrowPadding : padding,
                arrowSide == ArrowSide.RIGHT ? arrowPadding : padding,
                arrowSide == ArrowSide.BOTTOM ? arrowPadding : padding);
        // Long guides wrap within 80% of the screen width; a 1080 px wide display gives 864 px.
        setMaxWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.8f));
        setText(guideText.getText());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The bubble is the full view inset by arrowSize on the arrow side only, which leaves that
        // strip free for the triangle.
        bubbleRect.set(arrowSide == ArrowSide.LEFT ? arrowSize : 0,
                arrowSide == ArrowSide.TOP ? arrowSize : 0,
                arrowSide == ArrowSide.RIGHT ? width - arrowSize : width,
                arrowSide == ArrowSide.BOTTOM ? height - arrowSize : height);

        bubblePath.reset();
        // The rounded rectangle and the triangle are separate contours in one path, filled by one
        // draw call; the triangle's base lies on the bubble edge, so the two shapes join.
        bubblePath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The arrow is centred on its side; its tip touches the view's edge.
        float centerX = width / 2f;
        float centerY = height / 2f;
        switch (arrowSide) {
            case LEFT:
                bubblePath.moveTo(bubbleRect.left, centerY - arrowSize);
                bubblePath.lineTo(0, centerY);
                bubblePath.lineTo(bubbleRect.left, centerY + arrowSize);
                break;
            case RIGHT:
                bubblePath.moveTo(bubbleRect.right, centerY - arrowSize);
                bubblePath.lineTo(width, centerY);
                bubblePath.lineTo(bubbleRect.right, centerY + arrowSize);
                break;
            case TOP:
                bubblePath.moveTo(centerX - arrowSize, bubbleRect.top);
                bubblePath.lineTo(centerX, 0);
                bubblePath.lineTo(centerX + arrowSize, bubbleRect.top);
                break;
            case BOTTOM:
                bubblePath.moveTo(centerX - arrowSize, bubbleRect.bottom);
                bubblePath.lineTo(centerX, height);
                bubblePath.lineTo(centerX + arrowSize, bubbleRect.bottom);
                break;
        }
        bubblePath.close();
        canvas.drawPath(bubblePath, bubblePaint);
        // Called after the fill so the text is painted over the bubble.
        super.onDraw(canvas);
    }

    /**
     * Converts dp to pixels with the display density; callers cast to int where a whole pixel
     * count is needed.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
