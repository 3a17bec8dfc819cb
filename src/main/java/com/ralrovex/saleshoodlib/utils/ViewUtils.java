package com.ralrovex.saleshoodlib.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Small view helpers: enabling a whole view tree, and fade, slide and height animations.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Enables or disables the view and, for a ViewGroup, every view below it, so no child stays
     * clickable inside a disabled container.
     */
    public static void setEnabledForView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledForView(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Fades the view out over durationMillis, then makes it GONE with its alpha restored. A later
     * animation on the view cancels this one before it hides the view.
     */
    public static void smoothHideView(final View view, long durationMillis) {
        view.animate().cancel();
        view.animate()
                .alpha(0f)
                .setDuration(durationMillis)
                .withEndAction(() -> {
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                });
    }

    /**
     * Makes the view VISIBLE and fades it in from transparent over durationMillis.
     */
    public static void smoothShowView(final View view, long durationMillis) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate()
                .alpha(1f)
                .setDuration(durationMillis);
    }

    /**
     * Slides container up into place from the bottom edge of root, after delayMillis, over
     * durationMillis. Before root is laid out the screen height is used as the distance.
     */
    public static void smoothSlideUpView(View root, final View container, long durationMillis, long delayMillis) {
        float distance = root.getHeight() > 0 ? root.getHeight() : root.getResources().getDisplayMetrics().heightPixels;
        container.animate().cancel();
        container.setTranslationY(distance);
        container.setVisibility(View.VISIBLE);
        container.animate()
                .translationY(0f)
                .setStartDelay(delayMillis)
                .setDuration(durationMillis)
                .setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Animates the view's height down from its current height to collapsedHeight (pixels).
     */
    public static void collapseView(View view, int collapsedHeight) {
        animateHeight(view, collapsedHeight);
    }

    /**
     * Animates the view's height up from its current height to expandedHeight (pixels).
     */
    public static void expandView(View view, int expandedHeight) {
        animateHeight(view, expandedHeight);
    }

    private static void animateHeight(final View view, int targetHeight) {
        int startHeight = view.getHeight();
        if (startHeight == targetHeight) {
            setHeight(view, targetHeight);
            return;
        }
        long duration = view.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, targetHeight);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> setHeight(view, (int) animation.getAnimatedValue()));
        animator.start();
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = height;
        view.setLayoutParams(params);
    }
}
