/*
 * Feeds a RecyclerView from one mixed list whose first slot is always a placeholder, so position 0
 * shows the tag filter view and each supplied item sits one position later. getItemViewType picks
 * a row type from each object's class and flags, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder repeats those tests to cast the holder and pass it the item, the shared
 * listener and its position. The update and remove methods find an item by id in that list, change
 * or drop it, and notify only the affected position.
 */
package com.ralrovex.saleshoodlib.views.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.LayoutContentEventBinding;
import com.ralrovex.saleshoodlib.databinding.LayoutContentFileBinding;
import com.ralrovex.saleshoodlib.databinding.LayoutContentFolderBinding;
import com.ralrovex.saleshoodlib.databinding.LayoutHuddleCategoryItemBinding;
import com.ralrovex.saleshoodlib.models.Content;
import com.ralrovex.saleshoodlib.models.ContentFile;
import com.ralrovex.saleshoodlib.models.ContentFolder;
import com.ralrovex.saleshoodlib.models.HuddleCategory;
import com.ralrovex.saleshoodlib.models.Section;
import com.ralrovex.saleshoodlib.views.tagfilter.TagFilterHorizontalView;

import java.util.ArrayList;
import java.util.List;

public class LibraryContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes from getItemViewType that onCreateViewHolder switches on; a position matching no
     * test falls back to HEADER.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_HUDDLE = 1;
    private static final int ITEM_VIEW_TYPE_FILE = 2;
    private static final int ITEM_VIEW_TYPE_FOLDER = 3;
    private static final int ITEM_VIEW_TYPE_HUDDLE_CATEGORY = 4;
    private static final int ITEM_VIEW_TYPE_PITCH = 5;
    private static final int ITEM_VIEW_TYPE_PATH = 6;
    private static final int ITEM_VIEW_TYPE_FilterView = 7;

    /**
     * Index i here is exactly adapter position i, and index 0 is always the placeholder.
     */
    private List<Object> mContentList;
    private Context mContext;
    private OnContentSelectedListener mSelectedListener;
    /**
     * Shown as the position-0 row; onCreateViewHolder wraps this one instance instead of inflating
     * a layout.
     */
    private TagFilterHorizontalView tagFilterHorizontalView;

    public LibraryContentAdapter(Context context, TagFilterHorizontalView tagFilterHorizontalView, List<Object> contentList, OnContentSelectedListener selectedListener) {
        mContext = context;
        mContentList = setupFilterViewObject(contentList);
        mSelectedListener = selectedListener;
        this.tagFilterHorizontalView = tagFilterHorizontalView;
    }

    public void setData(List<Object> contentList) {
        mContentList = setupFilterViewObject(contentList);
        notifyDataSetChanged();
    }

    public void appendData(List<Object> contentList) {
        int oldSize = mContentList.size();
        mContentList = setupFilterViewObject(contentList);

        notifyItemRangeInserted(oldSize, mContentList.size() - oldSize);
    }

    /**
     * Builds a fresh ArrayList, so removals here never touch the caller's list, though the item
     * objects are shared and setter changes show through. Example: three items in give a four-item
     * list, and input index 2 lands at position 3.
     */
    private List<Object> setupFilterViewObject(List<Object> contentList){
        List<Object> preFinalList = new ArrayList<>();
        // Only fills slot 0; position 0 is tested before any type check, so it is never bound as a
        // category.
        HuddleCategory fakeCategory = new HuddleCategory(-1000,"Fake Huddle Category");
        preFinalList.add(fakeCategory);
        preFinalList.addAll(contentList);

        return preFinalList;
    }

    /**
     * Removes the first ContentFile with this id and notifies its position; with no match nothing
     * changes.
     */
    public void removeFileMaterial(int fileId){
        // Find the ContentFile with the given fileId
        int i = 0;
        for (i = 0; i < mContentList.size(); i++) {
            if (!isFile(i)) continue;

            ContentFile contentFile = (ContentFile) mContentList.get(i);
            if(contentFile.getId() == fileId){
                break;
            }
        }
        // i reaches the list size only when no file matched, e.g. a four-item list without the id
        // leaves i at 4.
        if (i >= mContentList.size()) {
            return;
        }
        mContentList.remove(i);
        notifyItemRemoved(i);
    }

    /**
     * Renames the first matching file in place; since list index equals adapter position, i goes
     * straight to notifyItemChanged. An unknown id is ignored.
     */
    public void updateFileMaterialName(int fileId, String newTitle){
        for (int i = 0; i < mContentList.size(); i++) {
            if (!isFile(i)) continue;

            ContentFile contentFile = (ContentFile) mContentList.get(i);
            if(contentFile.getId() == fileId){
                contentFile.setName(newTitle);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Sets both flags on the first matching file and redraws only that row.
     */
    public void updateFileMaterialCompletion(int fileId, boolean completed, boolean bookmarked) {
        for (int i = 0; i < mContentList.size(); i++) {
            if (!isFile(i)) continue;

            ContentFile contentFile = (ContentFile) mContentList.get(i);
            if (contentFile.getId() == fileId) {
                contentFile.setCompleted(completed);
                contentFile.setBookmarked(bookmarked);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void updateFileMaterialBookmark(int fileId, boolean bookmarked) {
        for (int i = 0; i < mContentList.size(); i++) {
            if (!isFile(i)) continue;

            ContentFile contentFile = (ContentFile) mContentList.get(i);
            if (contentFile.getId() == fileId) {
                contentFile.setBookmarked(bookmarked);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Only Content items flagged as huddles are searched, so a pitch or path sharing the id is
     * left alone.
     */
    public void updateHuddleBookmark(int huddleId, boolean bookmarked) {
        for (int i = 0; i < mContentList.size(); i++) {
            if (!isHuddle(i)) continue;

            Content content = (Content) mContentList.get(i);
            if (content.getId() == huddleId) {
                content.setBookmarked(bookmarked);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Same search as updateHuddleBookmark, limited to items flagged as paths.
     */
    public void updatePathBookmark(int pathId, boolean bookmarked) {
        for (int i = 0; i < mContentList.size(); i++) {
            if (!isPath(i)) continue;

            Content content = (Content) mContentList.get(i);
            if (content.getId() == pathId) {
                content.setBookmarked(bookmarked);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the placeholder, so it is one more than the number of items supplied.
        return mContentList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_VIEW_TYPE_FilterView){
            return new FilterItemViewHolder(tagFilterHorizontalView);

        }else if (viewType == ITEM_VIEW_TYPE_HUDDLE_CATEGORY) {
            LayoutHuddleCategoryItemBinding binding = LayoutHuddleCategoryItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
            return new ContentHuddleCategoryViewHolder(binding);

        } else if (viewType == ITEM_VIEW_TYPE_FOLDER) {
            LayoutContentFolderBinding binding = LayoutContentFolderBinding.inflate(LayoutInflater.from(mContext), parent, false);
            return new ContentFolderViewHolder(binding);
        } else if (viewType == ITEM_VIEW_TYPE_FILE) {
            LayoutContentFileBinding binding = LayoutContentFileBinding.inflate(LayoutInflater.from(mContext), parent, false);
            return new ContentFileViewHolder(binding);
        } else if (viewType == ITEM_VIEW_TYPE_HUDDLE) {
            // Huddle, pitch and path rows share the event layout and differ only in the holder
            // class that binds them.
            LayoutContentEventBinding binding = LayoutContentEventBinding.inflate(LayoutInflater.from(mContext), parent, false);
            return new ContentHuddleViewHolder(binding);
        } else if (viewType == ITEM_VIEW_TYPE_PITCH) {
            LayoutContentEventBinding binding = LayoutContentEventBinding.inflate(LayoutInflater.from(mContext), parent, false);
            return new ContentCertificationViewHolder(binding);
        }else if (viewType == ITEM_VIEW_TYPE_PATH) {
            LayoutContentEventBinding binding = LayoutContentEventBinding.inflate(LayoutInflater.from(mContext), parent, false);
            return new ContentPathViewHolder(binding);
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_content_header, parent, false);
        return new ContentHeaderViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the filter row whatever object sits there.
        if (position == 0) {
            return ITEM_VIEW_TYPE_FilterView;
        } else if (isHuddleCategory(position)) {
            return ITEM_VIEW_TYPE_HUDDLE_CATEGORY;
        } else if (isFolder(position)) {
            return ITEM_VIEW_TYPE_FOLDER;
        } else if (isFile(position)) {
            return ITEM_VIEW_TYPE_FILE;
        } else if (isHuddle(position)) {
            return ITEM_VIEW_TYPE_HUDDLE;
        }else if (isPitch(position)) {
            return ITEM_VIEW_TYPE_PITCH;
        }else if (isPath(position)) {
            return ITEM_VIEW_TYPE_PATH;
        }

        return ITEM_VIEW_TYPE_HEADER;
    }

    private boolean isHeader(int position) {
        Object obj = mContentList.get(position);
        return obj instanceof Section;
    }

    private boolean isFile(int position) {
        Object obj = mContentList.get(position);
        return obj instanceof ContentFile;
    }

    private boolean isHuddle(int position) {
        Object obj = mContentList.get(position);
        if (obj instanceof Content) {
            Content content = (Content) obj;
            return content.isHuddle();
        }

        return false;
    }

    private boolean isPitch(int position) {
        Object obj = mContentList.get(position);
        if (obj instanceof Content) {
            Content content = (Content) obj;
            return content.isPitch();
        }

        return false;
    }

    private boolean isPath(int position) {
        Object obj = mContentList.get(position);
        if (obj instanceof Content) {
            Content content = (Content) obj;
            return content.isPath();
        }

        return false;
    }

    /**
     * A folder flagged as a huddle category is caught by isHuddleCategory, which getItemViewType
     * checks first.
     */
    private boolean isFolder(int position) {
        Object obj = mContentList.get(position);
        if (obj instanceof ContentFolder) {
            ContentFolder folder = (ContentFolder) obj;
            return folder.isContent();
        }

        return false;
    }

    private boolean isHuddleCategory(int position) {
        Object obj = mContentList.get(position);
        if (obj instanceof ContentFolder) {
            ContentFolder folder = (ContentFolder) obj;
            return folder.isHuddleCategory();
        }

        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The filter row and header rows get no binding; every other branch casts the holder to
        // the class onCreateViewHolder made for the same test, so both methods must keep matching
        // conditions.
        if (position == 0) {

        } else if (isHuddleCategory(position)) {
            ((ContentHuddleCategoryViewHolder) holder).bindData((ContentFolder) mContentList.get(position), mSelectedListener, position);
        } else if (isHuddle(position)) {
            ((ContentHuddleViewHolder) holder).bindData((Content) mContentList.get(position), mSelectedListener, position);
        } else if (isPitch(position)) {
            ((ContentCertificationViewHolder) holder).bindData((Content) mContentList.get(position), mSelectedListener, position);
        } else if (isPath(position)) {
            ((ContentPathViewHolder) holder).bindData((Content) mContentList.get(position), mSelectedListener, position);
        } else if (isFolder(position)) {
            ((ContentFolderViewHolder) holder).bindData((ContentFolder) mContentList.get(position), mSelectedListener, position);
        } else if (isFile(position)) {
            ((ContentFileViewHolder) holder).bindData((ContentFile) mContentList.get(position), mSelectedListener, position);
        }
    }

    /**
     * Its item view is the shared filter view and no data is bound to it.
     */
    class FilterItemViewHolder extends RecyclerView.ViewHolder{

        public FilterItemViewHolder(TagFilterHorizontalView tagFilterHorizontalView) {
            super(tagFilterHorizontalView);
        }
    }

    /**
     * Row holders receive this in bindData along with their row's adapter position.
     */
    public interface OnContentSelectedListener {
        void onContentSelected(Content content);
        void onContentBookmarkClick(Content content, int position);
    }
}
