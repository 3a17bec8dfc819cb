/*
 * Shows a list of breadcrumbs as rows, each with a title and an arrow, reading the caller's list
 * directly instead of the ArrayAdapter's own storage. getView reuses rows through a view holder
 * kept in each row's tag. The holder tints the title and arrow once, when the row is first
 * inflated. The arrow is hidden on the last row, so the trail ends without one.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.models.Breadcrumb;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.util.List;

public class BreadcrumbAdapter extends ArrayAdapter<Breadcrumb> {
    /**
     * Only a reference is stored, so getCount and getItem always reflect the caller's current list
     * contents.
     */
    private List<Breadcrumb> breadcrumbs;

    public BreadcrumbAdapter(@NonNull Context context, List<Breadcrumb> breadcrumbs) {
        // getView inflates its own layout, so it does not depend on this resource id. Items come
        // from the breadcrumbs list, not from the ArrayAdapter's internal array.
        super(context, -1);
        this.breadcrumbs = breadcrumbs;
    }

    @Override
    public int getCount() {
        return breadcrumbs.size();
    }

    @Override
    public Breadcrumb getItem(int position) {
        return breadcrumbs.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        BreadcrumbViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // holder stored in the tag. Otherwise the holder saved earlier is read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_breadcum_item, parent, false);
            viewHolder = new BreadcrumbViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BreadcrumbViewHolder) convertView.getTag();
        }

        Breadcrumb breadcrumb = getItem(position);
        viewHolder.tvTitle.setText(breadcrumb.getTitle());
        // Reset to visible first because a recycled row may come from the last position with its
        // arrow hidden. With 3 items, positions 0 and 1 show the arrow and position 2 hides it.
        viewHolder.ivArrow.setVisibility(View.VISIBLE);
        if (position == getCount() - 1) {
            viewHolder.ivArrow.setVisibility(View.GONE);
        }
        return convertView;
    }

    private int getNavigationTextColor() {
        return ContextCompat.getColor(getContext(), R.color.home_video_percentage_color);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    class BreadcrumbViewHolder {
        public TextView tvTitle;
        public ImageView ivArrow;

        /**
         * Colors are applied here only, once per inflated row, and recycled rows keep them.
         */
        public BreadcrumbViewHolder(View holder) {
            tvTitle = holder.findViewById(R.id.tvBreadcumTitle);
            tvTitle.setTextColor(getNavigationTextColor());
            ivArrow = holder.findViewById(R.id.arrow);
            Utils.changeDrawableColor(ivArrow.getDrawable(),
                    getNavigationTextColor());
        }
    }
}
