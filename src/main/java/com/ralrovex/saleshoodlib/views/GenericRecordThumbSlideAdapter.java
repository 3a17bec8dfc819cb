/*
 * Shows a horizontal strip of slide thumbnails, each a square as wide as the given slide width.
 * Under each thumbnail is an order label such as "2/5", tinted green for the selected slide and
 * gray for the others. Selection is kept as an index. setSelectedThumbnailSlide moves the index
 * and refreshes the old and new rows. Binding the selected row records its uri, which
 * getCurrentSelectedSlide returns. Taps on a thumbnail are only reported to the listener with that
 * uri and position; the listener decides whether to call setSelectedThumbnailSlide.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.shcomponents.utils.SHSize;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;
import com.ralrovex.shcomponents.utils.imageloader.ScaleType;

import java.util.List;

public class GenericRecordThumbSlideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Uri> uris;
    private HThumbWithNumberListener listener;

    /**
     * Taken from the first uri when the list is non-empty. Otherwise it starts at zero size and is
     * filled from the first bound uri.
     */
    private SHSize thumbSize;
    /**
     * Set only when the row at currentSelectedPosition is bound. Until that row is redrawn, it
     * keeps the previous uri, or null.
     */
    private Uri mCurrentUri;
    private int currentSelectedPosition = 0;
    private float mWidthSlide;

    public GenericRecordThumbSlideAdapter(HThumbWithNumberListener listener, List<Uri> uris, float widthSlide) {
        this.listener = listener;
        this.mWidthSlide = widthSlide;
        this.uris = uris;
        // The list must be non-null here because its size is read directly.
        if (uris.size() > 0) {
            this.thumbSize = Utils.getBitmapSizeWithUri(uris.get(0));
        } else {
            this.thumbSize = new SHSize(0, 0);
        }
    }

    public Uri getCurrentSelectedSlide() {
        return mCurrentUri;
    }

    public List<Uri> getCurrentSlide() {
        return uris;
    }

    public void setData(List<Uri> uris) {
        this.uris = uris;
        notifyDataSetChanged();
    }

    public void setSelectedThumbnailSlide(int position) {
        int oldPosition = currentSelectedPosition;
        currentSelectedPosition = position;
        // The old row is refreshed only if its index is still inside the list. Example: old index
        // 4 with a list now of 3 skips it and refreshes only the new row.
        if (oldPosition < uris.size())
            notifyItemChanged(oldPosition);
        notifyItemChanged(position);
    }

    private @Nullable
    Uri getItemByPos(int position) {
        // Returns null for an empty list. Otherwise the position must be inside the list.
        if (uris.isEmpty()) {
            return null;
        }

        return uris.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recorder_generic_edit_slide_item, parent, false);
        return new ThumbSlideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThumbSlideViewHolder thumbSliderVh = (ThumbSlideViewHolder) holder;
        thumbSliderVh.initializeContent(getItemByPos(position), position);
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    class ThumbSlideViewHolder extends ViewHolder {
        ImageView ivThumb;
        TextView tvOrder;

        ThumbSlideViewHolder(@NonNull View view) {
            super(view);
            ivThumb = view.findViewById(R.id.iv_slide);
            tvOrder = view.findViewById(R.id.tv_order);
        }

        void initializeContent(Uri uri, int pos) {
            // Initialize thumb size
            if (thumbSize.isZeroSize()) {
                thumbSize = Utils.getBitmapSizeWithUri(uri);
            }

            // Square thumb sized to the slide width
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivThumb.getLayoutParams();
            layoutParams.height = (int) mWidthSlide;
            layoutParams.width = (int) mWidthSlide;
            ivThumb.setLayoutParams(layoutParams);
            ivThumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // Order label spans the slide width with a sixth of its height
            layoutParams = (RelativeLayout.LayoutParams) tvOrder.getLayoutParams();
            // Example: a slide width of 120 gives a label 120 wide and 20 high.
            layoutParams.height =  (int) (mWidthSlide * 1f / 6);
            layoutParams.width =  (int) mWidthSlide;
            tvOrder.setLayoutParams(layoutParams);

            if (currentSelectedPosition == pos) {
                mCurrentUri = uri;
                tvOrder.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.light_green1));
            } else {
                tvOrder.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.gray));
            }
            // The label is one-based over the full count. Example: position 0 of 4 shows "1/4".
            tvOrder.setText((pos + 1) + "/" + uris.size());
            ImageLoader.with(itemView.getContext()).load(uri).setScaleType(ScaleType.CENTER_INSIDE).into(ivThumb);

            // The uri and position are captured at bind time. The listener gets them as they were
            // when the row was last bound.
            itemView.setOnClickListener(view -> {
                if (listener != null)
                    listener.onSelectItem(uri, pos);
            });
        }
    }

    public interface HThumbWithNumberListener {
        void onSelectItem(Uri uri, int position);
    }

    /**
     * Collects the listener, list and slide width. The width defaults to 0, and build needs a
     * non-null list set through setList, because the constructor reads its size.
     */
    public static final class Builder {
        private Context context;
        private List<Uri> list;
        private HThumbWithNumberListener listener;
        /**
         * Passed as the square thumbnail's side and the order label's width, and cast to int when
         * applied to the layout.
         */
        private float mWidthSlide;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setList(List<Uri> list) {
            this.list = list;
            return this;
        }

        public Builder setSlideWidth(float widthSlide) {
            mWidthSlide = widthSlide;
            return this;
        }

        public Builder setListener(HThumbWithNumberListener listener) {
            this.listener = listener;
            return this;
        }

        public GenericRecordThumbSlideAdapter build() {
            return new GenericRecordThumbSlideAdapter(listener, list, mWidthSlide);
        }
    }

}
