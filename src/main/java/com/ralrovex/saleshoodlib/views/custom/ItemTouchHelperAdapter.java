package com.ralrovex.saleshoodlib.views.custom;

/**
 * Implemented by an adapter whose rows can be dragged to a new position or dismissed. The
 * ItemTouchHelperCallback forwards the gestures here.
 */
public interface ItemTouchHelperAdapter {

    /**
     * A dragged row has passed over another one. The adapter moves its data and notifies the move.
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * A row has been swiped away. The adapter removes its data and notifies the removal.
     */
    void onItemDismiss(int position);
}
