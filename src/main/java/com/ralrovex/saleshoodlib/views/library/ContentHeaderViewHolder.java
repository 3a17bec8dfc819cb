/*
 * Plain holder for rows inflated from layout_content_header; the adapter binds nothing to it.
 */
package com.ralrovex.saleshoodlib.views.library;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ContentHeaderViewHolder extends RecyclerView.ViewHolder{

    ContentHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
