/*
 * Lists huddle categories in a RecyclerView and puts a caller-supplied tag filter view in the
 * first row. The constructor and setData both build a new list with a placeholder category, whose
 * id is filterViewId, in front. getItemViewType tells that row apart by its id. Category rows show
 * name, thumbnail, item count and bookmark state, and pass row and bookmark clicks to the
 * listener.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.HuddleCategory;
import com.ralrovex.saleshoodlib.utils.BrandUtil;
import com.ralrovex.saleshoodlib.views.tagfilter.TagFilterHorizontalView;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HuddleCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HuddleCategory> categories;
    private OnHuddleCategoryItemClickListener mListener;
    private TagFilterHorizontalView tagFilterHorizontalView;
    private Context mContext;

    public interface OnHuddleCategoryItemClickListener {
        public void onHuddleCategoryItemClick(HuddleCategory category);

        public void onHuddleCategoryItemBookmarkClick(HuddleCategory category);
    }

    /**
     * Marker id for the placeholder row: any category with this id is shown as the filter row.
     * Field initializers run before the constructor body, so setupFilterViewObject already sees
     * this value.
     */
    private int filterViewId = -1000;

    public HuddleCategoriesAdapter(Context mContext, TagFilterHorizontalView tagFilterHorizontalView, List<HuddleCategory> categories, OnHuddleCategoryItemClickListener listener) {
        this.mListener = listener;
        // Works before tagFilterHorizontalView and mContext are assigned, because
        // setupFilterViewObject reads only filterViewId.
        this.categories = setupFilterViewObject(categories);
        this.tagFilterHorizontalView = tagFilterHorizontalView;
        this.mContext = mContext;
    }

    @Override
    public int getItemViewType(int position) {
        return categories.get(position).getId() == filterViewId ? ViewType.FilterViewType
                : ViewType.CategoryViewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ViewType.CategoryViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_huddle_category_item, parent, false);
            return new CategoryItemViewHolder(v);
        } else if (viewType == ViewType.FilterViewType) {
            // Every filter holder wraps the same TagFilterHorizontalView instance passed to the
            // constructor instead of inflating a new view.
            return new FilterItemViewHolder(tagFilterHorizontalView);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The filter row is not bound here, and category rows read from the list that includes the
        // placeholder, so position and list index match.
        if (holder instanceof CategoryItemViewHolder) {
            ((CategoryItemViewHolder) holder).bind(categories.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Counts the placeholder too: five categories give six items.
        return categories.size();
    }

    public void setData(List<HuddleCategory> data) {
        // Rebuilds the list with the placeholder again, so the filter row stays first after every
        // update.
        this.categories = setupFilterViewObject(data);
        notifyDataSetChanged();
    }

    /**
     * Returns a new ArrayList, so the given list is not modified. The placeholder sits at index 0,
     * which moves each category down one position.
     */
    private List<HuddleCategory> setupFilterViewObject(List<HuddleCategory> categories) {
        HuddleCategory fakeCategory = new HuddleCategory(filterViewId, "Fake Huddle Category");
        ArrayList<HuddleCategory> newList = new ArrayList<>();
        newList.add(fakeCategory);
        newList.addAll(categories);
        return newList;
    }

    class CategoryItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumbnail;
        ImageView ivBookmark;
        TextView tvCategoryName;
        TextView tvTotalHuddles;

        public CategoryItemViewHolder(View v) {
            super(v);
            this.ivThumbnail = (ImageView) v.findViewById(R.id.ivThumbnail);
            this.ivBookmark = (ImageView) v.findViewById(R.id.ivBookmark);
            this.tvCategoryName = (TextView) v.findViewById(R.id.tvName);
            this.tvTotalHuddles = (TextView) v.findViewById(R.id.tvTotal);
            // Text colours and the stroke come from SettingManager and BrandUtil once, when the
            // holder is created, not on each bind.
            setupCategoryViewForBranding();
        }

        private void setupCategoryViewForBranding() {
            tvCategoryName.setTextColor(SettingManager.getInstance().getTextColor());
            tvTotalHuddles.setTextColor(SettingManager.getInstance().getPrimaryColor());

            BrandUtil.setStroke(this.tvTotalHuddles, 1);
        }

        public void bind(HuddleCategory item) {
            tvCategoryName.setText(item.getName() + "\n");
            String thumbnailUrl = item.getThumbnailUrlInString();
            // A null or empty URL shows the default logo directly instead of starting a load.
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                ImageLoader.with(mContext)
                        .load(thumbnailUrl)
                        .placeholder(R.drawable.ic_default_logo_white)
                        .into(ivThumbnail);
            } else {
                ivThumbnail.setImageResource(R.drawable.ic_default_logo_white);
            }
            ivBookmark.setClickable(true);
            // Selected state follows the model's bookmark flag and is set again on every bind,
            // because holders are reused for other categories.
            ivBookmark.setSelected(item.isBookmarked());
            // mListener is called without a null check, so a listener must be passed to the
            // constructor before any row is clicked.
            ivBookmark.setOnClickListener(v -> {
                mListener.onHuddleCategoryItemBookmarkClick(item);
            });
            tvTotalHuddles.setText(String.valueOf(item.getNumberOfItems()));
            itemView.setOnClickListener(v -> {
                mListener.onHuddleCategoryItemClick(item);
            });
        }
    }

    class FilterItemViewHolder extends RecyclerView.ViewHolder {
        public FilterItemViewHolder(TagFilterHorizontalView item) {
            super(item);
        }
    }

    private interface ViewType {
        int FilterViewType = 1;
        int CategoryViewType = 2;
    }
}
