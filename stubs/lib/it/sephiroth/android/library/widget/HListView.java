// Stand-in for sephiroth's HListView (it.sephiroth.android.library.horizontallistview, not served
// by any registry): a horizontally scrolling row of an adapter's views, rebuilt when the adapter's
// data changes, with item clicks and scrolling to a position.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import androidx.core.content.ContextCompat;

/**
 * Puts each of the adapter's items into one horizontal LinearLayout inside a HorizontalScrollView.
 * Each view is asked for with a null convertView, and the whole row is rebuilt whenever the data
 * changes, the adapter is swapped or the selector changes. The library's HListView is instead an
 * AdapterView that creates only the visible items and recycles their views.
 */
public class HListView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(HListView parent, View view, int position, long id);
    }

    private final LinearLayout itemContainer;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };
    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private int selectorResId;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** null clears the row. */
    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        rebuildItems();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /** Drawable shown behind a pressed item (applied to items without a background of their own). */
    public void setSelector(int resId) {
        selectorResId = resId;
        rebuildItems();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Scrolls so that the item at position starts at the left edge; out-of-range positions are ignored. */
    public void smoothScrollToPosition(int position) {
        if (position >= 0 && position < itemContainer.getChildCount()) {
            smoothScrollTo(itemContainer.getChildAt(position).getLeft(), 0);
        }
    }

    private void rebuildItems() {
        itemContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(position, null, itemContainer);
            if (selectorResId != 0 && item.getBackground() == null) {
                Drawable selector = ContextCompat.getDrawable(getContext(), selectorResId);
                item.setBackground(selector);
            }
            item.setOnClickListener(view -> {
                if (onItemClickListener != null && adapter != null && adapter.isEnabled(position)) {
                    onItemClickListener.onItemClick(this, view, position, adapter.getItemId(position));
                }
            });
            itemContainer.addView(item);
        }
    }
}
