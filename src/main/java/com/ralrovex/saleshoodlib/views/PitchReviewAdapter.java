/*
 * Lists a pitch's participants in a RecyclerView, one row per user. Each row shows the matching
 * submission's stats and stars or, for the current user with a pending video, an upload progress
 * line. setData replaces the participant and submission lists, appendData extends them page by
 * page, and binding the last row asks the listener for another page. While an upload is pending,
 * one holder is claimed as currentUploadingView so updateUploadingProgress can rewrite its text
 * without a rebind. setData must run before any row binds, because binding reads pitch.
 */
package com.ralrovex.saleshoodlib.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.heapanalytics.android.internal.HeapInternal;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.Pitch;
import com.ralrovex.saleshoodlib.models.Submission;
import com.ralrovex.saleshoodlib.models.User;
import com.ralrovex.saleshoodlib.models.VideoUploadInfo;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class PitchReviewAdapter extends RecyclerView.Adapter<PitchReviewAdapter.UserViewHolder> {

    private Pitch pitch;
    private Activity activity;
    private List<User> participants;
    private PitchReviewsAdapterListener listener;
    private VideoUploadInfo mUploadFileInfo;
    private List<Submission> submissions;
    /**
     * Holder showing the current user's upload line, or null when none is claimed. setData resets
     * it, and updateUploadedProgress clears it once the user's row is found.
     */
    private UserViewHolder currentUploadingView = null;

    class UserViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        TextView txtTitle;
        TextView txtStats;
        TextView txtProgress;
        RatingBar stars;
        ImageView icnPlay;
        ImageView ivViewedState;
        ViewGroup ltUploading;

        UserViewHolder(View view) {
            super(view);

            txtName = (TextView) view.findViewById(R.id.txtName);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtStats = (TextView) view.findViewById(R.id.txtStats);
            txtProgress = (TextView) view.findViewById(R.id.txtProgress);
            stars = (RatingBar) view.findViewById(R.id.stars);
            icnPlay = (ImageView) view.findViewById(R.id.icnPlay);
            ivViewedState = view.findViewById(R.id.viewedStateId);
            ltUploading = (ViewGroup) view.findViewById(R.id.ltUploading);

            setupLeaderBoard();
        }

        /**
         * Linear scan matching on user id. It returns the first match, or null when the user has
         * no submission in the list.
         */
        private Submission getUserUpload(int userId) {
            for (Submission submission : submissions) {
                if (submission.getUser().getId() == userId)
                    return submission;
            }

            return null;
        }

        void initializeContent(final User user) {
            txtName.setText(user.getFullName());
            txtTitle.setText(user.getTitle());

            final Submission userUpload = getUserUpload(user.getId());

            displaySubmissionReview(user, userUpload);

            // The lambda captures the user and the submission found at bind time. listener is read
            // at click time, so a listener set after binding still receives clicks.
            itemView.setOnClickListener(v -> {
                HeapInternal.capture_android_view_View_OnClickListener_onClick(v);
                if (listener != null) {
                    listener.onItemClicked(user, userUpload);
                }
            });
        }

        private void setupLeaderBoard() {
            //Set text color
            txtName.setTextColor(SettingManager.getInstance().getTextColor());
            txtTitle.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
            txtProgress.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
        }

        private void displaySubmissionReview(User user, Submission submission) {
            // Each visibility and the rating are reset first because the holder may carry state
            // from another participant.
            ltUploading.setVisibility(View.GONE);
            ivViewedState.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(user.getThumbnailUrlInString())) {
                ImageLoader.with(activity)
                        .load(user.getThumbnailUrlInString())
                        .into(icnPlay);
            }

            txtStats.setVisibility(View.GONE);
            boolean canSeeScore = pitch.canSeeScoreOfParticipant(user);
            showHideSubmissionScore(canSeeScore);
            stars.setRating(0);
            // Three cases decide what the row shows, checked in order. First, the current user's
            // row while a holder is already claimed. Second, the current user with an upload that
            // is queued and not yet uploaded. Third, a participant with a submission. Anyone else
            // gets stats built from a null submission.
            if (AppManager.getInstance().getUserManager().getUser().isMe(user) && currentUploadingView != null) {
                txtProgress.setText(mUploadFileInfo.getProgressStatus());
                ltUploading.setVisibility(View.VISIBLE);
                currentUploadingView = this;
            } else if (mUploadFileInfo != null && !mUploadFileInfo.isNotInQueue() && !mUploadFileInfo.isUploaded() && AppManager.getInstance().getUserManager().getUser().getId() == user.getId()) {
                ltUploading.setVisibility(View.VISIBLE);
                // Only the first holder bound in this state claims the slot.
                if (currentUploadingView == null){
                    currentUploadingView = this;
                }
                // The text follows the upload state. It shows the progress status while uploading,
                // the retry prompt in the test_submission_status colour on failure, and otherwise
                // the general_tap2upload string.
                if (mUploadFileInfo.isUploading()) {
                    setProgressText(mUploadFileInfo.getProgressStatus());
                } else if (mUploadFileInfo.isUploadFailed()) {
                    setFailedProgressText(activity.getString(R.string.general_upload_failed_retry));
                } else {
                    setProgressText(activity.getString(R.string.general_tap2upload));
                }
            } else if (submission != null) {
                txtStats.setVisibility(View.VISIBLE);
                showHideSubmissionScore(canSeeScore);
                txtStats.setText(LayoutFactory.setupStatsForSubmission(submission, canSeeScore), TextView.BufferType.SPANNABLE);

                if (canSeeScore) {
                    // The score is divided by 20 and rounded up to whole stars: 73 gives 3.65 and
                    // shows 4 stars, 1 shows 1 star, and 100 shows 5.
                    stars.setRating((float) Math.ceil((double) submission.getScore() * 5f / 100));
                }

                if (!submission.isViewed()) {
                    ivViewedState.setVisibility(View.VISIBLE);
                }
            } else {
                txtStats.setVisibility(View.VISIBLE);
                showHideSubmissionScore(canSeeScore);
                stars.setRating(0);
                txtStats.setText(LayoutFactory.setupStatsForSubmission(submission, canSeeScore), TextView.BufferType.SPANNABLE);
            }
        }

        /**
         * INVISIBLE rather than GONE keeps the stars' layout space when the score is hidden.
         */
        private void showHideSubmissionScore(boolean canSeeScore) {
            if (canSeeScore) {
                stars.setVisibility(View.VISIBLE);
            } else {
                stars.setVisibility(View.INVISIBLE);
            }
        }

        private void setProgressText(String message) {
            //Set text color
            txtProgress.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
            txtProgress.setText(message);
        }

        private void setFailedProgressText(String message) {
            txtProgress.setTextColor(ContextCompat.getColor(activity, R.color.test_submission_status));
            txtProgress.setText(message);
        }
    }

    /**
     * The adapter keeps the lists it is given and changes them in place. The public constructor
     * starts it with two empty lists.
     */
    private PitchReviewAdapter(Activity activity, List<User> participants, List<Submission> submissions) {
        this.activity = activity;
        this.participants = participants;
        this.submissions = submissions;
    }

    public PitchReviewAdapter(Activity activity) {
        this(activity, new LinkedList(), new LinkedList());
    }

    public PitchReviewsAdapterListener getListener() {
        return listener;
    }

    public void setListener(PitchReviewsAdapterListener listener) {
        this.listener = listener;
    }

    public VideoUploadInfo getUploadFileInfo() {
        return mUploadFileInfo;
    }

    public void setUploadFileInfo(VideoUploadInfo uploadFileInfo) {
        this.mUploadFileInfo = uploadFileInfo;
    }

    public void setData(Pitch data) {
        pitch = data;
        // Both lists are cleared and refilled in place. The claimed holder is dropped because
        // every row is about to rebind and may claim again.
        participants.clear();
        if (data.getParticipants() != null) {
            participants.addAll(data.getParticipants());
        }

        submissions.clear();
        if (data.getSubmissions() != null) {
            submissions.addAll(data.getSubmissions());
        }

        currentUploadingView = null;
        notifyDataSetChanged();
    }

    public void appendData(Pitch data) {
        int sizeBefore = participants.size();
        if (data.getParticipants() != null){
            participants.addAll(data.getParticipants());
        }

        if (data.getSubmissions() != null){
            submissions.addAll(data.getSubmissions());
        }

        // Only the new participant rows are announced: with 20 rows before and a page of 10, items
        // 20 to 29 are inserted. Submissions are appended without removing duplicates, and
        // getUserUpload returns the earliest match.
        notifyItemRangeInserted(sizeBefore, participants.size() - sizeBefore);
    }

    /**
     * Rewrites only the claimed holder's text, using the same three-way choice as the binding
     * code. It does nothing without a claimed holder or upload info.
     */
    public void updateUploadingProgress() {
        if (currentUploadingView != null && mUploadFileInfo != null) {
            if (mUploadFileInfo.isUploading()) {
                currentUploadingView.txtProgress.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
                currentUploadingView.txtProgress.setText(mUploadFileInfo.getProgressStatus());
            } else if (mUploadFileInfo.isUploadFailed()) {
                currentUploadingView.txtProgress.setTextColor(ContextCompat.getColor(activity, R.color.test_submission_status));
                currentUploadingView.txtProgress.setText(activity.getString(R.string.general_upload_failed_retry));
            } else {
                currentUploadingView.txtProgress.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
                currentUploadingView.txtProgress.setText(activity.getString(R.string.general_tap2upload));
            }
        }
    }

    /**
     * Does nothing unless an upload row is claimed. The pitch's non-null lists are taken by
     * reference, so a later setData or appendData clears or extends those same lists.
     */
    public void updateUploadedProgress(Pitch pitch) {
        if (currentUploadingView != null && participants != null) {
            this.pitch = pitch;
            participants = this.pitch.getParticipants() != null ? this.pitch.getParticipants() : new LinkedList<>();
            submissions = this.pitch.getSubmissions() != null ? this.pitch.getSubmissions() : new LinkedList<>();

            // Only the current user's row is rebound. If that user is not among the participants,
            // the claim stays in place.
            for (int i = 0; i < participants.size(); i++) {
                if (participants.get(i).isMe(AppManager.getInstance().getUserManager().getUser())) {
                    currentUploadingView = null;
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.pitch_review_item, parent, false);

        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        holder.initializeContent(participants.get(position));

        // The load request fires every time the last row binds, including rebinds of that row, so
        // the listener can see repeated calls.
        boolean isLoadingReached = position == participants.size() - 1;

        if (!isLoadingReached || listener == null) return;

        // The listener decides which page loader applies, based on whether a name search is
        // active.
        if (!listener.isSearchingSubmissionByParticipantName()) {
            listener.loadMoreItems();
        } else {
            listener.loadMoreSearchingSubmissions();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return participants.size();
    }

    /**
     * Callbacks for row clicks and paging. onItemClicked receives null for a participant without a
     * submission.
     */
    public interface PitchReviewsAdapterListener {
        void onItemClicked(User user, Submission userSubmission);

        void loadMoreItems();

        void loadMoreSearchingSubmissions();

        boolean isSearchingSubmissionByParticipantName();
    }
}
