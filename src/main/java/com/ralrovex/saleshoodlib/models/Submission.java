/*
 * Represents a recorded submission with its scores, view and review counts, review permissions,
 * owner, media content and server-side processing states. Raw transcoding and combination status
 * strings are mapped to Constant codes, and hasPlayableSubmissionVideo requires both to report
 * completion. As a Parcelable it writes the parent Asset fields first, then its own in a fixed
 * order that the Parcel constructor mirrors. The display strings are kept apart from the numeric
 * values, and graderHasScored tests whether the grader display string parses as a number.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.utils.Constant;

import java.util.Date;

public class Submission extends Asset {
    @SerializedName("score")
    private double mScore;

    @SerializedName("graderScore")
    private double graderScore;

    @SerializedName("views")
    private int mViews;

    @SerializedName("reviews")
    private int mReviews;

    @SerializedName("submittedAt")
    private long submittedAt;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("reviewed")
    private boolean mIsReviewed;

    @SerializedName("canReview")
    private boolean mCanReview;

    @SerializedName("user")
    private User mUser;

    @SerializedName("content")
    private Media mContent;

    @SerializedName("transcodingStatus")
    private String mTranscodingStatus;

    @SerializedName("pitchId")
    private int mPitchId;

    @SerializedName("canSeeOtherReview")
    private boolean mCanSeeOtherReview;

    @SerializedName("messageForNotSeeOtherReview")
    private String mMessageForNotSeeOtherReview;

    @SerializedName("combination_status")
    private String mCombinationStatus;

    @SerializedName("isRepScoreHidden")
    private boolean mIsRepScoreHidden;

    /**
     * The three display strings are kept separate from the numeric score, grader score and review
     * count, and are returned as stored.
     */
    @SerializedName("displayScore")
    private String displayScore;

    @SerializedName("displayGradersScore")
    private String displayGradersScore;

    @SerializedName("displayReviews")
    private String displayReviews;

    @SerializedName("isPrivate")
    private boolean isPrivate;

    @SerializedName("isViewable")
    private boolean isViewable;

    @SerializedName("uploaded")
    private boolean isUploaded;

    /**
     * Numeric fields start at zero and display strings start empty, except the grader score, which
     * starts as "-" so that graderHasScored reports false until a numeric string replaces it.
     */
    public Submission() {
        mScore = 0;
        graderScore = 0;
        mViews = 0;
        mReviews = 0;
        submittedAt = 0;
        displayScore = "";
        displayGradersScore = "-";
        displayReviews = "";
    }

    /**
     * Applies the same defaults first, then overwrites each field from the parcel. The read order
     * must match writeToParcel exactly, including isUploaded coming before isViewable.
     */
    public Submission(Parcel in) {
        super(in);
        mScore = 0;
        graderScore = 0;
        mViews = 0;
        mReviews = 0;
        submittedAt = 0;
        displayScore = "";
        displayGradersScore = "-";
        displayReviews = "";
        mStatus = in.readString();
        mScore = in.readDouble();
        graderScore = in.readDouble();
        mViews = in.readInt();
        mReviews = in.readInt();
        mIsReviewed = in.readByte() != 0;
        mCanReview = in.readByte() != 0;
        // Nested parcelables are read with their own class loaders so the User and Media creators
        // can be found.
        mUser = in.readParcelable(User.class.getClassLoader());
        mContent = in.readParcelable(Media.class.getClassLoader());
        mTranscodingStatus = in.readString();
        mPitchId = in.readInt();
        mCanSeeOtherReview = in.readByte() != 0;
        mMessageForNotSeeOtherReview = in.readString();
        mCombinationStatus = in.readString();
        mIsRepScoreHidden = in.readByte() != 0;
        submittedAt = in.readLong();
        displayScore = in.readString();
        displayGradersScore = in.readString();
        displayReviews = in.readString();
        isPrivate = in.readByte() != 0;
        isUploaded = in.readByte() != 0;
        isViewable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Asset's fields go first so that super(in) in the Parcel constructor consumes them before
        // this class reads its own.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mStatus);
        dest.writeDouble(this.mScore);
        dest.writeDouble(this.graderScore);
        dest.writeInt(this.mViews);
        dest.writeInt(this.mReviews);
        dest.writeByte((byte) (this.mIsReviewed ? 1 : 0));
        dest.writeByte((byte) (this.mCanReview ? 1 : 0));
        dest.writeParcelable(this.mUser, flags);
        dest.writeParcelable(this.mContent, flags);
        dest.writeString(this.mTranscodingStatus);
        dest.writeInt(this.mPitchId);
        dest.writeByte((byte) (this.mCanSeeOtherReview ? 1 : 0));
        dest.writeString(this.mMessageForNotSeeOtherReview);
        dest.writeString(this.mCombinationStatus);
        dest.writeByte((byte) (this.mIsRepScoreHidden ? 1 : 0));
        dest.writeLong(this.submittedAt);
        dest.writeString(this.displayScore);
        dest.writeString(this.displayGradersScore);
        dest.writeString(this.displayReviews);
        dest.writeByte((byte) (this.isPrivate ? 1 : 0));
        dest.writeByte((byte) (this.isUploaded ? 1 : 0));
        dest.writeByte((byte) (this.isViewable ? 1 : 0));
    }

    public static final Parcelable.Creator<Submission> CREATOR = new Parcelable.Creator<Submission>() {
        @Override
        public Submission createFromParcel(Parcel source) {
            return new Submission(source);
        }

        @Override
        public Submission[] newArray(int size) {
            return new Submission[size];
        }
    };

    public Media getContent() {
        return mContent;
    }

    public void setContent(Media mContent) {
        this.mContent = mContent;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public double getScore() {
        return mScore;
    }

    public double getGraderScore() {
        return graderScore;
    }

    public String getDisplayGradersScores() {
        return displayGradersScore;
    }

    /**
     * Formats with two decimals in the default locale, e.g. 87.5 gives "87.50", or "87,50" under a
     * locale that uses a decimal comma.
     */
    public String getScoreInString() {
        return String.format("%.2f", getScore());
    }

    /**
     * Appends a percent sign to the raw double, e.g. 87.5 gives "87.5%" and 90 gives "90.0%".
     */
    public String getPercentScore() {
        return getScore() + "%";
    }

    /**
     * Takes an int, which is widened to the double score.
     */
    public void setScore(int score) {
        this.mScore = score;
    }

    public int getViews() {
        return mViews;
    }

    public void setViews(int views) {
        this.mViews = views;
    }

    public int getReviews() {
        return mReviews;
    }

    public void setReviews(int reviews) {
        this.mReviews = reviews;
    }

    public boolean isIsReviewed() {
        return mIsReviewed;
    }

    public boolean canReview() {
        return mCanReview;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User mUser) {
        this.mUser = mUser;
    }

    // 0 = unknown, 1 = progressing, 2 = error, 3 = complete (also when missing)
    private int getTranscodingStatus() {
        if (TextUtils.isEmpty(mTranscodingStatus)) return Constant.TranscodeStatus.TranscodeStatusComplete;

        if ("Progressing".equalsIgnoreCase(mTranscodingStatus)) {
            return Constant.TranscodeStatus.TranscodeStatusProcessing;
        }
        if ("Error".equalsIgnoreCase(mTranscodingStatus)) {
            return Constant.TranscodeStatus.TranscodeStatusError;
        }
        if ("Complete".equalsIgnoreCase(mTranscodingStatus)) {
            return Constant.TranscodeStatus.TranscodeStatusComplete;
        }
        // Any other non-empty string maps to unknown, for which isTranscodeCompleted and
        // isTranscodeError both return false.
        return Constant.TranscodeStatus.TranscodeStatusUnknown;
    }

    public int getPitchId() {
        return mPitchId;
    }

    public String getPitchIdInString() {
        return String.valueOf(mPitchId);
    }

    public boolean isTranscodeCompleted() {
        return getTranscodingStatus() == Constant.TranscodeStatus.TranscodeStatusComplete;
    }

    public boolean canSeeOtherReview() {
        return mCanSeeOtherReview;
    }

    public String getMessageForNotSeeOtherReview() {
        return mMessageForNotSeeOtherReview;
    }

    // 0 = unknown, 1 = not queued, 2 = queued, 3 = processing, 4 = completed (also when missing), 5 = failed
    public int getCombinationStatus() {
        if (TextUtils.isEmpty(mCombinationStatus)) {
            return Constant.CombinationStatus.CombinationStatusCompleted;
        } else if ("not_queued".equalsIgnoreCase(mCombinationStatus)) {
            return Constant.CombinationStatus.CombinationStatusNotQueued;
        } else if ("queued".equalsIgnoreCase(mCombinationStatus)) {
            return Constant.CombinationStatus.CombinationStatusQueued;
        } else if ("processing".equalsIgnoreCase(mCombinationStatus)) {
            return Constant.CombinationStatus.CombinationStatusProcessing;
        } else if ("completed".equalsIgnoreCase(mCombinationStatus)) {
            return Constant.CombinationStatus.CombinationStatusCompleted;
        } else if ("failed".equalsIgnoreCase(mCombinationStatus)) {
            return Constant.CombinationStatus.CombinationStatusFailed;
        }
        // Unmatched text maps to unknown, which makes isCombinationCompleted, and so
        // hasPlayableSubmissionVideo, return false.
        return Constant.CombinationStatus.CombinationStatusUnknown;
    }

    public boolean isCombinationCompleted() {
        return getCombinationStatus() == Constant.CombinationStatus.CombinationStatusCompleted;
    }

    /**
     * Both statuses must be complete; e.g. a completed combination with transcoding "Progressing"
     * yields false. A submission with neither status string passes, because both empty cases map
     * to complete.
     */
    public boolean hasPlayableSubmissionVideo() {
        return isCombinationCompleted() && isTranscodeCompleted();
    }

    public boolean isRepScoreHidden() {
        return mIsRepScoreHidden;
    }

    public boolean isContentBlank() {
        // Null content or content whose type is "blank" in any case counts as blank. The null test
        // comes first, so getType is never called on null.
        return getContent() == null || "blank".equalsIgnoreCase(getContent().getType());
    }

    /**
     * The current user's own submissions and blank submissions always count as viewed; only
     * someone else's non-blank submission defers to Asset's viewed state.
     */
    @Override
    public boolean isViewed() {
        if (!AppManager.getInstance().getUserManager().getUser().isMe(getUser()) && !isContentBlank())
            return super.isViewed();
        return true;
    }

    /**
     * submittedAt holds seconds and is scaled to milliseconds, e.g. 1000 becomes 1000000. The
     * product is computed as a long, so it does not overflow int.
     */
    public Date getSubmittedDate() {
        return new Date(submittedAt * 1000);
    }

    /**
     * Walks content, thumbnail, original rendition and url in turn; each link in that chain must
     * be non-null.
     */
    public String getSubmissionImage() {
        return getContent().getThumbnailUrl().getOriginal().getUrl();
    }

    public String getDisplayScore() {
        return displayScore;
    }

    public String getDisplayReviews() {
        return displayReviews;
    }

    /**
     * True only when the status string is "Error", ignoring case.
     */
    public boolean isTranscodeError() {
        return getTranscodingStatus() == Constant.TranscodeStatus.TranscodeStatusError;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    /**
     * True only when displayGradersScore parses as a double: the default "-" and null both give
     * false, while "4.5" gives true.
     */
    public boolean graderHasScored() {
        try {
            Double.parseDouble(displayGradersScore);
            return true;
        } catch (NullPointerException | NumberFormatException e) {
            return false;
        }
    }

    public boolean isViewable() {
        return isViewable;
    }
}
