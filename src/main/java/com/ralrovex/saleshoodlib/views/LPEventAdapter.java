/*
 * Shows a list of SHCalendar events in a RecyclerView, one card per event. The list and a progress
 * flag are replaced together through setData, which redraws every row. Each bind resets the reused
 * card, then fills the thumbnail, labels, type-specific metadata and progress section from that
 * row's calendar. Branding text colors are applied once per view holder, when it is created, from
 * SettingManager. Row taps are forwarded to an LPItemListener, which is passed to the constructor
 * or replaced later through setListener.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.heapanalytics.android.internal.HeapInternal;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.LayoutItemLpEventBinding;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.SHCalendar;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.util.List;

/**
 * Handle showing list of huddle & quiz with certification data
 */
public class LPEventAdapter extends RecyclerView.Adapter<LPEventAdapter.LPEventItemViewHolder> {
    /**
     * Used for string and drawable lookups while binding rows.
     */
    private Context mContext;
    /**
     * The click lambda reads this field at tap time, so a listener set later through setListener
     * also applies to rows that are already bound.
     */
    private LPItemListener mListener;
    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly, so it must not be
     * null.
     */
    private List<SHCalendar> calendars;
    /**
     * Stays false until setData is called, so rows built from the constructor's list show the
     * progress section.
     */
    private boolean shouldShowProgress;

    public LPEventAdapter(List<SHCalendar> calendars, Context context, LPItemListener listener) {
        this.calendars = calendars;
        this.mContext = context;
        this.mListener = listener;
    }

