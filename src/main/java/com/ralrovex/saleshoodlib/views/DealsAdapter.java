/*
 * A RecyclerView adapter for a list of stories. Each row shows a name, type, thumbnail, title,
 * done banner and bookmark toggle. When the no-result flag is set, it reports a single row from
 * the empty layout instead. Row and bookmark taps go to the listener given at construction.
 * Progress for one uploading story is tracked: a progress call either updates the holder recorded
 * during binding in place, or finds the matching story in the list and asks RecyclerView to rebind
 * that row, which records the holder. The list is stored as given, so appendDeals also grows the
 * caller's list.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.GenericStory;
import com.ralrovex.saleshoodlib.models.GenericStoryUploading;
import com.ralrovex.saleshoodlib.utils.LocaleUtils;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.util.List;

public class DealsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GenericStory> mDeals;
    private static final int VIEW_TYPE_STORY = 1;

    private static final int VIEW_TYPE_EMPTY = 2;

    private OnDealItemClickListener mListener;

    /**
     * Set in bindData when the tracked upload is bound while still uploading; it is never cleared,
     * so it can point at a holder that was later recycled.
     */
    private DealViewHolder mCurrentUploadingDeal = null;
    /**
     * The one upload whose row gets in-place updates; once set, no code shown here replaces or
     * clears it.
     */
    private GenericStoryUploading mGenericStoryUploading = null;

    private static final int ONE_ELEMENT = 1;

    /**
     * When true, the list is not shown at all; see getItemCount.
     */
    private boolean isSearchNoResult = false;

    /**
     * Takes the fast path only when both a holder and a tracked upload exist and the event is for
     * that upload.
     */
    public void notifyUploadingProgressChange(GenericStoryUploading genericStoryUploading) {
        if ((mCurrentUploadingDeal != null) && (mGenericStoryUploading != null)
                && mGenericStoryUploading.isSame(genericStoryUploading)) {
            updateUploadingProgress(genericStoryUploading);
        } else {
            // Otherwise scans for the first list entry that is the same upload. It tracks this
            // upload only if none is tracked yet, then rebinds that row; a second, different
            // upload is still refreshed but never gets in-place updates.
            int count = mDeals.size();
            for (int i = 0; i < count; i++) {
                if ((mDeals.get(i) instanceof GenericStoryUploading)
                        && (((GenericStoryUploading) mDeals.get(i)).isSame(genericStoryUploading))) {
                    if (mGenericStoryUploading == null) {
                        mGenericStoryUploading = genericStoryUploading;
                    }
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * The recorded holder may since have been rebound to another story, so its tag, set in
     * bindData, must still be the same upload; if not, the update is dropped.
     */
    private void updateUploadingProgress(GenericStoryUploading genericStoryUploading) {
        if (mCurrentUploadingDeal.itemView.getTag() instanceof GenericStoryUploading
                && (((GenericStoryUploading) mCurrentUploadingDeal.itemView.getTag())
                .isSame(genericStoryUploading))) {
            mCurrentUploadingDeal.displayViewByStatus(genericStoryUploading);
        }
    }

    public interface OnDealItemClickListener {
        void onDealItemClickListener(GenericStory deal);

        void onDealBookmarkItemClickListener(GenericStory deal, int position);
    }

    public DealsAdapter(final List<GenericStory> deals, final OnDealItemClickListener listenerDeal) {
        mDeals = deals;
        mListener = listenerDeal;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == VIEW_TYPE_STORY) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.deal_item, parent, false);
            return new DealViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_no_results_item, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    /**
     * Only story rows need binding; the empty row's text is set once when its holder is created.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof DealViewHolder) {
            ((DealViewHolder) viewHolder).bindData(mDeals.get(position), position);
        }
    }

    /**
     * New rows are announced at the old size, e.g. 10 existing plus 5 new gives positions 10 to
     * 14; an empty list announces zero rows.
     */
    public void appendDeals(final List<GenericStory> newDeals) {
        int start = mDeals.size();
        mDeals.addAll(newDeals);
        notifyItemRangeInserted(start, newDeals.size());
    }

    @Override
    public int getItemCount() {
        // With the flag set, the count is 1 whatever the list holds, and that row is the empty
        // layout.
        return isSearchNoResult ? ONE_ELEMENT : mDeals.size();
    }

    /**
     * Every position gets the same type, chosen by the flag alone. setSearchNoResult calls no
     * notify method, so the caller has to refresh the list after changing it.
     */
    @Override
    public int getItemViewType(final int position) {
        return isSearchNoResult ? VIEW_TYPE_EMPTY : VIEW_TYPE_STORY;
    }

    class DealViewHolder extends RecyclerView.ViewHolder {

        Context context;
        TextView txtName;
        TextView tvDealTitle;
        ImageView imgAvatar;
        View doneBanner;
        TextView txtType;
        FrameLayout flExclamationView;
        ImageView ivBookmark;

        DealViewHolder(final View itemView) {
            super(itemView);
            context = itemView.getContext();
            txtName = itemView.findViewById(R.id.txtName);
            tvDealTitle = itemView.findViewById(R.id.tvDealTitle);
            imgAvatar = itemView.findViewById(R.id.imgAvatar);
            doneBanner = itemView.findViewById(R.id.doneBanner);
            txtType = itemView.findViewById(R.id.txtType);
            flExclamationView = itemView.findViewById(R.id.flExclamationView);
            ivBookmark = itemView.findViewById(R.id.iv_bookmark);
        }

        /**
         * The index captured by the bookmark handler is the position at bind time, and it goes
         * back to the listener as is.
         */
        void bindData(final GenericStory genericStory, final int index) {
            txtName.setText(genericStory.getName());
            txtType.setText(LocaleUtils.INSTANCE
                    .textsForStoryType(itemView.getContext(), genericStory.getType()));
            String thumbnailUrlInString = genericStory.getThumbnailUrlInString();
            if (TextUtils.isEmpty(thumbnailUrlInString)) {
                imgAvatar.setImageDrawable(null);
            } else {
                ImageLoader.with(itemView.getContext())
                        .load(thumbnailUrlInString)
                        .placeholder(R.drawable.ic_default_logo_gray)
                        .into(imgAvatar);
            }
            itemView.setOnClickListener(v -> mListener.onDealItemClickListener(genericStory));
            itemView.setTag(genericStory);
            // Only the tracked upload that is still in progress becomes the row for in-place
            // updates. Every row, that one too, sets its done banner and bookmark, so a recycled
            // holder does not keep an earlier story's.
            if (genericStory instanceof GenericStoryUploading
                    && (mGenericStoryUploading != null)
                    && mGenericStoryUploading.isSame((GenericStoryUploading) genericStory)
                    && ((GenericStoryUploading) genericStory).getVideoUploadInfo().isUploading()) {
                displayViewByStatus(genericStory);
                mCurrentUploadingDeal = this;
            } else {
                displayViewByStatus(genericStory);
            }
            doneBanner.setVisibility(
                    genericStory.isCompleted() ? View.VISIBLE : View.GONE
            );
            // Reset on every bind because a tap turns clickability off, and only a later bind
            // turns it on again.
            ivBookmark.setClickable(true);
            ivBookmark.setSelected(genericStory.isBookmarked());
            ivBookmark.setOnClickListener(v -> {
                ivBookmark.setClickable(false);
                mListener.onDealBookmarkItemClickListener(genericStory, index);
            });
        }

        void displayUploadErrorView(GenericStory genericStory) {
            flExclamationView.setVisibility(View.VISIBLE);
            tvDealTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.red));
            tvDealTitle.setText(genericStory.getTitleText(context));
        }

        void displayNormalView(GenericStory genericStory) {
            flExclamationView.setVisibility(View.GONE);
            tvDealTitle.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
            tvDealTitle.setText(genericStory.getTitleText(context));
        }

        /**
         * An error title shows the exclamation view and red text; otherwise the view is hidden and
         * the text uses the secondary color from settings.
         */
        void displayViewByStatus(GenericStory genericStory) {
            if (genericStory.isErrorTitle()) {
                displayUploadErrorView(genericStory);
            } else {
                displayNormalView(genericStory);
            }
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(final View itemView) {
            super(itemView);
            TextView tv = itemView.findViewById(R.id.tvSearchNoResult);
            tv.setTextColor(SettingManager.getInstance().getTextColor());
        }
    }

    /**
     * Checks the backing list, not getItemCount, so the no-result flag has no effect here.
     */
    public boolean isEmptyData() {
        return mDeals.isEmpty();
    }

    public void setSearchNoResult(boolean searchNoResult) {
        this.isSearchNoResult = searchNoResult;
    }
}
