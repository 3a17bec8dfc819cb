package com.ralrovex.saleshoodlib.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * The tab bar of the home screen and of the pitch screen. The tabs share the bar's width; each is
 * built from a custom layout (title, icon and optionally a badge) and drawn by a
 * SlidingTabRenderer. Under the tabs run a bottom border and the selected indicator, which slides
 * from the old tab to the new one on selection. Thin dividers may separate the tabs.
 */
public class SlidingFragmentTab extends HorizontalScrollView {

    private static final long INDICATOR_ANIMATION_MS = 200;

    private final TabStrip tabStrip;

    @LayoutRes
    private int tabViewLayoutId;
    @IdRes
    private int tabViewTextViewId;
    @IdRes
    private int tabViewImageViewId;
    @IdRes
    private int tabViewBadgeViewId;

    private SlidingTabRenderer renderer;
    private int selectedPosition = 0;
    private ValueAnimator indicatorAnimator;

    public SlidingFragmentTab(Context context) {
        this(context, null);
    }

    public SlidingFragmentTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingFragmentTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // The strip is stretched so that few tabs still fill the whole bar.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(@LayoutRes int layoutResId, @IdRes int textViewId, @IdRes int imageViewId) {
        setCustomTabView(layoutResId, textViewId, imageViewId, View.NO_ID);
    }

    public void setCustomTabView(@LayoutRes int layoutResId, @IdRes int textViewId, @IdRes int imageViewId,
                                 @IdRes int badgeViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
        tabViewImageViewId = imageViewId;
        tabViewBadgeViewId = badgeViewId;
    }

    /**
     * Dividers between tabs cycle through the given colours; 0 (transparent) hides them.
     */
    public void setDividerColors(int... colors) {
        tabStrip.dividerColors = colors.length > 0 ? colors : new int[]{0};
        tabStrip.invalidate();
    }

    public void setBottomBorderColor(int color) {
        tabStrip.bottomBorderPaint.setColor(color);
        tabStrip.invalidate();
    }

    /**
     * The indicator under tab i takes colour i modulo the number of colours.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.indicatorColors = colors.length > 0 ? colors : new int[]{0};
        tabStrip.invalidate();
    }

    /**
     * Builds one view per tab of the renderer, replacing any earlier tab views.
     */
    public void setTabItemRenderer(SlidingTabRenderer renderer) {
        this.renderer = renderer;
        tabStrip.removeAllViews();
        if (renderer == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < renderer.getCount(); i++) {
            View tabView = inflater.inflate(tabViewLayoutId, tabStrip, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            final int position = i;
            tabView.setOnClickListener(v -> {
                if (this.renderer != null) {
                    this.renderer.onTabClicked(position);
                }
            });
            tabStrip.addView(tabView, params);
        }
        if (selectedPosition >= renderer.getCount()) {
            selectedPosition = Math.max(0, renderer.getCount() - 1);
        }
        tabStrip.indicatorPosition = selectedPosition;
        redrawTabs();
    }

    /**
     * Moves the selected indicator from the old tab to the new one and scrolls the new tab into
     * view. Equal indices (the first selection) place the indicator without animation; an index
     * of -1 (a tab not in the list) leaves it where it is.
     */
    public void selectTab(int oldPosition, int newPosition) {
        if (newPosition < 0) {
            return;
        }
        selectedPosition = newPosition;
        if (indicatorAnimator != null) {
            indicatorAnimator.cancel();
        }
        if (oldPosition < 0 || oldPosition == newPosition || tabStrip.getChildCount() == 0) {
            tabStrip.indicatorPosition = newPosition;
            tabStrip.invalidate();
        } else {
            indicatorAnimator = ValueAnimator.ofFloat(oldPosition, newPosition);
            indicatorAnimator.setDuration(INDICATOR_ANIMATION_MS);
            indicatorAnimator.addUpdateListener(animation -> {
                tabStrip.indicatorPosition = (float) animation.getAnimatedValue();
                tabStrip.invalidate();
            });
            indicatorAnimator.start();
        }
        scrollToTab(newPosition);
    }

    /**
     * Redraws every tab from its model, e.g. after a selection or badge change.
     */
    public void redrawTabs() {
        if (renderer == null) {
            return;
        }
        int count = Math.min(renderer.getCount(), tabStrip.getChildCount());
        for (int i = 0; i < count; i++) {
            View tabView = tabStrip.getChildAt(i);
            TextView titleView = tabViewTextViewId != View.NO_ID ? tabView.findViewById(tabViewTextViewId) : null;
            ImageView iconView = tabViewImageViewId != View.NO_ID ? tabView.findViewById(tabViewImageViewId) : null;
            TextView badgeView = tabViewBadgeViewId != View.NO_ID ? tabView.findViewById(tabViewBadgeViewId) : null;
            renderer.renderTab(tabView, titleView, iconView, badgeView, i);
        }
    }

    private void scrollToTab(int position) {
        View tabView = tabStrip.getChildAt(position);
        if (tabView == null) {
            return;
        }
        // Keeps the tab centred when the tabs are wider than the bar.
        int target = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
        smoothScrollTo(Math.max(0, target), 0);
    }

    /**
     * The row of tab views. It draws the bottom border, the dividers and the selected indicator.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint bottomBorderPaint = new Paint();
        private final Paint indicatorPaint = new Paint();
        private final Paint dividerPaint = new Paint();
        private final int bottomBorderThickness;
        private final int indicatorThickness;
        private final int dividerThickness;
        private int[] indicatorColors = new int[]{0};
        private int[] dividerColors = new int[]{0};
        /**
         * Fractional while the indicator slides between two tabs.
         */
        private float indicatorPosition = 0;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            bottomBorderThickness = dp(1);
            indicatorThickness = dp(3);
            dividerThickness = dp(1);
            bottomBorderPaint.setColor(0);
            dividerPaint.setStrokeWidth(dividerThickness);
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            int height = getHeight();
            int childCount = getChildCount();

            canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

            if (childCount > 0) {
                int from = (int) Math.floor(indicatorPosition);
                int to = Math.min(from + 1, childCount - 1);
                from = Math.max(0, Math.min(from, childCount - 1));
                float fraction = indicatorPosition - (float) Math.floor(indicatorPosition);
                View fromTab = getChildAt(from);
                View toTab = getChildAt(to);
                float left = fromTab.getLeft() + (toTab.getLeft() - fromTab.getLeft()) * fraction;
                float right = fromTab.getRight() + (toTab.getRight() - fromTab.getRight()) * fraction;
                int nearest = Math.round(indicatorPosition);
                indicatorPaint.setColor(indicatorColors[Math.max(0, nearest) % indicatorColors.length]);
                canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
            }

            // Dividers sit between tabs over the middle half of the bar's height.
            int dividerTop = height / 4;
            int dividerBottom = height - height / 4;
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                dividerPaint.setColor(dividerColors[i % dividerColors.length]);
                canvas.drawLine(child.getRight(), dividerTop, child.getRight(), dividerBottom, dividerPaint);
            }
        }
    }
}
