// Stand-in for discrete-scrollview's DiscreteScrollView (com.yarolegovich:discrete-scrollview, not
// served by any registry): a horizontal RecyclerView that snaps one item to the centre, reports the
// centred item to OnItemChangedListeners and lets an item transformer scale items by their
// distance from the centre.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends ViewHolder> {
        /** viewHolder is null when the centred item has no view (empty adapter). */
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentItem = NO_POSITION;

    public DiscreteScrollView(@NonNull Context context) {
        super(context);
        init();
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        // cards that scroll in are measured against the height the carousel had; without the cache a
        // new layout measures them again, so the wrap_content height grows to the tallest card in view
        layoutManager.setMeasurementCacheEnabled(false);
        setLayoutManager(layoutManager);
        // side padding (set in onLayout) lets the first and last items reach the centre
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    updateCurrentItem();
                }
            }
        });
    }

    /** Adapter position of the centred item (0 before the first layout). */
    public int getCurrentItem() {
        return currentItem == NO_POSITION ? 0 : currentItem;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformation();
    }

    public void addOnItemChangedListener(@NonNull OnItemChangedListener<ViewHolder> listener) {
        itemChangedListeners.add(listener);
    }

    public void removeItemChangedListener(@NonNull OnItemChangedListener<ViewHolder> listener) {
        itemChangedListeners.remove(listener);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        currentItem = NO_POSITION;
        super.setAdapter(adapter);
    }

    /** Jumps to position and centres it. */
    @Override
    public void scrollToPosition(final int position) {
        super.scrollToPosition(position);
        post(() -> {
            LayoutManager layoutManager = getLayoutManager();
            View view = layoutManager != null ? layoutManager.findViewByPosition(position) : null;
            if (view != null) {
                int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
                if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                    scrollBy(distance[0], distance[1]);
                }
            }
            updateCurrentItem();
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            final int sidePadding = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
            if (sidePadding != getPaddingLeft() || sidePadding != getPaddingRight()) {
                post(() -> setPadding(sidePadding, getPaddingTop(), sidePadding, getPaddingBottom()));
            }
        }
        applyItemTransformation();
        if (currentItem == NO_POSITION) {
            updateCurrentItem();
        }
    }

    private void updateCurrentItem() {
        LayoutManager layoutManager = getLayoutManager();
        View snapView = layoutManager != null ? snapHelper.findSnapView(layoutManager) : null;
        if (snapView == null) {
            return;
        }
        int position = getChildAdapterPosition(snapView);
        if (position != NO_POSITION && position != currentItem) {
            currentItem = position;
            requestLayout();
            ViewHolder holder = getChildViewHolder(snapView);
            for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(itemChangedListeners)) {
                listener.onCurrentItemChanged(holder, position);
            }
        }
    }

    /** Gives each child its offset from the centre in item widths, clamped to [-1, 1]. */
    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() == 0) {
                continue;
            }
            float offset = ((child.getLeft() + child.getRight()) / 2f - center) / child.getWidth();
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, offset)));
        }
    }
}
