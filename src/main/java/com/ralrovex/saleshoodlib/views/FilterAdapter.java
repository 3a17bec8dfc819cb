/*
 * Shows tag categories as a filter list in which each row is a section header, a single on/off
 * toggle, or a collapsible group of up to five tag checkboxes with an optional "view more" entry.
 * getItemViewType picks the row kind from the category: a negative category id is returned as the
 * type itself, and any other category yields its tag count capped at 6, which onCreateViewHolder
 * uses to pre-inflate that many checkbox rows. mSelectedIds maps tag id to checked state and is
 * the selection that all holders read and write. It is seeded from each tag's isSelected and
 * changed by user clicks, updateData and setSelectNoneTag. The external-facing toggle keeps its
 * own flag, exposed by isExternalFacingChecked. Changes are reported through
 * FilterAdapterListener.
 */
package com.ralrovex.saleshoodlib.views;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.TagCategory;
import com.ralrovex.saleshoodlib.models.TagItem;
import com.ralrovex.saleshoodlib.utils.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Only tags with id >= 0 get an entry. Checkbox binding unboxes the stored value directly, so
     * each bound tag needs an entry here first.
     */
    @NonNull
    private HashMap<Integer, Boolean> mSelectedIds = new HashMap<>();
    private List<TagCategory> tagCategories;
    private boolean showTagValue = false;
    private FilterAdapterListener listener;
    /**
     * Checked state of the external-facing toggle row, read by callers through
     * isExternalFacingChecked.
     */
    private boolean isExternalFacingChecked = false;
    /**
     * Becomes true on the first user toggle and is never set back to false in this class.
     */
    private boolean isExternalFacingToggled = false;

    public FilterAdapter(List<TagCategory> tagCategories, boolean showTagValue) {
        this.tagCategories = tagCategories;
        this.showTagValue = showTagValue;

        // The list must be non-null here, because the reset loops over it without a check.
        resetSelectionStatus();
    }

    public List<TagCategory> getTagCategories() {
        return tagCategories;
    }

    /**
     * Adds entries to mSelectedIds for tag ids not seen before, keeps existing entries, and does
     * not notify the view.
     */
    public void setFilterData(List<TagCategory> tagCategories) {
        this.tagCategories = tagCategories;
        if (tagCategories != null) {
            for (TagCategory tc : tagCategories) {
                for (TagItem ti : tc.getTags()) {
                    if (ti.getId() >= 0 && !mSelectedIds.containsKey(ti.getId())) {
                        mSelectedIds.put(ti.getId(), ti.isSelected());
                    }
                }
            }
        }
    }

    @NonNull
    public HashMap<Integer, Boolean> getSelectionStatusIds() {
        return mSelectedIds;
    }

    /**
     * Rebuilds the map from scratch, so ids no longer present in the list are dropped, and each
     * remaining id takes the tag's own isSelected.
     */
    private void resetSelectionStatus() {
        mSelectedIds.clear();
        // Loop through Tag list and store each tag's selection
        for (TagCategory tc : tagCategories) {
            for (TagItem ti : tc.getTags()) {
                if (ti.getId() >= 0) {
                    mSelectedIds.put(ti.getId(), ti.isSelected());
                }
            }
        }
    }

    /**
     * Same walk as resetSelectionStatus, but it stores false for every tracked id, so the result
     * is "select none" rather than "restore defaults".
     */
    private void clearSelection() {
        mSelectedIds.clear();
        // Mark every tag as unselected
        for (TagCategory tc : tagCategories) {
            for (TagItem ti : tc.getTags()) {
                if (ti.getId() >= 0) {
                    mSelectedIds.put(ti.getId(), false);
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Section and external-facing rows are matched by view type, which getItemViewType takes
        // from a negative category id.
        if (viewType == Constant.FilterTagHolderType.section) {
            final View item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_notification_header, parent, false);
            return new SectionTitleViewHolder(item);
        } else if(viewType == Constant.FilterTagHolderType.itemExternalFacing){
            final View item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_toggle, parent, false);
            return new FilterItemToggleViewHolder(item);
        } else {
            final View item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.viewholder_filter_item_overview, parent, false);

            LinearLayout llTagListHead = item.findViewById(R.id.llTagListHead);
            // A view type from 0 to 6 is the capped tag count. Example: 3 tags give type 3 and
            // three checkbox rows. 8 tags give type 6, which means five rows plus a view-more
            // child at index 5.
            final int maxFilterItemsPerRow = 5;
            for (int i = 0; i < viewType && i < maxFilterItemsPerRow; i++) {
                // Each tag row is inflated without a parent, so the returned view is the layout
                // root and is added to the horizontal head container in order. bind later finds
                // each row by its child index.
                llTagListHead.addView(LayoutInflater.from(item.getContext()).inflate(R.layout.viewholder_filter_item_selection, null, false));
            }

            // Add view more text
            if (viewType == 6) {
                llTagListHead.addView(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_more_text, parent, false));
            }

            return new FilterItemViewHolder(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every holder is bound from the category at the same position. The toggle row uses only
        // that category's first tag.
        if (holder instanceof FilterItemViewHolder) {
            ((FilterItemViewHolder) holder).bind(tagCategories.get(position));
        } else if (holder instanceof SectionTitleViewHolder) {
            ((SectionTitleViewHolder) holder).bind(tagCategories.get(position));
        } else if(holder instanceof FilterItemToggleViewHolder){
            ((FilterItemToggleViewHolder) holder).bind(tagCategories.get(position).getTags().get(0));
        }
    }

    /**
     * Merges the given selection into the shared map first, so the rebound row reads the new
     * states. It then copies the tags into the list entry that equals the category and refreshes
     * only that row. If no entry is equal, the map is still updated but nothing is redrawn.
     */
    public void updateData(TagCategory category, HashMap<Integer, Boolean> updateSelectionIds) {
        // Update Selected item first
        for (Map.Entry<Integer, Boolean> entry : updateSelectionIds.entrySet()) {
            mSelectedIds.put(entry.getKey(), entry.getValue());
        }

        // Update UI data
        for (int i = 0; i < tagCategories.size(); i++) {
            if (tagCategories.get(i).equals(category)) {
                tagCategories.get(i).setTags(category.getTags());
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        TagCategory tagCategory = tagCategories.get(position);
        // A negative category id is used unchanged as the view type, which keeps these types apart
        // from the tag-count types 0 to 6.
        if (tagCategory.getId() < 0) {
            return tagCategory.getId();
        }

        int dataCount = tagCategory.getTags().size();
        // Caps the type at 6. Example: 2 tags give 2, and 9 tags give 6.
        return 6 > dataCount? dataCount: 6;
    }

    @Override
    public int getItemCount() {
        return tagCategories.size();
    }

    public boolean isExternalFacingChecked() {
        return isExternalFacingChecked;
    }

    /**
     * Clears every tracked id to false and then redraws all rows. With a null or empty list it
     * skips the clearing but still calls notifyDataSetChanged.
     */
    public void setSelectNoneTag() {
        // Reset selection
        if (tagCategories != null && tagCategories.size() > 0) {
            clearSelection();
        }

        notifyDataSetChanged();
    }

    public void setListener(FilterAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * onSelectMore fires when the view-more child is tapped. onDataChange fires after any checkbox
     * or toggle change made by the user.
     */
    public interface FilterAdapterListener{
        void onSelectMore(TagCategory tagCategory);
        void onDataChange();
    }

    /**
     * Binds one category as a header that expands and collapses, above a row of up to five tag
     * checkboxes whose states are read from and written to mSelectedIds.
     */
    class FilterItemViewHolder extends ViewHolder {
        public ImageView ivArrow;
        public TextView tvTagGroupTitle;
        public LinearLayout llTagListHead;
        public RelativeLayout rlHeadTagContainer;
        public FilterItemViewHolder(View itemView) {
            super(itemView);

            ivArrow = itemView.findViewById(R.id.ivArrow);
            tvTagGroupTitle = itemView.findViewById(R.id.tvTagGroupTitle);
            tvTagGroupTitle.setTextColor(SettingManager.getInstance().getTextColor());
            llTagListHead = itemView.findViewById(R.id.llTagListHead);
            rlHeadTagContainer = itemView.findViewById(R.id.rlHeadTagContainer);
        }

        public void bind(TagCategory tagCategory) {
            // The title is bold while at least one of the category's tags is checked, and normal
            // otherwise.
            tvTagGroupTitle.setTypeface(tvTagGroupTitle.getTypeface(), isHaveSelectedTag(tagCategory) ? Typeface.BOLD : Typeface.NORMAL);
            String title = tagCategory.getTitle();
            if (showTagValue) {
                // Example: title "Region" with max value 12 gives "Region (12+)", and with max
                // value 0 it gives "Region (0)".
                title = tagCategory.getTitle() + " (" + tagCategory.getMaxValue() + ((tagCategory.getMaxValue() > 0) ? "+)" : ")");
            }
            tvTagGroupTitle.setText(title);
            rlHeadTagContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The arrow's rotation is the expanded flag. Only an exact 0 or 90 acts, so a
                    // tap while the rotation animation is running does nothing.
                    float arrowRotation = ivArrow.getRotation();
                    if(arrowRotation == 0) {
                        ivArrow.animate().rotation(90);
                        tagCategory.setExpandView(true);
                        llTagListHead.setVisibility(View.VISIBLE);
                    } else if(arrowRotation == 90) {
                        ivArrow.animate().rotation(0);
                        tagCategory.setExpandView(false);
                        llTagListHead.setVisibility(View.GONE);
                    }
                }
            });

            // The expanded state is stored on the category, so a recycled holder restores it
            // without animating.
            if(tagCategory.isExpandView()) {
                ivArrow.setRotation(90);
                llTagListHead.setVisibility(View.VISIBLE);
            } else {
                ivArrow.setRotation(0);
                llTagListHead.setVisibility(View.GONE);
            }

            final int maxFilterItemsPerRow = 5;
            for (int i = 0; i < tagCategory.getTags().size() && i < maxFilterItemsPerRow; i++) {
                final TagItem item = tagCategory.getTags().get(i);
                // Child i matches tag i, because onCreateViewHolder added one row per tag, up to
                // five, for this view type.
                final View childView = llTagListHead.getChildAt(i);
                TextView tvTagName = childView.findViewById(R.id.tvTagName);
                String newTitle = item.getTagName();
                if (showTagValue) {
                    newTitle = item.getTagName() + " (" + item.getValue() + ")";
                }
                tvTagName.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
                tvTagName.setText(newTitle);
                final ImageView ivCheckBox = childView.findViewById(R.id.ivCheckBox);
                ivCheckBox.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), mSelectedIds.get(item.getId()) ? R.drawable.ic_checkbox_check : R.drawable.ic_checkbox_uncheck));
                ivCheckBox.setOnClickListener(view -> {
                    // Flips the shared entry, redraws the checkbox, recomputes the bold title, and
                    // notifies the listener, all without rebinding the row.
                    boolean isChecked = !mSelectedIds.get(item.getId());
                    mSelectedIds.put(item.getId(), isChecked);
                    ivCheckBox.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), isChecked ? R.drawable.ic_checkbox_check : R.drawable.ic_checkbox_uncheck));
                    tvTagGroupTitle.setTypeface(tvTagGroupTitle.getTypeface(), isHaveSelectedTag(tagCategory) ? Typeface.BOLD : Typeface.NORMAL);
                    if(listener != null){
                        listener.onDataChange();
                    }
                });
                // Tapping anywhere on the row acts as tapping its checkbox.
                childView.setOnClickListener(view -> ivCheckBox.performClick());
                childView.setVisibility(View.VISIBLE);
            }

            // Six or more tags means the view type was 6, so the view-more child sits at index 5
            // just after the five tag rows.
            if (tagCategory.getTags().size() >= maxFilterItemsPerRow + 1) {
                final View childView = llTagListHead.getChildAt(maxFilterItemsPerRow);
                childView.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onSelectMore(tagCategory);
                    }
                });
                childView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Returns true at the first tag whose entry in mSelectedIds is true. A null or empty tag
         * list gives false.
         */
        private boolean isHaveSelectedTag(TagCategory tagCategory) {
            boolean hasTag = false;
            if(tagCategory.getTags() != null && tagCategory.getTags().size() > 0){
                // check if any tag has been selected
                for(TagItem tagItem: tagCategory.getTags()){
                    if(mSelectedIds.get(tagItem.getId())) {
                        hasTag = true;
                        break;
                    }
                }
            }
            return hasTag;
        }
    }

    /**
     * Reuses the notification header layout and hides its mark-read label, showing only the
     * category title.
     */
    class SectionTitleViewHolder extends ViewHolder {
        TextView tvTitle;
        TextView tvMarkRead;
        SectionTitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTitle.setTextColor(SettingManager.getInstance().getTextColor());
            tvMarkRead = itemView.findViewById(R.id.tvMarkRead);
            tvMarkRead.setVisibility(View.GONE);
        }

        void bind(TagCategory section){
            tvTitle.setText(section.getTitle());
        }
    }

    /**
     * Shows one tag as an on/off toggle whose state lives in the adapter fields rather than in
     * mSelectedIds.
     */
    class FilterItemToggleViewHolder extends ViewHolder {
        TextView tvTitle;
        ToggleButton toggle;
        FilterItemToggleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.text);
            toggle = itemView.findViewById(R.id.toggle);
            tvTitle.setTextColor(SettingManager.getInstance().getTextColor());
        }

        void bind(TagItem tagItem){
            tvTitle.setText(tagItem.getTagName());
            // isExternalFacingChecked follows the bound tag state until the user toggles, and then
            // keeps the user's choice.
            if (!isExternalFacingToggled) {
                isExternalFacingChecked = tagItem.isSelected();
            }
            // Applies the adapter-level flag, so after a user toggle a rebind shows the user's
            // choice and not the tag's own isSelected.
            toggle.setChecked(isExternalFacingChecked);
            toggle.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                isExternalFacingToggled = true;
                isExternalFacingChecked = isChecked;
                if(listener != null){
                    listener.onDataChange();
                }
            });
        }
    }
}
