/*
 * Adapts a list of slides to thumbnail cells followed by one extra add-slide cell, and supports
 * drag reordering and deletion through the ItemTouchHelperAdapter callbacks. The last adapter
 * position is always the add cell, so positions 0 to size-1 map straight to list indices. Each
 * thumbnail shows its order as n/total and loads its image from the slide's path inside
 * folderPath. Its delete button asks for confirmation unless a saved preference says to skip
 * asking. Builder picks the constructor depending on whether an add-slide listener is given.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.LayoutRecorderGenericSlideItemBinding;
import com.ralrovex.saleshoodlib.databinding.LayoutRecorderGenericSlideManagementAddSlideItemBinding;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.GenericModuleSlide;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.views.custom.ItemTouchHelperAdapter;
import com.ralrovex.saleshoodlib.views.custom.ItemTouchHelperViewHolder;
import com.ralrovex.shcomponents.utils.SHSize;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;
import com.ralrovex.shcomponents.utils.imageloader.ScaleType;

import java.util.List;

public class GenericThumbSlideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Both view holders set their height to this value plus the small_x_space dimension.
     */
    private float mWidthSlide;
    /**
     * Kept by reference, so moves and removals change the list that was passed in and the one
     * returned by getLstGenericRecord.
     */
    private List<GenericModuleSlide> lstGenericRecord;
    private Context mContext;
    private GridSlideTouchListener gridSlideTouchListener;
    private String folderPath;
    /**
     * Pixel size of the first slide's image, read in the constructor. It stays zero-sized for an
     * empty list until a thumbnail is bound.
     */
    private SHSize thumbSize;
    private static final int ADD_SLIDE_TYPE = 0;
    private static final int NORMAL_SLIDE_TYPE = 1;

    public interface GridSlideTouchListener {
        void onButtonAddSlideClicked();
    }


    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A drop onto the last position is ignored, so the add cell can never be displaced from
        // the end.
        if (toPosition == getItemCount() - 1) {
            return;
        }
        // Removing and then inserting shifts the slides in between: moving 0 to 2 in [A, B, C]
        // gives [B, C, A].
        GenericModuleSlide prev = lstGenericRecord.get(fromPosition);
        lstGenericRecord.remove(fromPosition);
        lstGenericRecord.add(toPosition, prev);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void removeSlide(int position) {
        lstGenericRecord.remove(position);
        // The full refresh after the removal rebinds every cell, so the n/total labels and the
        // positions captured by each delete button follow the new indices.
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public void onItemDismiss(int position) {
        // Only the removed cell is announced here, and this call does not rebind the cells after
        // it.
        lstGenericRecord.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The list must be non-null because its size is read at once. For a non-empty list, the first
     * slide's image size is read through Utils.
     */
    public GenericThumbSlideAdapter(List<GenericModuleSlide> listGenericRecord, float mWidthSlide, Context mContext, String folderPath) {
        this.mWidthSlide = mWidthSlide;
        this.lstGenericRecord = listGenericRecord;
        this.mContext = mContext;
        this.folderPath = folderPath;


        if (listGenericRecord.size() > 0) {
            thumbSize = Utils.getBitmapSizeWithUri(listGenericRecord.get(0).getSlideUriInFolderPath(folderPath));
        } else {
            thumbSize = new SHSize(0,0);
        }

    }

    /**
     * Same as the other constructor, but it also keeps the listener that the add cell calls.
     */
    public GenericThumbSlideAdapter(GridSlideTouchListener gridListener, List<GenericModuleSlide> listGenericRecord,
                                    float mWidthSlide, Context mContext, String folderPath) {
        this.gridSlideTouchListener = gridListener;
        this.mWidthSlide = mWidthSlide;
        this.folderPath = folderPath;
        this.lstGenericRecord = listGenericRecord;
        this.mContext = mContext;

        if (listGenericRecord.size() > 0) {
            thumbSize = Utils.getBitmapSizeWithUri(listGenericRecord.get(0).getSlideUriInFolderPath(folderPath));
        } else {
            thumbSize = new SHSize(0,0);
        }
    }


    public List<GenericModuleSlide> getLstGenericRecord() {
        return lstGenericRecord;
    }

    /**
     * Returns null for positions at or past the end of the list, which is where the add cell sits.
     */
    private GenericModuleSlide getSlideByPosition(int position) {
        if (!lstGenericRecord.isEmpty() && position < lstGenericRecord.size()) {
            return lstGenericRecord.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        if (viewType == NORMAL_SLIDE_TYPE) {
            LayoutRecorderGenericSlideItemBinding normalSlideItemBinding = LayoutRecorderGenericSlideItemBinding
                    .inflate(mInflater, parent, false);
            return new ThumbSlideViewHolder(normalSlideItemBinding);
        } else {
            LayoutRecorderGenericSlideManagementAddSlideItemBinding addSlideItemBinding = LayoutRecorderGenericSlideManagementAddSlideItemBinding
                    .inflate(mInflater, parent, false);
            return new AddSlideViewHolder(addSlideItemBinding);
        }


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only thumbnail holders are bound, and they occupy positions inside the list, so
        // getSlideByPosition is not asked for the add cell's position here.
        if (holder instanceof ThumbSlideViewHolder) {
            GenericModuleSlide thumbSlideViewModel = getSlideByPosition(position);
            ((ThumbSlideViewHolder) holder).initializeContent(thumbSlideViewModel, position);
        }

    }

    @Override
    public int getItemCount() {
        // Adds one item for the add cell: three slides give four items, with positions 0 to 2 for
        // slides and 3 for the add cell.
        return lstGenericRecord.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? ADD_SLIDE_TYPE : NORMAL_SLIDE_TYPE;
    }

    class ThumbSlideViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        LayoutRecorderGenericSlideItemBinding itemBinding;

        /**
         * Row height is fixed when the holder is created: a slide width of 200 and a small_x_space
         * of 8 pixels give a 208-pixel cell.
         */
        public ThumbSlideViewHolder(LayoutRecorderGenericSlideItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
            ViewGroup.LayoutParams layoutParams = this.itemBinding.getRoot().getLayoutParams();
            int padding = (int) mContext.getResources().getDimension(R.dimen.small_x_space);
            layoutParams.height = (int) (mWidthSlide + padding);
            this.itemBinding.getRoot().setLayoutParams(layoutParams);
        }

        public void initializeContent(GenericModuleSlide thumbSlideViewModel, int position) {

            // Fills the size in from the first slide bound, when the adapter was created with an
            // empty list.
            if(thumbSize.isZeroSize()){
                thumbSize = Utils.getBitmapSizeWithUri(thumbSlideViewModel.getSlideUriInFolderPath(folderPath));
            }

            itemBinding.tvOrder.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gray_round_corners_rectangle));
            // Position 0 in a list of three reads 1/3.
            itemBinding.tvOrder.setText((position + 1) + "/" + getLstGenericRecord().size());
            ImageLoader.with(itemView.getContext())
                    .load(thumbSlideViewModel.getSlideUriInFolderPath(folderPath))
                    .setScaleType(ScaleType.CENTER_INSIDE)
                    .into(itemBinding.ivSlide);


            // The lambda captures the position from bind time, so the cell must be rebound after
            // list changes for the correct slide to be removed.
            itemBinding.imgDelete.setOnClickListener(v -> {
                // Once this preference is true, deletes happen at once without asking.
                if (AppManager.getInstance().getAppPreference().getBoolean("STATE_DO_NOT_ASK_AGAIN_CHECKBOX", false)) {
                    removeSlide(position);
                } else {
                    LayoutFactory.showConfirmDialogWithCustomTitleAndCheckbox(mContext,
                            mContext.getString(R.string.general_confirmation),
                            mContext.getString(R.string.story_question_delete_slide),
                            mContext.getString(R.string.general_no),
                            mContext.getString(R.string.general_yes),
                            (dialog, which) -> removeSlide(position),
                            (dialog, which) -> {
                            },
                            (compoundButton, checked) -> {
                                // Saved as soon as the box is toggled, whether Yes or No is
                                // pressed afterwards.
                                AppManager.getInstance().getAppPreference().saveBoolean("STATE_DO_NOT_ASK_AGAIN_CHECKBOX", checked);
                            });

                }

            });

            itemBinding.rlContainerSlide.setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {
            // Refreshes every cell after a drag ends, because onItemMove only announces the move
            // and leaves the order labels of the shifted cells as they were.
            GenericThumbSlideAdapter.this.notifyDataSetChanged();
        }
    }

    class AddSlideViewHolder extends RecyclerView.ViewHolder {

        public AddSlideViewHolder(LayoutRecorderGenericSlideManagementAddSlideItemBinding addSlideItemBinding) {
            super(addSlideItemBinding.getRoot());

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            int padding = (int) mContext.getResources().getDimension(R.dimen.small_x_space);

            layoutParams.height = (int) (mWidthSlide + padding);
            itemView.setLayoutParams(layoutParams);

            // Does nothing when the adapter was built without a grid listener.
            itemView.setOnClickListener(v -> {
                if (gridSlideTouchListener != null) {
                    gridSlideTouchListener.onButtonAddSlideClicked();
                }
            });
        }
    }

    public static final class Builder {
        private List<GenericModuleSlide> list;
        private float mWidthSlide;
        private GridSlideTouchListener gridSlideTouchListener;
        private String folderPath;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setList(List<GenericModuleSlide> list) {
            this.list = list;
            return this;
        }

        public Builder setWidthSlide(float mWidthSlide) {
            this.mWidthSlide = mWidthSlide;

            return this;
        }

        public Builder setRecordSlideFolderPath(String recordSlideFolderPath) {
            this.folderPath = recordSlideFolderPath;

            return this;
        }

        public Builder setGridListener(GridSlideTouchListener listener) {
            this.gridSlideTouchListener = listener;
            return this;
        }

        /**
         * A set grid listener selects the listener-aware constructor; otherwise the add cell has
         * no click action. setList must be called with a non-null list first, since both
         * constructors read its size.
         */
        public GenericThumbSlideAdapter build() {
            if (gridSlideTouchListener != null) {
                return new GenericThumbSlideAdapter(gridSlideTouchListener, list, mWidthSlide, context, folderPath);
            } else {
                return new GenericThumbSlideAdapter(list, mWidthSlide, context, folderPath);
            }
        }


    }


}
