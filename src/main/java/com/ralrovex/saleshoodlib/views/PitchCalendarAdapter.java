/*
 * Builds a timeline of up to four pitch milestones (start, record, peer review, team review) and
 * binds them as list rows in three visual states. prepareModel runs once from the constructor. It
 * turns each present date of the Pitch into a PitchCalendarItem, ticks those on or before today,
 * and marks the first unticked one as the step in progress. getView reads only mList, which the
 * adapter owns. ArrayAdapter's own list stays empty, so getCount is overridden to report mList's
 * size. Nothing rebuilds mList after the constructor.
 */
package com.ralrovex.saleshoodlib.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.Pitch;
import com.ralrovex.saleshoodlib.utils.DateTimeUtils;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class PitchCalendarAdapter extends ArrayAdapter<String> {
    /**
     * Rows are kept in the fixed order start, record, peer review, team review, not sorted by
     * date. A milestone without a date is left out, so the list holds zero to four items.
     */
    private List<PitchCalendarItem> mList;
    /**
     * Recomputed for each non-processing row: true when the processing row sits above it in the
     * list, so that row gets the light grey dot.
     */
    private boolean isReachProcessingItem = false; //True when the processing item is above the row being bound
    private Pitch pitch;
    private Activity activity;
    /**
     * Taken once from Utils.getMidnightDate at construction and used as the cutoff for every check
     * mark.
     */
    private Date today;

    public PitchCalendarAdapter(Activity activity, Pitch pitch){
        super(activity, R.layout.pitch_calendar_item);
        this.activity = activity;
        mList = new LinkedList<>();
        this.pitch = pitch;
        today = Utils.getMidnightDate(new Date().getTime());
        prepareModel();
    }

    /**
     * The order of the four blocks fixes the row order. The start row is skipped when getStartDate
     * is null. The other three are skipped when their value is zero or negative, and Utils.getDate
     * turns a positive value into the row's Date.
     */
    private void prepareModel(){
        if(pitch.getStartDate() != null){
            PitchCalendarItem item = new PitchCalendarItem(pitch.getStartDate(),
                    activity.getResources().getString(R.string.pitch_calendar_timeline_start),
                    DateTimeUtils.Companion.dayOfWeek(pitch.getStartDate(), AppManager.currentLocale(activity)),
                    DateTimeUtils.Companion.formatDate(pitch.getStartDate(), AppManager.currentLocale(activity)));
            // compareTo returns zero or a negative number for a date equal to or before today, so
            // "< 1" means on or before today. A start date equal to today gets the tick, and one a
            // day later does not.
            item.setShowCheckMark(pitch.getStartDate().compareTo(today) < 1);
            mList.add(item);
        }

        if(pitch.getUploadBy() > 0){
            Date date = Utils.getDate(pitch.getUploadBy());
            PitchCalendarItem item = new PitchCalendarItem(date,
                    activity.getResources().getString(R.string.general_record),
                    DateTimeUtils.Companion.dayOfWeek(date, AppManager.currentLocale(activity)),
                    DateTimeUtils.Companion.formatDate(date, AppManager.currentLocale(activity)));
            item.setShowCheckMark(date.compareTo(today) < 1);
            mList.add(item);
        }

        if(pitch.getPeerReviewBy() > 0){
            Date date = Utils.getDate(pitch.getPeerReviewBy());
            PitchCalendarItem item = new PitchCalendarItem(date,
                    activity.getResources().getString(R.string.pitch_calendar_timeline_review),
                    DateTimeUtils.Companion.dayOfWeek(date, AppManager.currentLocale(activity)),
                    DateTimeUtils.Companion.formatDate(date, AppManager.currentLocale(activity)));
            item.setShowCheckMark(date.compareTo(today) < 1);
            mList.add(item);
        }

        if(pitch.getTeamReviewBy() > 0){
            Date date = Utils.getDate(pitch.getTeamReviewBy());
            PitchCalendarItem item = new PitchCalendarItem(date,
                    activity.getResources().getString(R.string.pitch_calendar_timeline_meeting),
                    DateTimeUtils.Companion.dayOfWeek(date, AppManager.currentLocale(activity)),
                    DateTimeUtils.Companion.formatDate(date, AppManager.currentLocale(activity)));
            item.setShowCheckMark(date.compareTo(today) < 1);
            mList.add(item);
        }

        // The first step not yet reached is the one in progress
        for(PitchCalendarItem item : mList) {
            // Only one row can be in progress because the loop stops at the first match. When
            // every row is ticked, or the list is empty, no row is marked. Example: with start and
            // record past and peer review and team review ahead, the peer review row at position 2
            // gets the flag.
            if(!item.isShowCheckMark()){
                item.setProcessingItem(true);
                break;
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows come from mList, not from getItem, which returns an empty string.
        PitchCalendarItem item = mList.get(position);
        UserViewHolder holder;
        // A new row caches its child views in the holder tag so recycled rows skip the lookups.
        // The colours set here are defaults that the binding below overwrites for every non-null
        // item.
        if (view == null) {
            view = View.inflate(getContext(), R.layout.pitch_calendar_item, null);
            holder = new UserViewHolder();
            holder.txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            holder.txtDate = (TextView) view.findViewById(R.id.txtDate);
            holder.txtDay = (TextView) view.findViewById(R.id.txtDay);
            holder.ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
            holder.dividedLine = view.findViewById(R.id.dividedLine);
            holder.ivPoint = (ImageView) view.findViewById(R.id.ivPoint);

            int mResourceTextColor = SettingManager.getInstance().getTextColor();
            holder.txtDescription.setTextColor(mResourceTextColor);
            holder.txtDate.setTextColor(mResourceTextColor);
            holder.txtDay.setTextColor(mResourceTextColor);

            view.setTag(holder);
            view.findViewById(R.id.dividedLine).setBackgroundColor(SettingManager.getInstance().getPrimaryColor());
        } else {
            holder = (UserViewHolder) view.getTag();
        }

        if (holder != null && item != null) {
            holder.txtDescription.setText(item.getDescription());
            holder.txtDate.setText(item.getShortDate());
            holder.txtDay.setText(item.getDay());

            // The tick is switched both ways because a recycled view keeps whatever visibility the
            // previous row left.
            if(item.isShowCheckMark()){
                holder.ivCheck.setVisibility(View.VISIBLE);
            }
            else{
                holder.ivCheck.setVisibility(View.GONE);
            }

            int mTextColor, mDividerColor;
            // There are three looks. The processing row gets a white background and highlight
            // text. Rows below it get a light grey dot. Rows above it get the other
            // dot colour. All non-processing rows share the bright grey background and the
            // settings text colour.
            if(item.isProcessingItem()){
                mTextColor = ContextCompat.getColor(getContext(), R.color.percentage_average);
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                mDividerColor = ContextCompat.getColor(getContext(), R.color.pitch_calendar_divider);
                holder.ivPoint.setImageDrawable(Utils.changeDrawableColor(getContext(), R.drawable.circle_green_area_color, mDividerColor));
                // The field is assigned on every bind, so its stored value reflects only the last
                // row bound. The other branch resets it before reading it.
                isReachProcessingItem = true;
            } else{
                isReachProcessingItem = false;
                // Scanning the positions before this one finds the processing row. In the earlier
                // example, position 3 sees the flag at i = 2 and gets light grey, while positions
                // 0 and 1 find nothing and get the other colour. With no processing row at all,
                // every row takes that other colour.
                for(int i = 0; i < position; i++){
                    if(mList.get(i).isProcessingItem()) isReachProcessingItem = true;
                }
                if(isReachProcessingItem){
                    mDividerColor = ContextCompat.getColor(getContext(), R.color.light_gray);
                    holder.ivPoint.setImageDrawable(Utils.changeDrawableColor(getContext(), R.drawable.circle_green_area_color, mDividerColor));
                }
                else{
                    mDividerColor = ContextCompat.getColor(getContext(), R.color.home_video_percentage_color);
                    holder.ivPoint.setImageDrawable(Utils.changeDrawableColor(getContext(), R.drawable.circle_green_area_color, mDividerColor));
                }

                mTextColor = SettingManager.getInstance().getTextColor();
                view.setBackgroundColor(getContext().getResources().getColor(R.color.bright_gray));
            }

            holder.txtDescription.setTextColor(mTextColor);
            holder.txtDate.setTextColor(mTextColor);
            holder.txtDay.setTextColor(mTextColor);
            // On each branch the divider uses the same colour as the dot.
            holder.dividedLine.setBackgroundColor(mDividerColor);
        }

        return view;
    }

    @Override
    public int getCount() {
        // The size passed to the superclass list is never filled, so this is the only row count.
        return mList.size();
    }

    private static class UserViewHolder {
        TextView txtDescription;
        TextView txtDate;
        TextView txtDay;
        ImageView ivCheck;
        View dividedLine;
        ImageView ivPoint;
    }

    @Override
    public String getItem(int position) {
        return "";
    }

    /**
     * Row model holding formatted text fixed at creation, plus two flags that are set only during
     * prepareModel.
     */
    private class PitchCalendarItem {
        private Date mDate;
        private String mDescription;
        private String mShortDate;
        private String mDay;
        private boolean mProcessingItem = false;
        private boolean mShowCheckMark = false;

        public PitchCalendarItem(Date mDate, String mDescription, String mDay, String mShortDate) {
            this.mDate = mDate;
            this.mDescription = mDescription;
            this.mDay = mDay;
            this.mShortDate = mShortDate;
        }

        public String getDescription() {
            return mDescription;
        }

        public void setDescription(String mDescription) {
            this.mDescription = mDescription;
        }

        public String getShortDate() {
            return mShortDate;
        }

        public void setShortDate(String mShortDate) {
            this.mShortDate = mShortDate;
        }

        public String getDay() {
            return mDay;
        }

        public void setDay(String mDay) {
            this.mDay = mDay;
        }

        public Date getDate() {
            return mDate;
        }

        public void setDate(Date mDate) {
            this.mDate = mDate;
        }

        public boolean isProcessingItem() {
            return mProcessingItem;
        }

        public void setProcessingItem(boolean mProcessingItem) {
            this.mProcessingItem = mProcessingItem;
        }

        public boolean isShowCheckMark() {
            return mShowCheckMark;
        }

        public void setShowCheckMark(boolean mShowCheckMark) {
            this.mShowCheckMark = mShowCheckMark;
        }
    }
}
