/*
 * Holds one submitted answer set for a huddle exercise, filled from JSON through the Gson key
 * names and passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel handle the Asset fields first and then this class's fields in one fixed sequence,
 * so the two must stay in step. setAnswer overwrites most of this object's state from another
 * instance, so the same object then shows that instance's values. The setters let callers change
 * like, comment and submit state locally. The getters expose the server flags and two derived
 * values: a percentage string and a Date.
 */
package com.ralrovex.saleshoodlib.models.exercise;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.models.Asset;
import com.ralrovex.saleshoodlib.models.User;

import java.util.Date;
import java.util.List;

public class HuddleExerciseAnswerForm extends Asset {

    @SerializedName("myTeam")
    private boolean mMyTeam;

    @SerializedName("likes")
    private int mLikes;

    @SerializedName("liked")
    private boolean mLiked;

    /**
     * getLastModifiedDate treats this value as seconds and scales it to milliseconds.
     */
    @SerializedName("lastModified")
    private long mLastModified;

    @SerializedName("canEdit")
    private boolean mCanEdit;

    @SerializedName("canDelete")
    private boolean mCanDelete;

    @SerializedName("averageScrore")
    private double mAverageScore;

    @SerializedName("user")
    private User mUser;

    @SerializedName("answers")
    private List<HuddleExerciseAnswer> mAnswers;

    @SerializedName("hasGivenCoachingComment")
    private boolean mHasGivenCoachingComment;

    @SerializedName("type")
    private String mType;

    /**
     * Parsed from the "comments" key as a count, not as a list of comments.
     */
    @SerializedName("comments")
    private int mCommentCount;

    @SerializedName("eventExerciseId")
    private int eventExerciseId;

    @SerializedName("hasGivenExerciseComment")
    private boolean hasGivenNormalComment;

    @SerializedName("coachingDescription")
    private String coachingCommentDescription;

    @SerializedName("coachingCommentPlaceholder")
    private String coachingCommentPlaceholder;

    @SerializedName("canSubmit")
    private boolean canSubmit;

    @SerializedName("canJoinPublicHuddle")
    private boolean canJoinPublicHuddle;

    @SerializedName("totalSubmissions")
    private int totalSubmissions;

