/*
 * Lists tags as rows with checkboxes, and each tap flips that tag's entry in a selection map
 * supplied by the caller. The adapter keeps the given map by reference, so flips are visible to
 * any other holder of that map, and getCurrentSelection returns that same map. Each row's label
 * always shows the tag name followed by its value in parentheses.
 */
package com.ralrovex.saleshoodlib.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.TagItem;

import java.util.HashMap;
import java.util.List;

public class FilterTagListAdapter extends RecyclerView.Adapter<FilterTagListAdapter.FilterTagItemViewHolder> {

    private List<TagItem> tagItems;
    @NonNull
    private HashMap<Integer, Boolean> mSelectedIds;

    /**
     * Every tag in the list needs an entry in the map before binding, because each row unboxes its
     * stored state directly.
     */
    public FilterTagListAdapter(List<TagItem> tagItems, @NonNull HashMap<Integer, Boolean> mSelectedIds) {
        this.tagItems = tagItems;
        this.mSelectedIds = mSelectedIds;
    }

    @NonNull
    @Override
    public FilterTagItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_filter_item_selection, parent, false);
        return new FilterTagItemViewHolder(view);
    }

    public List<TagItem> getTagItems() {
        return tagItems;
    }

    public HashMap<Integer, Boolean> getCurrentSelection() {
        return mSelectedIds;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterTagItemViewHolder holder, int position) {
        // The holder looks up its tag through getAdapterPosition rather than the position passed
        // in here.
        holder.initializeView();
    }

    @Override
    public int getItemCount() {
        return tagItems.size();
    }

    /**
     * Writes false for every listed tag id, including any negative ones, and then redraws all
     * rows.
     */
    public void setSelectNoneTag() {
        // Reset selection
        for (TagItem tagItem : tagItems) {
            mSelectedIds.put(tagItem.getId(), false);
        }

        notifyDataSetChanged();
    }

    class FilterTagItemViewHolder extends ViewHolder {
        ImageView ivCheckBox;
        TextView tvTagName;

        FilterTagItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTagName = itemView.findViewById(R.id.tvTagName);
            ivCheckBox = itemView.findViewById(R.id.ivCheckBox);
        }

        void initializeView() {
            final TagItem selectedTagItem = tagItems.get(getAdapterPosition());
            tvTagName.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
            // Example: tag "Retail" with value 7 shows "Retail (7)".
            tvTagName.setText(selectedTagItem.getTagName() + " (" + selectedTagItem.getValue() + ")");
            ivCheckBox.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), mSelectedIds.get(selectedTagItem.getId()) ? R.drawable.ic_checkbox_check : R.drawable.ic_checkbox_uncheck));
            ivCheckBox.setOnClickListener(view -> {
                // Flips the shared entry and redraws only this checkbox. No listener is notified.
                boolean isChecked = !mSelectedIds.get(selectedTagItem.getId());
                mSelectedIds.put(selectedTagItem.getId(), isChecked);
                ivCheckBox.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), isChecked ? R.drawable.ic_checkbox_check : R.drawable.ic_checkbox_uncheck));
            });
            itemView.setOnClickListener(view -> ivCheckBox.performClick());
        }
    }
}
