/*
 * Feeds a RecyclerView a mixed list of CalendarSection headers and HomeCalendar entries, choosing
 * each row's type from the element's class. setupCalendars replaces the whole contents; when given
 * nothing, it inserts a single section with id -2, which the header holder renders as an
 * empty-state message. appendCalendars and removeCalendar change the list in place and send range
 * notifications. Binding the last row of a list longer than four rows asks loadItemListener for
 * more. HomeCalendarConfig decides which optional parts, such as host, due date, progress, pin and
 * bookmark, each item row shows.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.CalendarHeaderBinding;
import com.ralrovex.saleshoodlib.databinding.CalendarItemBinding;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.CalendarSection;
import com.ralrovex.saleshoodlib.models.HomeCalendar;
import com.ralrovex.saleshoodlib.models.HomeCalendarConfig;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.DateTimeUtils;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CalendarItemListener mListener;
    private CalendarLoadItemListener loadItemListener;
    private Context mContext;
    /**
     * Raw list holding both CalendarSection and HomeCalendar objects. getItemViewType and
     * onBindViewHolder depend on each element's class to pick and cast its holder.
     */
    private List mCalendarList;
    private HomeCalendarConfig mCalendarConfig;

    public CalendarAdapter(CalendarItemListener mListener, Context mContext, HomeCalendarConfig mCalendarConfig,
                           CalendarLoadItemListener loadItemListener) {
        this.mListener = mListener;
        this.mContext = mContext;
        this.loadItemListener = loadItemListener;
        this.mCalendarConfig = mCalendarConfig;
        // setupCalendars is passed this same list, so it clears the list, finds it empty and adds
        // the empty-state section. A new adapter therefore starts with exactly one row.
        mCalendarList = new LinkedList();
        setupCalendars(mCalendarList);
    }

    public void setupCalendars(List calendarList) {
        // Clearing happens before the input is read. If the caller passes mCalendarList itself, it
        // is emptied too, and the result is the empty-state row.
        mCalendarList.clear();
        // Empty input yields one header row whose text is the config's no-event text, so
        // getItemCount is 1 rather than 0.
        if (calendarList.size() == 0) {
            CalendarSection section = new CalendarSection(mCalendarConfig.getNoEventText());
            section.setId(-2); // this is to indicate an empty view
            mCalendarList.add(section);
        } else {
            mCalendarList.addAll(calendarList);
        }
        notifyDataSetChanged();
    }

    public void appendCalendars(List moreCalendars) {
        // The old size is the index of the first new row. With 5 rows and 3 appended, positions 5
        // to 7 are reported as inserted.
        int startIndex = mCalendarList.size();
        mCalendarList.addAll(moreCalendars);
        notifyItemRangeInserted(startIndex, moreCalendars.size());
    }

    /**
     * The list entry is removed by object equality, while pos only drives the removal
     * notification. pos must therefore be the calendar's current position for the view to stay in
     * step with the list.
     */
    public void removeCalendar(HomeCalendar calendar, int pos) {
        mCalendarList.remove(calendar);
        notifyItemRemoved(pos);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Sections get the header layout; every other element gets the item layout.
        if (viewType == Constant.CalendarViewHolderType.CalendarHeader) {
            CalendarHeaderBinding binding = CalendarHeaderBinding.inflate(inflater, parent, false);
            return new CalendarHeaderViewHolder(binding);
        } else {
            CalendarItemBinding binding = CalendarItemBinding.inflate(inflater, parent, false);
            return new CalendarItemViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Bind only positions that still exist in the list.
        if (position < mCalendarList.size()) {
            if (holder instanceof CalendarHeaderViewHolder) {
                ((CalendarHeaderViewHolder) holder).initializeContent((CalendarSection) mCalendarList.get(position));
            } else {
                ((CalendarItemViewHolder) holder).initializeContent((HomeCalendar) mCalendarList.get(position), position);
            }
        }

        // Fires only when the last row is bound and the list holds more than four rows, so short
        // lists and the single empty-state row never trigger loading. With 10 rows, binding
        // position 9 calls onLoadMoreItem.
        if (position + 1 == mCalendarList.size() && mListener != null && mCalendarList.size() > 4) {
            loadItemListener.onLoadMoreItem();
        }
    }

    @Override
    public int getItemCount() {
        return mCalendarList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A CalendarSection maps to the header type; anything else is treated as a HomeCalendar.
        if (mCalendarList.get(position) instanceof CalendarSection) {
            return Constant.CalendarViewHolderType.CalendarHeader;
        }
        return Constant.CalendarViewHolderType.CalendarItem;
    }

    class CalendarItemViewHolder extends RecyclerView.ViewHolder {
        CalendarItemBinding binding;

        CalendarItemViewHolder(CalendarItemBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }

        void initializeContent(HomeCalendar calendar, int pos) {
            if (calendar == null) return;

            // The click listener is set again on every bind, so a recycled row opens the calendar
            // it currently shows.
            itemView.setOnClickListener(view -> mListener.onDetailClicked(calendar));
            // Material files and folders show their thumbnail without the bordered background that
            // other calendars get.
            if (calendar.isMaterialFile() || calendar.isMaterialFolder()) {
                binding.artworkView.ivThumbnail.setBackground(null);
            } else {
                binding.artworkView.ivThumbnail.setBackground(mContext.getResources().getDrawable(R.drawable.deal_item_border));
            }

            // Without an image, the drawable is cleared so a recycled row does not keep the
            // previous calendar's thumbnail.
            if (calendar.isArtworkWithImage()) {
                ImageLoader.with(itemView.getContext())
                                .load(calendar.getThumbnailUrlInString())
                                .into(binding.artworkView.ivThumbnail);
            } else {
                binding.artworkView.ivThumbnail.setImageDrawable(null);
            }

            // The XML artwork text appears only for XML artwork, which also gets its own text,
            // background and text colors.
            binding.artworkView.tvArtworkXml.setVisibility(calendar.isArtworkWithXml() ? View.VISIBLE : View.GONE);
            if (calendar.isArtworkWithXml()) {
                binding.artworkView.tvArtworkXml.setText(calendar.getArtworkText());
                binding.artworkView.tvArtworkXml.setBackgroundColor(calendar.getArtworkBgColor());
                binding.artworkView.tvArtworkXml.setTextColor(calendar.getArtworkTextColor());
            }

            displayCommonEventInfo(calendar, pos);
        }

        private void displayCommonEventInfo(HomeCalendar calendar, int pos) {
            binding.tvName.setText(calendar.getName());

            // handle pinned icon
            binding.ivPin.setVisibility(mCalendarConfig.shouldShowPinIcon() && calendar.shouldDisplayPinIcon() && calendar.isPinned() ? View.VISIBLE : View.GONE);
            // Marks calendars that have a new submission.
            binding.artworkView.viewedStateId.setVisibility(calendar.hasNewSubmission() ? View.VISIBLE : View.GONE);

            // Host label and name are shown only when a host exists and the host's full name is
            // non-empty.
            if (calendar.hasHost() && !TextUtils.isEmpty(calendar.getHost().getFullName())) {
                binding.tvHostTitle.setVisibility(View.VISIBLE);
                binding.tvHost.setVisibility(View.VISIBLE);
                binding.tvHost.setText(calendar.getHost().getFullName());
            } else {
                binding.tvHostTitle.setVisibility(View.GONE);
                binding.tvHost.setVisibility(View.GONE);
            }

            // without a due date, learning paths and scheduled Huddle events are shown as self-paced
            if (calendar.hasDueDate()) {
                binding.tvDueTitle.setVisibility(View.VISIBLE);
                binding.tvDueDate.setVisibility(View.VISIBLE);

                binding.tvDueDate.setText(DateTimeUtils.Companion.formatDate(calendar.getEventDueDate(),
                        AppManager.currentLocale(mContext)));

                // With custom colors on, the due date is red when overdue, green when more than a
                // week away, and orange otherwise. With custom colors off, it is always gray.
                if (mCalendarConfig.shouldCustomDueDateColor()) {
                    if (calendar.isOverdue()) {
                        binding.tvDueDate.setTextColor(mContext.getResources().getColor(R.color.home_red));
                    } else if (calendar.isOverAWeek()) {
                        binding.tvDueDate.setTextColor(mContext.getResources().getColor(R.color.home_green));
                    } else {
                        binding.tvDueDate.setTextColor(mContext.getResources().getColor(R.color.home_orange));
                    }
                } else {
                    binding.tvDueDate.setTextColor(mContext.getResources().getColor(R.color.home_gray));
                }
            } else {
                // The self-paced label applies to learning paths, and to scheduled Huddle events
                // when bookmarks are not shown. Any other calendar without a due date hides both
                // due views.
                if (calendar.isLearningPath() || (!mCalendarConfig.shouldShowBookmark() && calendar.isScheduledHuddleEvent())) {
                    binding.tvDueTitle.setVisibility(View.VISIBLE);
                    binding.tvDueDate.setVisibility(View.VISIBLE);

                    binding.tvDueDate.setTextColor(mContext.getResources().getColor(R.color.percentage_average));
                    binding.tvDueDate.setText(mContext.getString(R.string.general_self_paced));
                } else {
                    binding.tvDueTitle.setVisibility(View.GONE);
                    binding.tvDueDate.setVisibility(View.GONE);
                }
            }

            // Runs after the host and due-date branches, so this config setting hides all four
            // views whatever those branches decided.
            if (!mCalendarConfig.shouldShowHostAndDueDate()) {
                binding.tvHostTitle.setVisibility(View.GONE);
                binding.tvHost.setVisibility(View.GONE);
                binding.tvDueTitle.setVisibility(View.GONE);
                binding.tvDueDate.setVisibility(View.GONE);
            }

            binding.tvProgressTitle.setText(mCalendarConfig.getProgressText());
            // When progress is shown, a completed calendar gets the done banner. At 100% progress,
            // the completion icon replaces the numeric value.
            if (calendar.hasProgress() && mCalendarConfig.shouldShowProgress()) {
                binding.tvProgressValue.setText(calendar.getProgressInString());

                binding.artworkView.doneBanner.setVisibility(calendar.isCompleted() ? View.VISIBLE : View.GONE);
                binding.ivCompletion.setVisibility(calendar.isOneHundredPercentProgress() ? View.VISIBLE : View.GONE);
                binding.tvProgressValue.setVisibility(calendar.isOneHundredPercentProgress() ? View.GONE : View.VISIBLE);

                binding.tvProgressTitle.setVisibility(View.VISIBLE);
            } else {
                binding.artworkView.doneBanner.setVisibility(View.GONE);
                binding.ivCompletion.setVisibility(View.GONE);
                binding.tvProgressValue.setVisibility(View.GONE);

                binding.tvProgressTitle.setVisibility(View.GONE);
            }

            // When the config hides bookmarks, the button's visibility and listener are left as
            // the layout or an earlier bind set them. Otherwise, a tap reports removal with this
            // row's position.
            binding.btnBookmark.setClickable(true);
            if (mCalendarConfig.shouldShowBookmark()) {
                binding.btnBookmark.setSelected(true);
                binding.btnBookmark.setVisibility(View.VISIBLE);
                binding.btnBookmark.setOnClickListener(view -> loadItemListener.onBookmarkRemoved(calendar, pos));
            }

            // handle social stats
            if (calendar.isPinned() && calendar.isMaterialFile()) {
                // Views, likes and average score are turned into text by concatenating with an
                // empty string. The rating icon and value appear only when the calendar has a
                // rating.
                binding.layoutSocialStats.setVisibility(View.VISIBLE);
                binding.tvNumViews.setText(calendar.getNumViews() + "");
                binding.tvNumLikes.setText(calendar.getNumLikes() + "");
                binding.tvRating.setText(calendar.getAverageScore() + "");
                binding.ivRating.setVisibility(calendar.hasRating() ? View.VISIBLE : View.GONE);
                binding.tvRating.setVisibility(calendar.hasRating() ? View.VISIBLE : View.GONE);
            } else {
                binding.layoutSocialStats.setVisibility(View.GONE);
            }

            // If a bookmark or pin is showing and the progress value is gone, the value gets a
            // placeholder and becomes INVISIBLE instead of GONE, so it keeps its room in the
            // layout.
            if ((binding.btnBookmark.getVisibility() == View.VISIBLE || binding.ivPin.getVisibility() == View.VISIBLE)
                    && binding.tvProgressValue.getVisibility() == View.GONE) {
                binding.tvProgressValue.setText("%");
                binding.tvProgressValue.setVisibility(View.INVISIBLE);
            }

            // Learning paths get a graduation-cap icon and a public/private label. Huddle events
            // and templates get a users icon and no privacy label. All other calendars hide both
            // the icon and the label.
            if (calendar.isLearningPath() || calendar.isHuddleEvent() || calendar.isHuddleTemplate()) {
                binding.artworkView.iconLayout.setVisibility(View.VISIBLE);
                if (calendar.isLearningPath()) {
                    binding.artworkView.iconBackground.setBackgroundResource(R.drawable.background_learning_path_icon_in_artwork);
                    binding.artworkView.iconImageView.setImageResource(R.drawable.ic_graduation_cap);

                    binding.llPrivacy.setVisibility(View.VISIBLE);
                    if (calendar.isPublic()) {
                        binding.tvPublic.setVisibility(View.VISIBLE);
                        binding.tvPrivate.setVisibility(View.GONE);
                    } else {
                        binding.tvPublic.setVisibility(View.GONE);
                        binding.tvPrivate.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.artworkView.iconBackground.setBackgroundResource(R.drawable.background_huddle_icon_in_artwork);
                    binding.artworkView.iconImageView.setImageResource(R.drawable.ic_users);

                    binding.llPrivacy.setVisibility(View.GONE);
                }
            } else {
                binding.artworkView.iconLayout.setVisibility(View.GONE);
                binding.llPrivacy.setVisibility(View.GONE);
            }
        }
    }

    class CalendarHeaderViewHolder extends RecyclerView.ViewHolder {
        CalendarHeaderBinding binding;

        CalendarHeaderViewHolder(CalendarHeaderBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }

        void initializeContent(CalendarSection section) {
            binding.txtTitle.setText(section.getName());
            // Id -2 marks the empty-state section added by setupCalendars. Its name is shown as
            // the empty message instead of as a title, on a white background.
            if (section.getId() == -2) {
                binding.txtTitle.setText(section.getName());
                binding.txtTitle.setVisibility(View.GONE);
                binding.txtEmptyView.setVisibility(View.VISIBLE);
                binding.txtEmptyView.setText(section.getName());
                itemView.setBackgroundResource(R.color.white);
            } else {
                binding.txtTitle.setVisibility(View.VISIBLE);
                binding.txtEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives taps on item rows, each with the tapped calendar.
     */
    public interface CalendarItemListener {
        void onDetailClicked(HomeCalendar calendar);
    }

    /**
     * Receives requests for the next page of calendars and bookmark removals, the latter with the
     * row position used at bind time.
     */
    public interface CalendarLoadItemListener {
        void onLoadMoreItem();

        void onBookmarkRemoved(HomeCalendar calendar, int position);
    }
}