    public HuddleExerciseAnswerForm() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after super(in) has consumed
     * the Asset part. Adding, removing or reordering a field on one side but not the other shifts
     * every later read. Each boolean comes back from a single byte, and any non-zero byte counts
     * as true.
     */
    protected HuddleExerciseAnswerForm(Parcel in) {
        super(in);
        mMyTeam = in.readByte() != 0;
        mLikes = in.readInt();
        mLiked = in.readByte() != 0;
        mLastModified = in.readLong();
        mCanEdit = in.readByte() != 0;
        mCanDelete = in.readByte() != 0;
        mAverageScore = in.readDouble();
        mUser = in.readParcelable(User.class.getClassLoader());
        mAnswers = in.createTypedArrayList(HuddleExerciseAnswer.CREATOR);
        mHasGivenCoachingComment = in.readByte() != 0;
        mType = in.readString();
        mCommentCount = in.readInt();
        eventExerciseId = in.readInt();
        hasGivenNormalComment = in.readByte() != 0;
        coachingCommentDescription = in.readString();
        coachingCommentPlaceholder = in.readString();
        canSubmit = in.readByte() != 0;
        canJoinPublicHuddle = in.readByte() != 0;
        totalSubmissions = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (mMyTeam ? 1 : 0));
        dest.writeInt(mLikes);
        dest.writeByte((byte) (mLiked ? 1 : 0));
        dest.writeLong(mLastModified);
        dest.writeByte((byte) (mCanEdit ? 1 : 0));
        dest.writeByte((byte) (mCanDelete ? 1 : 0));
        dest.writeDouble(mAverageScore);
        // A null mUser is written as a null marker, and readParcelable in the constructor returns
        // null for it.
        dest.writeParcelable(mUser, flags);
        // writeTypedList accepts a null list and createTypedArrayList returns null for it, so a
        // null answer list is still null after a Parcel round trip.
        dest.writeTypedList(mAnswers);
        dest.writeByte((byte) (mHasGivenCoachingComment ? 1 : 0));
        dest.writeString(mType);
        dest.writeInt(mCommentCount);
        dest.writeInt(eventExerciseId);
        dest.writeByte((byte) (hasGivenNormalComment ? 1 : 0));
        dest.writeString(coachingCommentDescription);
        dest.writeString(coachingCommentPlaceholder);
        dest.writeByte((byte) (canSubmit ? 1 : 0));
        dest.writeByte((byte) (canJoinPublicHuddle ? 1 : 0));
        dest.writeInt(totalSubmissions);
    }

    /**
     * Copies the id and the fields from mMyTeam through hasGivenNormalComment from answer.
     * coachingCommentDescription, coachingCommentPlaceholder, canSubmit, canJoinPublicHuddle and
     * totalSubmissions keep this object's values. mUser and mAnswers are assigned by reference, so
     * both objects then share the same User and answer list. answer must not be null.
     */
    public void setAnswer(HuddleExerciseAnswerForm answer) {
        this.mId = answer.mId;
        this.mMyTeam = answer.mMyTeam;
        this.mLikes = answer.mLikes;
        this.mLiked = answer.mLiked;
        this.mLastModified = answer.mLastModified;
        this.mCanEdit = answer.mCanEdit;
        this.mCanDelete = answer.mCanDelete;
        this.mAverageScore = answer.mAverageScore;
        this.mUser = answer.mUser;
        this.mAnswers = answer.mAnswers;
        this.mHasGivenCoachingComment = answer.mHasGivenCoachingComment;
        this.mType = answer.mType;
        this.mCommentCount = answer.mCommentCount;
        this.eventExerciseId = answer.eventExerciseId;
        this.hasGivenNormalComment = answer.hasGivenNormalComment;
    }

    public int getLikes() {
        return mLikes;
    }

    public void setLikes(int numberOfLikes) {
        mLikes = numberOfLikes;
    }

    public void setCommentCount(int numberOfComments) {
        mCommentCount = numberOfComments;
    }

    public long getLastModifiedTime() {
        return mLastModified;
    }

    /**
     * Treats mLastModified as seconds: a value of 90 becomes a Date 90,000 ms after the epoch.
     * Because the multiplication is done on a long, it does not overflow int range.
     */
    public Date getLastModifiedDate() {
        return new Date(mLastModified * 1000);
    }

    public boolean canEdit() {
        return mCanEdit;
    }

    public boolean canDelete() {
        return mCanDelete;
    }

    public User getUser() {
        return mUser;
    }

    public List<HuddleExerciseAnswer> getAnswers() {
        return mAnswers;
    }

    public boolean isLiked() {
        return mLiked;
    }

    public void setLiked(boolean isLiked) {
        mLiked = isLiked;
    }

    /**
     * Casting drops the fraction toward zero instead of rounding, so 87.9 gives "87%" and 0.4
     * gives "0%".
     */
    public String getAverageScore() {
        int intScore = (int) mAverageScore;
        return intScore + "%";
    }

    /**
     * The Boolean is unboxed on assignment, so passing null throws a NullPointerException.
     */
    public void setGivenCoachingComment(Boolean givenCoachingComment) {
        mHasGivenCoachingComment = givenCoachingComment;
    }

    public boolean hasGivenCoachingComment() {
        return mHasGivenCoachingComment;
    }

    /**
     * The same unboxing rule applies here: a null argument throws.
     */
    public void setGivenNormalComment(Boolean givenNormalComment) {
        hasGivenNormalComment = givenNormalComment;
    }

    /**
     * True when either the normal comment flag or the coaching comment flag is set. Both flags can
     * also be changed locally through their setters.
     */
    public boolean hasCommented() {
        return hasGivenNormalComment || mHasGivenCoachingComment;
    }

    public String getType() {
        return mType;
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    public int getEventExerciseId() {
        return eventExerciseId;
    }

    public boolean isMyTeam() {
        return mMyTeam;
    }

    public String getCoachingCommentDescription() {
        return coachingCommentDescription;
    }

    public String getCoachingCommentPlaceholder() {
        return coachingCommentPlaceholder;
    }

    public boolean canSubmitResponse() {
        return canSubmit;
    }

    public void setCanSubmitResponse(boolean canSubmit) {
        this.canSubmit = canSubmit;
    }

    public boolean canJoinPublicHuddle() {
        return canJoinPublicHuddle;
    }

    public void setCanJoinPublicHuddle(boolean canJoinPublicHuddle) {
        this.canJoinPublicHuddle = canJoinPublicHuddle;
    }

    public int getTotalSubmissions() {
        return totalSubmissions;
    }

    /**
     * Parcel rebuilds instances through the protected constructor. newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<HuddleExerciseAnswerForm> CREATOR = new Parcelable.Creator<HuddleExerciseAnswerForm>() {
        @Override
        public HuddleExerciseAnswerForm createFromParcel(Parcel in) {
            return new HuddleExerciseAnswerForm(in);
        }

        @Override
        public HuddleExerciseAnswerForm[] newArray(int size) {
            return new HuddleExerciseAnswerForm[size];
        }
    };
}
