/*
 * Extends ScrollView to forward each scroll position change to one optional listener, passing the
 * view and its current and previous offsets, before the normal ScrollView handling runs.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

// This custom ScrollView reports scroll position changes to a listener
public class ListenableScrollView extends ScrollView {
    public interface OnScrollViewListener {
        void onScrollChanged(ListenableScrollView scrollView,
                             int x, int y, int oldx, int oldy);
    }

    /**
     * Holds a single listener: setting a new one replaces the old one, and setting null stops
     * forwarding.
     */
    private OnScrollViewListener mScrollViewListener;

    public ListenableScrollView(Context context) { super(context); }

    public ListenableScrollView(Context context, AttributeSet attrs) { super(context, attrs); }

    public ListenableScrollView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setScrollViewListener(OnScrollViewListener scrollViewListener) { this.mScrollViewListener = scrollViewListener; }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The listener runs before super, so it sees the change first.
        if (mScrollViewListener != null) mScrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        super.onScrollChanged(x, y, oldX, oldY);
    }
}