    public void setListener(LPItemListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces both the list and the flag, then calls notifyDataSetChanged, so every visible row
     * is rebound with the new flag; no per-item diffing is done.
     */
    public void setData(List<SHCalendar> calendars, boolean shouldShowProgress) {
        this.calendars = calendars;
        this.shouldShowProgress = shouldShowProgress;
        notifyDataSetChanged();
    }

    @Override
    public LPEventItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // inflates the cell layout from xml when needed
        // attachToRoot is false because RecyclerView attaches the item view itself.
        LayoutItemLpEventBinding binding = LayoutItemLpEventBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new LPEventItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(LPEventItemViewHolder holder, int position) { // binds the data to the views in each cell
        // The position indexes straight into calendars, which is valid while the list matches what
        // getItemCount last reported.
        holder.initializeContent(calendars.get(position));
    }

    @Override
    public int getItemCount() { // total number of cells
        return calendars.size();
    }

    /**
     * stores and recycles views as they are scrolled off screen
     */
    class LPEventItemViewHolder extends RecyclerView.ViewHolder {
        LayoutItemLpEventBinding binding;

        LPEventItemViewHolder(LayoutItemLpEventBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Branding colors are set only here, so a later color change in SettingManager reaches
            // only holders created afterwards.
            setupLPForBranding();
        }

        void initializeContent(SHCalendar calendar) {
            // Runs on every bind, ahead of the isHuddleType and isCertificationType checks further
            // down.
            calendar.convertTypeFromString2Int();

            // Holders are reused, so the metadata and certification views start hidden and only
            // the type-specific initializers show them again.
            resetView();

            //check if the event has image or xml
            if (calendar.isArtworkWithImage()) {
                binding.vThumbnail.ivThumbnail.setVisibility(View.VISIBLE);
                binding.vThumbnail.tvArtworkXml.setVisibility(View.GONE);
                // The image loads asynchronously into the thumbnail view.
                ImageLoader.with(itemView.getContext())
                        .load(calendar.getThumbnailUrlInString())
                        .into(binding.vThumbnail.ivThumbnail);
            } else {
                binding.vThumbnail.ivThumbnail.setVisibility(View.VISIBLE);
                // Clearing the drawable keeps a recycled card from showing the previous event's
                // image.
                binding.vThumbnail.ivThumbnail.setImageDrawable(null);
                binding.vThumbnail.tvArtworkXml.setVisibility(View.GONE);
            }

            // This is checked separately from the image case, so when the artwork flag is set the
            // text artwork and the image view are both visible.
            if (calendar.isArtworkWithXml()) {
                binding.vThumbnail.ivThumbnail.setVisibility(View.VISIBLE);
                binding.vThumbnail.tvArtworkXml.setVisibility(View.VISIBLE);
                binding.vThumbnail.tvArtworkXml.setText(calendar.getArtworkText());
                binding.vThumbnail.tvArtworkXml.setBackgroundColor(calendar.getArtworkBgColor());
                binding.vThumbnail.tvArtworkXml.setTextColor(calendar.getArtworkTextColor());
            }

            binding.tvName.setText(calendar.getName());

            //shows that it has pre-requisite event
            binding.ctnHasPreRequisite.setVisibility(calendar.hasPrerequisiteEvent() ? View.VISIBLE : View.GONE);

            // show optional or prerequisite data
            binding.ctnOptionalOrPrereq.setVisibility(View.GONE);
            // Optional takes precedence: an event that is both optional and a prerequisite shows
            // only the optional label. The GONE set just above hides the label on reused cards
            // when neither flag is set.
            if (calendar.isOptional()) {
                binding.ctnOptionalOrPrereq.setVisibility(View.VISIBLE);
                binding.ivOptionalOrPrereqEvent.setImageResource(R.drawable.ic_optional_module);
                binding.tvOptionalOrPrereqEvent.setText(mContext.getString(R.string.huddle_optional_event));
            } else if (calendar.isPrerequisiteEvent()) {
                binding.ctnOptionalOrPrereq.setVisibility(View.VISIBLE);
                binding.ivOptionalOrPrereqEvent.setImageResource(R.drawable.ic_prerequisite_event);
                binding.tvOptionalOrPrereqEvent.setText(mContext.getString(R.string.huddle_prerequisite_event));
            }

            binding.vThumbnail.viewedStateId.setVisibility(calendar.shouldShowViewIndicator() ? View.VISIBLE : View.GONE);

            // Events of neither type keep tvMetadata and tvCertificationWord hidden from
            // resetView.
            if (calendar.isHuddleType()) {
                initializeHuddleView(calendar);
            } else if (calendar.isCertificationType()) {
                initializeCertificationView(calendar);
            }

            // The lambda captures this bind's calendar and is reassigned on every bind, so a
            // recycled row reports its current event.
            itemView.setOnClickListener(view -> {
                // Taps are ignored when canAccessEventDetail is false.
                if (mListener != null & calendar.canAccessEventDetail()) mListener.onItemClick(calendar);
            });

            // show border behind logo if image isn't material file
            if (calendar.isMaterialFile()) {
                binding.vThumbnail.ivThumbnail.setBackground(null);
            } else {
                binding.vThumbnail.ivThumbnail.setBackground(mContext.getResources().getDrawable(R.drawable.deal_item_border));
            }

            //progress section is hidden when shouldShowProgress is set
            if (shouldShowProgress) {
                binding.viewLpEventProgress.setVisibility(View.GONE);
            } else {
                binding.viewLpEventProgress.setVisibility(View.VISIBLE);
                // A completed event shows a green ring at the completed value and a check icon
                // instead of the percentage text.
                if (calendar.isCompleted()) {
                    binding.lpEventProgressBar.setProgress(Constant.HUDDLE_PROGRESS_COMPLETED);
                    binding.lpEventProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.circle_progress_learning_path_green));
                    binding.tvLpEventProgressValue.setVisibility(View.GONE);
                    binding.imgCheckCompleted.setVisibility(View.VISIBLE);
                } else {
                    binding.lpEventProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.circle_progress_learning_path));
                    binding.tvLpEventProgressValue.setVisibility(View.VISIBLE);
                    binding.imgCheckCompleted.setVisibility(View.GONE);
                    // The text and the ring value come from separate getters on the calendar.
                    binding.tvLpEventProgressValue.setText(calendar.getProgressPercentInString());
                    binding.lpEventProgressBar.setProgress(calendar.getProgress());
                }
            }
        }

        /**
         * setup color according to agency branding
         */
        private void setupLPForBranding() {
            // Both colors are read from the SettingManager singleton each time a holder is
            // created.
            int secondaryTextColor = SettingManager.getInstance().getSecondaryTextColor();
            int textColor = SettingManager.getInstance().getTextColor();
            binding.tvName.setTextColor(textColor);
            binding.tvCertificationWord.setTextColor(secondaryTextColor);
        }

        /**
         * reset state of view
         */
        private void resetView() {
            binding.tvMetadata.setVisibility(View.GONE);
            binding.tvCertificationWord.setVisibility(View.GONE);
        }

        /**
         * initialize view only if it is huddle type
         */
        private void initializeHuddleView(SHCalendar calendar) {
            // Finished events are not hidden, just the score section
            binding.tvMetadata.setVisibility(View.VISIBLE);
            // The stats text comes from LayoutFactory for huddle events.
            binding.tvMetadata.setText(LayoutFactory.setupStatsForToDoHuddleEvent(calendar));

            // Hide the score if finished
            if ("100%".equals(calendar.getProgressPercentInString())) {
                // This compares the formatted string, so only exactly "100%" hides the stats; for
                // example, "99%" still shows them.
                binding.tvMetadata.setVisibility(View.GONE);
            }
        }

        /**
         * initialize view only if it is certification type
         */
        private void initializeCertificationView(SHCalendar calendar) {
            // Only certification events show this label.
            binding.tvCertificationWord.setVisibility(View.VISIBLE);
            // Finished events are not hidden, just the score section
            binding.tvMetadata.setVisibility(View.VISIBLE);
            binding.tvMetadata.setText(LayoutFactory.setupStatsForToDoCertification(calendar));

            // The stats are shown whether or not canUpload is true.
            if (calendar.canUpload()) {
                binding.tvMetadata.setVisibility(View.VISIBLE);
                binding.tvMetadata.setText(LayoutFactory.setupStatsForToDoCertification(calendar));
            }

            // Hide the score if finished
            if (calendar.isCompleted()) {
                // Completion is checked with isCompleted here, while the huddle view compares the
                // percentage text.
                binding.tvMetadata.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called only for taps on rows whose calendar allows access to event detail.
     */
    public interface LPItemListener {
        void onItemClick(SHCalendar calendar);
    }
}
