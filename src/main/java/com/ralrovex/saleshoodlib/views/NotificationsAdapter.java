/*
 * Adapts an Alerts model into a RecyclerView list of section headers and alert rows, with inline
 * media players and a one-row "no results" state during search. The full alert set is kept in
 * mAlerts, while every read for display goes through the filtered copy mFilterAlerts, which
 * filterBySearchText rebuilds and removeViewByPos trims. getItemViewType picks a row kind from the
 * item class in the sectioned list, and onCreateViewHolder and onBindViewHolder inflate and fill
 * the matching holder. Rows with media get a MediaContainerView, and the host calls
 * performAutoPlayVideo after scrolling so that only one fully visible video plays.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.managers.UserPreferenceService;
import com.ralrovex.saleshoodlib.models.Asset;
import com.ralrovex.saleshoodlib.models.Event;
import com.ralrovex.saleshoodlib.models.GenericStory;
import com.ralrovex.saleshoodlib.models.Huddle;
import com.ralrovex.saleshoodlib.models.Section;
import com.ralrovex.saleshoodlib.models.ThumbnailUrl;
import com.ralrovex.saleshoodlib.models.TrackAsset;
import com.ralrovex.saleshoodlib.models.User;
import com.ralrovex.saleshoodlib.models.alert.Alert;
import com.ralrovex.saleshoodlib.models.alert.Alerts;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission;
import com.ralrovex.saleshoodlib.utils.DateTimeUtils;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.views.media.MediaContainerView;
import com.ralrovex.saleshoodlib.views.media.MediaView;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row count reported while a search has no matches, so the single empty-result row is shown.
     */
    private static final int ONE_ELEMENT = 1;
    /**
     * Delay, in milliseconds, passed to startPlayback when autoplay starts a video: 10 * 1000 =
     * 10000.
     */
    private static final int TRACK_WATCHING_TIME_DELAY_MS = 10 * 1000;

    private static final int VIEW_TYPE_BASIC_ALERT = 1;
    private static final int VIEW_TYPE_HUDDLE_ALERT = 2;
    private static final int VIEW_TYPE_EMPTY = 3;
    private static final int VIEW_TYPE_HEADER = 4;

    /**
     * Unfiltered alerts, used as the source each time the search filter is rebuilt.
     */
    private Alerts mAlerts;
    /**
     * Alerts currently displayed; every position-based lookup in this adapter indexes this
     * object's sectioned list.
     */
    private Alerts mFilterAlerts;
    private View.OnClickListener mClickListener;
    private MediaView.DefaultMediaListener mMediaListener;
    private AlertsAdapterListener alertsAdapterListener;
    /**
     * Item views of huddle alert rows, added once each as they are bound.
     */
    private LinkedList<View> viewList = new LinkedList<>();
    /**
     * When true, getItemCount reports one row and getItemViewType returns the empty type for it,
     * whatever the sectioned list holds.
     */
    private boolean isSearchNoResult = false;
    /**
     * Adapter position of the video started by autoplay, or -1 when none is playing, so a repeated
     * scroll over the same row does not restart it.
     */
    private int lastAutoPlayPosition = -1;
    /**
     * Media width in pixels, the screen width less 20dp; e.g. a 1080px screen at density 3 gives
     * 1080 - 60 = 1020.
     */
    private final int mediaContainerWidth;

    public NotificationsAdapter(Context context, Alerts alerts, View.OnClickListener mClickListener, MediaView.DefaultMediaListener mMediaListener, AlertsAdapterListener alertsAdapterListener) {
        this.mClickListener = mClickListener;
        this.mMediaListener = mMediaListener;
        this.alertsAdapterListener = alertsAdapterListener;
        mAlerts = alerts;
        // The displayed set starts as a copy of the full set, so filtering it does not empty
        // mAlerts.
        mFilterAlerts = new Alerts(mAlerts);
        mediaContainerWidth = Utils.getScreenSize(context).width - com.ralrovex.core.kotlin.Utils.INSTANCE.dpToPx(context, 20);
    }

    /**
     * The position must be the row's index in the filtered list, since it is sent to
     * notifyItemRemoved; non-Alert data such as a header is ignored.
     */
    public void removeViewByPos(Object viewData, int pos) {
        if (viewData instanceof Alert) {
            mFilterAlerts.remove((Alert) viewData);
            mAlerts.remove((Alert) viewData);
            notifyItemRemoved(pos);
            // Rows after the removed one shift up by one, so they are rebound to refresh the
            // position each stores as its view id.
            notifyItemRangeChanged(pos, getItemCount());
            // Once either the new or the earlier group is empty, the section list is cleared and
            // fetched again for both sets and the whole list is redrawn rather than relying on the
            // single-row notifications.
            if (mFilterAlerts.getNewAlerts().isEmpty() || mFilterAlerts.getEarlierAlerts().isEmpty()) {
                mFilterAlerts.getAlertsWithSections().clear();
                mFilterAlerts.getAlertsWithSections();
                mAlerts.clear();
                mAlerts.getAlertsWithSections();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Counts the sectioned filtered list directly, so unlike getItemCount it can return 0 while
     * the empty-result row is on screen.
     */
    public int size() {
        return mFilterAlerts.getAlertsWithSections().size();
    }

    /**
     * Returns null only for an empty list; an out-of-range position on a non-empty list still
     * throws.
     */
    public Object getItemByPos(int pos) {
        if (mFilterAlerts.getAlertsWithSections().isEmpty()) return null;
        return mFilterAlerts.getAlertsWithSections().get(pos);
    }

    /**
     * Anything that is not an Alert in the sectioned list is a Section header.
     */
    public boolean isAlert(int pos) {
        return mFilterAlerts.getAlertsWithSections().get(pos) instanceof Alert;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds){
        // The argument is ignored and true is always passed on.
        super.setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (VIEW_TYPE_HUDDLE_ALERT == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_notification_huddle_alert, parent, false);
            return new HuddleAlertViewHolder(view);
        } else if (VIEW_TYPE_BASIC_ALERT == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_notification_basic_alert, parent, false);
            return new BasicAlertViewHolder(view);
        } else if (VIEW_TYPE_HEADER == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_no_results_item, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder class mirrors the type from getItemViewType, so the casts below match the
        // item kind; EmptyViewHolder needs no binding.
        if (holder instanceof HuddleAlertViewHolder) {
            Alert alert = (Alert) mFilterAlerts.getAlertsWithSections().get(position);
            ((HuddleAlertViewHolder) holder).initializeContent(alert, position);
        } else if (holder instanceof BasicAlertViewHolder) {
            Alert alert = (Alert) mFilterAlerts.getAlertsWithSections().get(position);
            ((BasicAlertViewHolder) holder).initializeContent(alert, position);
        }else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).initializeContent((Section) mFilterAlerts.getAlertsWithSections().get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first because in this state position 0 need not exist in the sectioned list.
        if (isSearchNoResult) return VIEW_TYPE_EMPTY;
        if (isAlert(position)) {
            // Huddle event alerts get their own layout and holder; all other alerts share the
            // basic one.
            if (((Alert) mFilterAlerts.getAlertsWithSections().get(position)).isHuddleEventAlert()) {
                return VIEW_TYPE_HUDDLE_ALERT;
            }
            return VIEW_TYPE_BASIC_ALERT;
        } else {
            return VIEW_TYPE_HEADER;
        }
    }

    @Override
    public int getItemCount() {
        return isSearchNoResult ? ONE_ELEMENT : mFilterAlerts.getAlertsWithSections().size();
    }

    /**
     * Empty or null text restores a fresh copy of the full set; otherwise each new and earlier
     * alert is kept when its event name, sender full name or alert type string contains the text,
     * compared in lower case.
     */
    public void filterBySearchText(String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            mFilterAlerts = new Alerts(mAlerts);
        } else {
            // The filtered groups are emptied in place before being refilled from mAlerts.
            mFilterAlerts.getAlertsWithSections().clear();
            mFilterAlerts.getNewAlerts().clear();
            mFilterAlerts.getEarlierAlerts().clear();

            if (mAlerts != null) {
                if (mAlerts.getNewAlerts().size() > 0) {
                    for (int i = 0; i < mAlerts.getNewAlerts().size(); i++) {
                        Alert alert = mAlerts.getNewAlerts().get(i);
                        // A null event name becomes an empty string, which never contains a
                        // non-empty search text, so such alerts can match only by sender or type.
                        String alertName = alert.getEvent().getName() != null ? alert.getEvent().getName().toLowerCase() : "";
                        // The sender and its full name are read without a null check, so every
                        // alert here must have both.
                        String alertSender = alert.getSender().getFullName().toLowerCase();
                        String alertType = alert.getEvent().getAlertType() != null ? alert.getEvent().getAlertTypeString().toLowerCase() : "";
                        // E.g. searching "Deal" lowercases to "deal" and matches an event named
                        // "New deal uploaded".
                        if (alertName.contains(searchText.toLowerCase()) || alertSender.contains(searchText.toLowerCase())
                                || alertType.contains(searchText.toLowerCase())) {
                            mFilterAlerts.getNewAlerts().add(alert);
                        }
                    }
                }

                if (mAlerts.getEarlierAlerts().size() > 0) {
                    for (int i = 0; i < mAlerts.getEarlierAlerts().size(); i++) {
                        Alert alert = mAlerts.getEarlierAlerts().get(i);
                        String alertName = alert.getEvent().getName() != null ? alert.getEvent().getName().toLowerCase() : "";
                        String alertSender = alert.getSender().getFullName().toLowerCase();
                        String alertType = alert.getEvent().getAlertType() != null ? alert.getEvent().getAlertTypeString().toLowerCase() : "";
                        if (alertName.contains(searchText.toLowerCase()) || alertSender.contains(searchText.toLowerCase())
                                || alertType.contains(searchText.toLowerCase())) {
                            mFilterAlerts.getEarlierAlerts().add(alert);
                        }
                    }
                }


            }
        }
        // Also true when the search text is empty but there are no alerts, so the no-results row
        // is shown then too.
        isSearchNoResult = mFilterAlerts.getAlertsWithSections().isEmpty();
        // A full refresh is used because both the row count and the view types can change.
        notifyDataSetChanged();
    }
    /**
     * Puts a player for the alert's first media into the container, or empties the container so a
     * recycled row does not keep an earlier alert's player.
     */
    private void addMediaViewIfNeeded(Context context, Alert alert, ViewGroup container) {
        Asset asset = alert.getAsset();
        if (asset != null) {
            List<Media> medias = null;
            Boolean canAutoPlay = null;
            // The alert kind decides how the asset is cast and which flag gates autoplay:
            // completion for huddles and stories, reviewed-by-you for pitch submissions.
            if (alert.isHuddleInviteAlert()) {
                medias = ((Huddle) asset).getSources().getMedias();
                canAutoPlay = UserPreferenceService.Companion.getInstance().canAutoPlayVideo(((Huddle) asset).isCompleted());
            } else if (alert.isStoryUploadAlert() || alert.isDealUploadAlert()) {
                medias = ((GenericStory) asset).getSources().getMedias();
                canAutoPlay = UserPreferenceService.Companion.getInstance().canAutoPlayVideo(((GenericStory)asset).isCompleted());
            } else if (alert.isPitchSubmissionAlert()) {
                medias = ((HuddleEventPitchSubmission) asset).getSources().getMedias();
                canAutoPlay = UserPreferenceService.Companion.getInstance().canAutoPlayVideo(((HuddleEventPitchSubmission) asset).isReviewedByYou());
            }

            // Only the first media is shown, and only when it has a URI; any other alert kind
            // leaves medias null and takes the empty-container branch.
            if (medias != null && !medias.isEmpty() && medias.get(0).getUri() != null) {
                final Media media = medias.get(0);

                // A tracking record is built for this asset and media id and passed to the player.
                TrackAsset trackAsset = AppManager.getInstance().getTrackManager().createTrackAssetWithAsset(asset, media.getId());
                MediaContainerView mediaContainerView = new MediaContainerView(context, media, mMediaListener, trackAsset, canAutoPlay, true);
                mediaContainerView.setCanFullScreen(false);
                mediaContainerView.requestDisallowAutoPlayFeature(true);
                mediaContainerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                // Height is scaled to the container width keeping the media's aspect ratio; e.g. a
                // 1080x1920 media in a 1020px container gives 1920 * 1020 / 1080 = 1813 with
                // integer division.
                int mediaHeight = media.getDimension().getHeight();
                // A zero height gives a square player as tall as the container is wide.
                if (mediaHeight == 0) {
                    mediaHeight = mediaContainerWidth;
                } else {
                    int mediaWidth = media.getDimension().getWidth();
                    // A width of zero or less keeps the raw media height, which also avoids
                    // dividing by zero.
                    if (mediaWidth > 0) {
                        mediaHeight = mediaHeight * mediaContainerWidth / mediaWidth;
                    }
                }
                // addView with explicit params also sets them on the child, so they carry over to
                // the addView without params below.
                container.addView(mediaContainerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mediaHeight));
                mediaContainerView.resizeContent(mediaContainerWidth, mediaHeight);

                // remove old media view
                Utils.stopPlayMediaInView(container, true);
                container.removeAllViews();

                // add new media view
                container.addView(mediaContainerView);
            } else {
                // Playback is stopped before removal so a recycled row does not keep playing the
                // previous alert's media.
                Utils.stopPlayMediaInView(container, true);
                // remove old media view for views, which not need to display media view
                container.removeAllViews();
            }
        } else {
            Utils.stopPlayMediaInView(container, true);
            // remove old media view for views, which not need to display media view
            container.removeAllViews();
        }
    }

    /**
     * The list must use a LinearLayoutManager, and every row holder must be a BaseViewHolder for
     * the cast below.
     */
    public void performAutoPlayVideo(RecyclerView alertsRecyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) alertsRecyclerView.getLayoutManager();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();

        // Scans visible rows top to bottom; the first one with a video fully inside the list's
        // vertical bounds wins.
        for (int position = firstItemPosition; position <= lastItemPosition; position++) {
            View childView = layoutManager.findViewByPosition(position);
            if (null != childView) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) alertsRecyclerView.getChildViewHolder(childView);
                // Header and empty rows report no video, as do alert rows whose media container is
                // empty.
                if (null == baseViewHolder || !baseViewHolder.hasVideo()) continue;
                View videoView = baseViewHolder.getVideoView();

                final int[] recyclerLocation = new int[2];
                final int[] visibleContentLocation = new int[2];
                alertsRecyclerView.getLocationOnScreen(recyclerLocation);
                videoView.getLocationOnScreen(visibleContentLocation);

                int minViewYPosition = visibleContentLocation[1];
                int maxViewYPosition = visibleContentLocation[1] + videoView.getHeight();
                int minRecyclerViewYPosition = recyclerLocation[1];
                int maxRecyclerViewYPosition = recyclerLocation[1] + alertsRecyclerView.getHeight();

                // Strict bounds: with the list at y 200 and 1000 tall (range 200 to 1200), a video
                // at y 250 and 400 tall (250 to 650) qualifies, while one starting exactly at 200
                // does not.
                if (minViewYPosition > minRecyclerViewYPosition && maxViewYPosition < maxRecyclerViewYPosition) {
                    // A different row stops every player in the list, then starts this one; the
                    // same row is left playing untouched.
                    if (position != lastAutoPlayPosition) {
                        Utils.stopPlayMediaInView(alertsRecyclerView, true);
                        // The container's only child is the MediaContainerView added by
                        // addMediaViewIfNeeded, so the cast matches.
                        MediaContainerView mediaContainerView = (MediaContainerView) videoView;
                        mediaContainerView.startPlayback(TRACK_WATCHING_TIME_DELAY_MS);
                        lastAutoPlayPosition = position;
                    }
                    // Returning here skips the reset below, so the playing row stays recorded.
                    return;
                }
            }
        }

        // No fully visible video was found, so anything playing is stopped and the record cleared.
        if (lastAutoPlayPosition != -1) {
            Utils.stopPlayMediaInView(alertsRecyclerView, true);
            lastAutoPlayPosition = -1;
        }
    }

    /**
     * Clears the recorded row without stopping playback, so the next performAutoPlayVideo starts a
     * video even at the same position.
     */
    public void resetAutoPlayData(){
        lastAutoPlayPosition = -1;
    }

    class BasicAlertViewHolder extends BaseViewHolder {

        ImageView ivAvatar;
        ImageView ivWatched;
        TextView tvAlertTitle;
        TextView tvAlertSubTitle;
        TextView tvAlertTime;
        FrameLayout mediaContainer;
        Context context;

        /**
         * Looks up the row's views once and applies the theme text colors; binding happens later
         * in initializeContent.
         */
        BasicAlertViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAva);
            ivWatched = itemView.findViewById(R.id.ivWatched);
            tvAlertTitle = itemView.findViewById(R.id.tvAlertTitle);
            tvAlertTitle.setTextColor(SettingManager.getInstance().getTextColor());
            tvAlertSubTitle = itemView.findViewById(R.id.tvAlertSubTitle);
            tvAlertTime = itemView.findViewById(R.id.tvAlertTime);
            tvAlertTime.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
            mediaContainer = itemView.findViewById(R.id.container_video);
            context = itemView.getContext();
        }

        /**
         * Fills a basic alert row; the id and tag set at the end let the shared click listener
         * find this holder and the alert's position from the clicked view.
         */
        void initializeContent(Alert alert, int alertIndex) {
            Event event = alert.getEvent();
            User sender = alert.getSender();
            // The unwatched marker is shown until the event is marked as watched.
            ivWatched.setVisibility(event.isWatched() ? View.GONE : View.VISIBLE);
            ThumbnailUrl thumbnailUrl;
            // Badge alerts show the asset's thumbnail, so they must carry a non-null asset; all
            // others show the sender's avatar.
            if (alert.isBadgeAlert()) {
                thumbnailUrl = alert.getAsset().getThumbnailUrl();
            } else {
                thumbnailUrl = sender.getThumbnailUrl();
            }
            if (null != thumbnailUrl && null != thumbnailUrl.getSmall()) {
                ImageLoader.with(itemView.getContext())
                        .load(thumbnailUrl.getSmall().getUrl())
                        .into(ivAvatar);
            }
            // The HTML form of the event name is preferred; the plain name is the fallback when it
            // is empty.
            if (!TextUtils.isEmpty(alert.getEvent().getNameInHtml())) {
                tvAlertTitle.setText(Html.fromHtml(alert.getEvent().getNameInHtml()));
            } else {
                tvAlertTitle.setText(alert.getEvent().getName());
            }
            // A subtitle appears only for pitch review alerts that carry a score.
            if (alert.isEventPitchReviewAlert() && alert.isEventPitchAlertHasScore()) {
                tvAlertSubTitle.setVisibility(View.VISIBLE);
                tvAlertSubTitle.setText(alert.getEventSubTitle(context), TextView.BufferType.SPANNABLE);
            }else {
                tvAlertSubTitle.setVisibility(View.GONE);
            }
            // The notify time is shown relative to now, formatted for the app's current locale.
            tvAlertTime.setText(DateTimeUtils.Companion.relativeDateTime(event.getNotifyAt(), AppManager.currentLocale(context)));
            addMediaViewIfNeeded(itemView.getContext(), alert, mediaContainer);
            itemView.setOnClickListener(mClickListener);
            itemView.setTag(this);
            itemView.setId(alertIndex);
        }

        @Override
        boolean hasVideo() {
            return mediaContainer.getChildCount() > 0;
        }

        @Override
        View getVideoView() {
            return mediaContainer.getChildAt(0);
        }
    }

    class HuddleAlertViewHolder extends BaseViewHolder {

        ImageView ivAvatar;
        ImageView ivWatched;
        TextView tvAlertTitle;
        TextView tvAlertSubTitle;
        TextView tvAlertTime;
        FrameLayout mediaContainer;
        Context context;

        HuddleAlertViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAva);
            ivWatched = itemView.findViewById(R.id.ivWatched);
            tvAlertTitle = itemView.findViewById(R.id.tvAlertTitle);
            tvAlertTitle.setTextColor(SettingManager.getInstance().getTextColor());
            tvAlertSubTitle = itemView.findViewById(R.id.tvAlertSubTitle);
            tvAlertTime = itemView.findViewById(R.id.tvAlertTime);
            tvAlertSubTitle.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
            tvAlertTime.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
            mediaContainer = itemView.findViewById(R.id.container_video);
            context = itemView.getContext();
        }

        /**
         * Same binding as the basic row, except the avatar is always the sender's and the subtitle
         * is shown whenever it is non-empty.
         */
        void initializeContent(Alert alert, int alertIndex) {
            Event event = alert.getEvent();
            User sender = alert.getSender();
            ivWatched.setVisibility(event.isWatched() ? View.GONE : View.VISIBLE);

            ThumbnailUrl thumbnailUrl = sender.getThumbnailUrl();
            if (null != thumbnailUrl && null != thumbnailUrl.getSmall()) {
                ImageLoader.with(itemView.getContext())
                        .load(thumbnailUrl.getSmall().getUrl())
                        .into(ivAvatar);
            }
            if (!TextUtils.isEmpty(alert.getEvent().getNameInHtml())) {
                tvAlertTitle.setText(Html.fromHtml(alert.getEvent().getNameInHtml()));
            } else {
                tvAlertTitle.setText(alert.getEvent().getName());
            }
            // The subtitle is built twice: once to decide visibility and once to set the text.
            tvAlertSubTitle.setVisibility(alert.getEventSubTitle(context).length() != 0 ? View.VISIBLE : View.GONE);
            tvAlertSubTitle.setText(alert.getEventSubTitle(context), TextView.BufferType.SPANNABLE);
            tvAlertTime.setText(DateTimeUtils.Companion.relativeDateTime(event.getNotifyAt(), AppManager.currentLocale(context)));
            addMediaViewIfNeeded(itemView.getContext(), alert, mediaContainer);
            itemView.setOnClickListener(mClickListener);
            itemView.setTag(this);
            itemView.setId(alertIndex);
            // The contains check keeps a recycled item view from being added a second time.
            if (!viewList.contains(itemView)) viewList.add(itemView);
        }

        @Override
        boolean hasVideo() {
            return mediaContainer.getChildCount() > 0;
        }

        @Override
        View getVideoView() {
            return mediaContainer.getChildAt(0);
        }
    }

    /**
     * Default holder for rows without media, so autoplay passes over them.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        boolean hasVideo() {
            return false;
        }

        View getVideoView() {
            return null;
        }
    }

    /**
     * Row shown alone when a search finds nothing; only its text color is set.
     */
    static class EmptyViewHolder extends BaseViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
            TextView tvSearchNoResult = itemView.findViewById(R.id.tvSearchNoResult);
            tvSearchNoResult.setTextColor(SettingManager.getInstance().getTextColor());
        }
    }

    class HeaderViewHolder extends BaseViewHolder {

        TextView tvTitle;
        TextView tvMarkRead;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvMarkRead = itemView.findViewById(R.id.tvMarkRead);
        }

        /**
         * The mark-all-read link shows on the "new" section header, or on any header when the
         * filtered set has no new alerts, and in both cases only while the listener reports unread
         * alerts.
         */
        void initializeContent(Section section) {

            tvTitle.setText(section.getName());

            if (mFilterAlerts.getNewAlerts().isEmpty()) {
                tvMarkRead.setVisibility(alertsAdapterListener.numberOfUnreadAlerts() == 0 ? View.GONE : View.VISIBLE);
            } else if (section.getName().equalsIgnoreCase(AppManager.getInstance().getStringResourceById(R.string.general_new))) {
                tvMarkRead.setVisibility(alertsAdapterListener.numberOfUnreadAlerts() == 0 ? View.GONE : View.VISIBLE);
            } else {
                tvMarkRead.setVisibility(View.GONE);
            }
            // The click is passed to the host, which owns read state.
            tvMarkRead.setOnClickListener(v -> alertsAdapterListener.markAllAsReadOnClick());
        }
    }

    /**
     * Implemented by the host to supply the unread count for header rows and to handle the
     * mark-all-read tap.
     */
    public interface AlertsAdapterListener {

        void markAllAsReadOnClick();

        int numberOfUnreadAlerts();
    }
}
