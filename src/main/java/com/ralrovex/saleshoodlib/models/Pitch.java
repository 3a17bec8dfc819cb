/*
 * Models a pitch asset with deadlines, counters, participants, their submissions, score criteria,
 * slides and materials, mapped from JSON names through Gson annotations and parceled after Asset's
 * fields. Deadline and start fields hold seconds, and their getters scale them to milliseconds.
 * Submissions can be looked up by user id, replaced per user, and turned into a
 * NextSubmissionManager that follows participant order. Participant and submission lists can be
 * replaced from another Pitch or have another Pitch's lists appended to them.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class Pitch extends Asset {

    @SerializedName("user")
    private User mUser;

    /**
     * Holds seconds. getUploadBy returns milliseconds, and zero counts as unset in
     * isOpenCertification.
     */
    @SerializedName("uploadBy")
    protected long mUploadBy;

    @SerializedName("peerReviewBy")
    protected long mPeerReviewBy;

    @SerializedName("teamReviewBy")
    protected long mTeamReviewBy;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("company")
    private Company mCompany;

    @SerializedName("totalParticipants")
    private int mTotalParticipants;

    @SerializedName("totalReviews")
    private int mTotalReviews;

    @SerializedName("totalViews")
    private int mTotalViews;

    @SerializedName("totalUploads")
    private int mTotalUploads;

    @SerializedName("bestPractice")
    private BestPractice mBestPractice;

    /**
     * Seconds since the epoch. Zero means no start date, and getStartDate then returns null.
     */
    @SerializedName("startDate")
    private long mStartDate;

    @SerializedName("participants")
    private List<User> mParticipants;

    /**
     * Submissions of all participants, matched to users by user id.
     */
    @SerializedName("uploads")
    private List<Submission> mSubmissions;

    /**
     * getSubmission falls back to this submission for the signed-in user when the list has none of
     * theirs. setUploadedSubmission also marks the pitch uploaded.
     */
    @SerializedName("submission")
    private Submission mSubmissison;

    @SerializedName("scoreCriterias")
    private List<ScoreCriteria> mScoreCriterion;

    @SerializedName("isUploaded")
    private boolean uploaded;

    @SerializedName("canUpload")
    private boolean mCanUpload;

    @SerializedName("presentationType")
    private String presentationType;
    @SerializedName("slides")
    private List<ModuleSlide> slides;

    @SerializedName("materials")
    private List<Document> materials;

    /**
     * Stays false when the JSON omits the field.
     */
    @SerializedName("isRepScoreHidden")
    private boolean mIsRepScoreHidden = false;


    public Pitch() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after Asset's own fields.
     * Reordering either side shifts every later value; note that mPeerReviewBy comes before
     * mUploadBy in both.
     */
    protected Pitch(Parcel in) {
        super(in);
        mPeerReviewBy = in.readLong();
        mUploadBy = in.readLong();
        mTeamReviewBy = in.readLong();
        mDescription = in.readString();
        mCompany = in.readParcelable(Company.class.getClassLoader());
        mUser = in.readParcelable(User.class.getClassLoader());
        mTotalParticipants = in.readInt();
        mTotalReviews = in.readInt();
        mTotalViews = in.readInt();
        mTotalUploads = in.readInt();
        mStartDate = in.readLong();
        mCanUpload = in.readByte() != 0;
        mParticipants = in.createTypedArrayList(User.CREATOR);
        mSubmissions = in.createTypedArrayList(Submission.CREATOR);
        mScoreCriterion = in.createTypedArrayList(ScoreCriteria.CREATOR);
        mBestPractice = in.readParcelable(BestPractice.class.getClassLoader());
        presentationType = in.readString();
        slides = in.createTypedArrayList(ModuleSlide.CREATOR);
        materials = in.createTypedArrayList(Document.CREATOR);
        mIsRepScoreHidden = in.readByte() != 0;
        uploaded = in.readByte() != 0;

        mSubmissison = in.readParcelable(Submission.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(mPeerReviewBy);
        dest.writeLong(mUploadBy);
        dest.writeLong(mTeamReviewBy);
        dest.writeString(mDescription);
        dest.writeParcelable(mCompany, flags);
        dest.writeParcelable(mUser, flags);
        dest.writeInt(mTotalParticipants);
        dest.writeInt(mTotalReviews);
        dest.writeInt(mTotalViews);
        dest.writeInt(mTotalUploads);
        dest.writeLong(mStartDate);
        dest.writeByte((byte) (mCanUpload ? 1 : 0));
        dest.writeTypedList(mParticipants);
        dest.writeTypedList(mSubmissions);
        dest.writeTypedList(mScoreCriterion);
        dest.writeParcelable(mBestPractice, flags);
        dest.writeString(presentationType);
        dest.writeTypedList(slides);
        dest.writeTypedList(materials);
        dest.writeByte((byte) (mIsRepScoreHidden ? 1 : 0));
        dest.writeByte((byte) (uploaded ? 1 : 0));
        dest.writeParcelable(mSubmissison, flags);
    }


    public static final Creator<Pitch> CREATOR = new Creator<Pitch>() {
        @Override
        public Pitch createFromParcel(Parcel in) {
            return new Pitch(in);
        }

        @Override
        public Pitch[] newArray(int size) {
            return new Pitch[size];
        }
    };

    public List<Document> getMaterials() {
        return materials;
    }

    /**
     * Wraps the media of a best-practice example and parcels only that single Media field.
     */
    public static class BestPractice implements Parcelable {

        @SerializedName("asset")
        private Media mMedia;

        public BestPractice() {
        }

        protected BestPractice(Parcel source) {
            mMedia = source.readParcelable(Media.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(mMedia, flags);
        }

        public static final Creator<BestPractice> CREATOR = new Creator<BestPractice>() {
            @Override
            public BestPractice createFromParcel(Parcel source) {
                return new BestPractice(source);
            }

            @Override
            public BestPractice[] newArray(int size) {
                return new BestPractice[size];
            }
        };

        public Media getMedia() {
            return mMedia;
        }

        public void setMedia(Media media) {
            mMedia = media;
        }
    }

    public long getTeamReviewBy() {
        // Scales the stored seconds to milliseconds, so 120 becomes 120000.
        return mTeamReviewBy * 1000L;
    }

    public long getPeerReviewBy() {
        return mPeerReviewBy * 1000L;
    }


    public long getUploadBy() {
        return mUploadBy * 1000L;
    }

    public BestPractice getBestPractice() {
        return mBestPractice;
    }

    public List<ScoreCriteria> getScoreCriterion() {
        return mScoreCriterion;
    }

    public List<Submission> getSubmissions() {
        return mSubmissions;
    }

    public List<User> getParticipants() {
        return mParticipants;
    }

    public int getTotalUploads() {
        return mTotalUploads;
    }

    /**
     * Returns null for zero. Otherwise it converts the seconds to a Date, so 60 gives one minute
     * after the epoch.
     */
    public Date getStartDate() {
        return mStartDate == 0 ? null : new Date(mStartDate * 1000L);
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    @Override
    public String getName() {
        // Never returns null: a null or empty name comes back as "".
        return TextUtils.isEmpty(mName) ? "" : mName;
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    public String getDescription() {
        return TextUtils.isEmpty(mDescription) ? "" : mDescription;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    /**
     * Stores the user's own upload and sets the uploaded flag in one step, so isUploaded reports
     * true afterwards.
     */
    public void setUploadedSubmission(Submission uploadedSubmission) {
        mSubmissison = uploadedSubmission;
        uploaded = true;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public int getTotalViews() {
        return mTotalViews;
    }

    public int getTotalReviews() {
        return mTotalReviews;
    }

    public int getTotalParticipants() {
        return mTotalParticipants;
    }

    public List<ModuleSlide> getPresentationSlides() {
        return slides;
    }

    /**
     * Synchronized on this Pitch. It creates the list when missing, then replaces the first
     * submission whose user id matches; the replacement goes to the end of the list, not the old
     * position. Breaking right after the removal stops the for-each from iterating a modified
     * list. A submission from a new user is appended.
     */
    public synchronized void updateSubmission(Submission submission) {
        if (mSubmissions == null) {
            mSubmissions = new LinkedList<>();
        }

        boolean existed = false;
        for (Submission currentSubmission : mSubmissions) {
            if (submission.getUser().getId() == currentSubmission.getUser().getId()) {
                mSubmissions.remove(currentSubmission);
                mSubmissions.add(submission);
                existed = true;
                break;
            }
        }
        if (!existed) {
            mSubmissions.add(submission);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // An id of zero falls back to Asset's equals. Otherwise two pitches are equal when their
        // ids match.
        if (getId() == 0) {
            return super.equals(obj);
        }
        return getId() == ((Pitch) obj).getId();
    }

    public boolean canUpload(){
        return mCanUpload;
    }

    public boolean isRepScoreHidden() {
        return mIsRepScoreHidden;
    }

    /**
     * Compares by user id rather than object identity. mParticipants must be non-null.
     */
    public boolean isParticipantsContainsUser(User user) {
        for (User userInfo: mParticipants) {
            if(userInfo.getId() == user.getId()){
                return true;
            }
        }
        return false;
    }

    public void addParticipant(User user) {
        // Inserts at index 0, so the newest participant is listed first. mParticipants must be
        // non-null.
        mParticipants.add(0, user);
    }

    public void removeParticipant(User user) {
        if (mParticipants == null || mParticipants.size() == 0) {
            return;
        }
        // Removes only the first user with a matching id. Returning at once avoids continuing a
        // for-each over a list it just modified.
        for (User userInfo: mParticipants) {
            if(userInfo.getId() == user.getId()){
                mParticipants.remove(userInfo);
                return;
            }
        }
    }

    /**
     * Searches the submissions list first. Only when no entry matches and userId is the signed-in
     * user's id does it return the separately held mSubmissison; otherwise it returns null.
     */
    public Submission getSubmission(int userId) {

        if (!Utils.isNullOrEmpty(getSubmissions())) {
            for (Submission submission : getSubmissions()) {
                if (submission.getUser().getId() == userId) {
                    return submission;
                }
            }
        }

        if (AppManager.getInstance().getUserManager().getUser().getId() == userId) {
            return mSubmissison;
        }

        return null;

    }

    /**
     * The result depends only on whether score criteria exist and whether rep scores are hidden.
     */
    public boolean canSeeScoreOfParticipant(User userParticipants) {
        if(Utils.isNullOrEmpty(getScoreCriterion())) {
            return false;
        }
        return !isRepScoreHidden();
    }

    /**
     * True only when the start date and all three deadlines are zero, meaning no schedule is set.
     */
    public boolean isOpenCertification() {
        return getStartDate() == null
                && getPeerReviewBy() == 0
                && getUploadBy() == 0
                && getTeamReviewBy() == 0;
    }

    /**
     * Returns null when there are no submissions; mSubmissions must be non-null. Pairs follow
     * participant order and exist only for participants with a submission, so participants [3, 7,
     * 9] with submissions for 3 and 9 give pairs for 3 and 9. The next button shows when the
     * submissions list holds more than one entry.
     */
    public NextSubmissionManager getNextSubmissionManager() {
        if (mSubmissions.isEmpty()) {
            return null;
        }
        List<NumberAndParcelablePair> participantIdAndSubmissionPairs = new ArrayList<>();
        for(int i = 0; i < mParticipants.size(); i++) {
            User user = mParticipants.get(i);

            Submission submission = getSubmission(user.getId());

            if (submission != null) {
                NumberAndParcelablePair<Integer, Submission> participantAndSubmission =
                        new NumberAndParcelablePair<>(user.getId(), submission);
                participantIdAndSubmissionPairs.add(participantAndSubmission);
            }

        }

        boolean showNextSubmissionButton = mSubmissions.size() > 1;

        return new NextSubmissionManager(participantIdAndSubmissionPairs, showNextSubmissionButton);
    }

    public void setParticipants(Pitch pitch) {
        if (pitch == null) {
            return;
        }
        // Copies both lists into new ArrayLists, so later adds or removes here do not change the
        // other pitch's lists. The source lists must be non-null.
        mSubmissions = new ArrayList<>((pitch.getSubmissions()));
        mParticipants = new ArrayList<>(pitch.getParticipants());
    }

    public void appendParticipants(Pitch pitch) {
        // Does nothing unless this pitch already has both lists. The other pitch's entries are
        // appended after the existing ones, so its lists must be non-null.
        if (pitch == null || mParticipants == null || mSubmissions == null) {
            return;
        }
        mParticipants.addAll(pitch.mParticipants);
        mSubmissions.addAll(pitch.mSubmissions);
    }

}
