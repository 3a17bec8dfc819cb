package com.ralrovex.saleshoodlib.views.custom;

/**
 * Implemented by a view holder that takes part in drag and swipe. Holders that do not implement it
 * cannot be picked up by the ItemTouchHelperCallback.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * The row has been picked up for a drag or swipe.
     */
    void onItemSelected();

    /**
     * The drag or swipe has ended and the row has settled.
     */
    void onItemClear();
}
