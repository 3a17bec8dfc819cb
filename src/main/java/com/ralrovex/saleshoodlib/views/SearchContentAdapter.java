/*
 * Shows search results as a scrollable list of cards and reports taps and the need for more
 * results to a listener set by the caller. The adapter owns its own copy of the results.
 * setSearchData replaces the whole list, addSearchData appends a page, and the remove and update
 * methods change single entries and notify only the affected rows. Binding a row goes through the
 * holder's initializeContent, which reads text colours from SettingManager. Binding the last row
 * asks the listener to load more, so new pages come back through addSearchData.
 */
package com.ralrovex.saleshoodlib.views;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.LayoutSearchContentItemBinding;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.Material;
import com.ralrovex.saleshoodlib.models.SearchContentItem;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchContentAdapter extends RecyclerView.Adapter<SearchContentAdapter.SearchResultItemViewHolder> {

    /**
     * The adapter's own list: setSearchData and addSearchData copy elements in with addAll, so
     * later changes to the caller's list do not reach the adapter.
     */
    private List<SearchContentItem> mContentItems = new ArrayList<>();
    private SearchContentListener mListener;

    class SearchResultItemViewHolder extends RecyclerView.ViewHolder {
        LayoutSearchContentItemBinding binder;

        SearchResultItemViewHolder(LayoutSearchContentItemBinding binder) {
            super(binder.getRoot());
            this.binder = binder;
        }

        /**
         * Views are recycled, so each branch below sets visibility both ways; otherwise a row
         * could keep a banner, rating or privacy label from the item it showed before.
         */
        void initializeContent(SearchContentItem item) {


            binder.tvTitle.setTextColor(getPrimaryTextColor());
            binder.tvTitle.setText(item.getName());

            binder.tvType.setTextColor(getSecondaryTextColor());
            // The label is the localized "type" prefix string joined directly to the item's type
            // title.
            binder.tvType.setText(itemView.getContext().getString(R.string.general_type_colon) + item.getTypeTitle());

            binder.doneBanner.setVisibility(item.isCompleted() ? View.VISIBLE : View.GONE);

            binder.tvDescription.setTextColor(getSecondaryTextColor());

            // A null or empty description hides the view, so it takes no space; other descriptions
            // are rendered as HTML.
            if (item.getDescription() != null && !item.getDescription().isEmpty()) {
                binder.tvDescription.setVisibility(View.VISIBLE);
                binder.tvDescription.setText(Utils.convertStringToHtml(item.getDescription()));
            } else {
                binder.tvDescription.setVisibility(View.GONE);
            }

            // Without clearing the drawable, a recycled row with no thumbnail URL would still show
            // the previous item's image.
            if (!TextUtils.isEmpty(item.getThumbnailUrl().getOriginal().getUrl())) {
                ImageLoader.with(itemView.getContext())
                        .load(item.getThumbnailUrl().getOriginal().getUrl())
                        .into(binder.ivThumbnail);
            } else {
                binder.ivThumbnail.setImageDrawable(null);
            }

            // Materials, material boxes, box folders and video files show a star rating and no
            // border; every other type gets the bordered background and no rating bar.
            if (item.isMaterial() || item.isMaterialBox() || item.isBoxFolder() || item.isVideoFile()) {
                binder.imageContainer.setBackground(null);
                binder.rbMaterial.setRating(item.getRatingStar());
                binder.rbMaterial.setVisibility(View.VISIBLE);
            } else {
                binder.imageContainer.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.deal_item_border));
                binder.rbMaterial.setVisibility(View.GONE);
            }

            // The click listener is replaced on each bind so it captures the current item;
            // mListener is read at click time, so a listener set after binding still receives
            // clicks.
            this.itemView.setOnClickListener(view -> {
                if (mListener != null)
                    mListener.onItemClick(item);
            });

            // The public/private row is shown only for learning paths, and exactly one of the two
            // labels is visible.
            if (item.isLearningPath()) {
                binder.llPrivacy.setVisibility(View.VISIBLE);
                if (item.isPublic()) {
                    binder.tvPublic.setVisibility(View.VISIBLE);
                    binder.tvPrivate.setVisibility(View.GONE);
                } else {
                    binder.tvPublic.setVisibility(View.GONE);
                    binder.tvPrivate.setVisibility(View.VISIBLE);
                }
            } else {
                binder.llPrivacy.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(SearchContentListener listener) {
        this.mListener = listener;
    }

    public interface SearchContentListener {
        void onLoadingMoreItem();

        void onItemClick(SearchContentItem item);
    }

    /**
     * Clears the list before copying the new results in; an empty list empties the list on screen.
     */
    public void setSearchData(List<SearchContentItem> datas) {
        this.mContentItems.clear();
        this.mContentItems.addAll(datas);

        notifyDataSetChanged();
    }

    /**
     * Inserted rows start at the old size: with 20 items and a page of 10, rows 20 to 29 are
     * announced as inserted.
     */
    public void addSearchData(List<SearchContentItem> datas) {
        int currentSize = mContentItems.size();
        mContentItems.addAll(datas);

        notifyItemRangeInserted(currentSize, datas.size());
    }

    /**
     * Searches linearly for the first item with the given id and removes only that one; if no id
     * matches, the loop ends at size and nothing changes.
     */
    public void removeDeletedItem(int deletedModuleID) {

        int i = 0;
        while (i < mContentItems.size() && mContentItems.get(i).getId() != deletedModuleID)
            i++;

        // Nothing to remove when the item is not in the list
        if (i < mContentItems.size()) {
            mContentItems.remove(i);
            notifyItemRemoved(i);
        }

    }

    @NonNull
    @Override
    public SearchResultItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutSearchContentItemBinding binder = LayoutSearchContentItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new SearchResultItemViewHolder(binder);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultItemViewHolder viewHolder, int position) {
        viewHolder.initializeContent(mContentItems.get(position));
        // Binding the last row is the paging trigger: each time it is bound, including on rebinds,
        // the listener is asked to load more.
        if (position == mContentItems.size() - 1) {
            if (mListener != null)
                mListener.onLoadingMoreItem();
        }
    }

    @Override
    public int getItemCount() {
        return mContentItems.size();
    }


    /**
     * Colours are read from SettingManager on every bind, so rows bound after a settings change
     * use the new colours.
     */
    private int getPrimaryTextColor() {
        return SettingManager.getInstance().getTextColor();
    }

    private int getSecondaryTextColor() {
        return SettingManager.getInstance().getSecondaryTextColor();
    }

    /**
     * Only plain materials match: the id must equal materialId and the item must be a material but
     * not a box folder or material box. The search stops at the first match.
     */
    public void updateMaterialName(int materialId, String newName) {
        for (int i = 0; i < mContentItems.size(); i++) {
            SearchContentItem contentItem = mContentItems.get(i);
            if (contentItem.getId() == materialId
                    && contentItem.isMaterial()
                    && !contentItem.isBoxFolder() && !contentItem.isMaterialBox()) {
                contentItem.setName(newName);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Copies completion, name and rating from the given Material into the first matching plain
     * material, then redraws only that row.
     */
    public void updateMaterial(int materialId, Material material) {
        for (int i = 0; i < mContentItems.size(); i++) {
            SearchContentItem contentItem = mContentItems.get(i);

            if (contentItem.getId() == materialId
                    && contentItem.isMaterial()
                    && !contentItem.isBoxFolder() && !contentItem.isMaterialBox()) {

                contentItem.setCompleted(material.isCompleted());
                contentItem.setName(material.getName());
                contentItem.setRating(material.getRating());
                notifyItemChanged(i);
                break;
            }
        }
    }
}
