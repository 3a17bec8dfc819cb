/*
 * Models one comment on a huddle exercise, filled from JSON by Gson and passed between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel first handle the Asset
 * part, then the comment fields in one shared order. HuddleExerciseCoachingComment builds on that
 * order by appending its own field. The pitch review fields are set only through setters and are
 * left out of the Parcel. After a round trip they come back as false, 0.0 and null.
 */
package com.ralrovex.saleshoodlib.models.exercise;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.mention.Mention;
import com.ralrovex.saleshoodlib.models.Asset;
import com.ralrovex.saleshoodlib.models.InlineTimestamp;
import com.ralrovex.saleshoodlib.models.User;
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchModuleScoreCriteria;

import java.util.Date;
import java.util.List;

public class HuddleExerciseComment extends Asset {

    @SerializedName("message")
    protected String mMessage;
    @SerializedName("likes")
    protected int mLike;
    @SerializedName("liked")
    private boolean mLiked;
    @SerializedName("lastModified")
    protected long mLastModified;

    @SerializedName("canEdit")
    protected boolean mCanEdit;

    @SerializedName("user")
    protected User mUser;

    @SerializedName("type")
    protected String mType;

    @SerializedName("canDelete")
    protected boolean mCanDelete;

    @SerializedName("mentions")
    protected List<Mention> mMentions;

    @SerializedName("inlineTimestamps")
    protected List<InlineTimestamp> timestamps;

    /**
     * Holds the comment kind that isNormalComment checks. It is written to the Parcel together
     * with mParentId.
     */
    protected String mCommentType;
    protected int mParentId;

    // for pitch module
    private boolean isPitchComment;
    private double avgScore;
    private List<PitchModuleScoreCriteria> pitchModuleScoreCriteria;

    public HuddleExerciseComment() {
    }

    /**
     * Must mirror writeToParcel field by field. Boolean flags come back from single bytes, where
     * any non-zero value is true. The two typed lists return null if they were written as null.
     */
    protected HuddleExerciseComment(Parcel in) {
        super(in);
        mMessage = in.readString();
        mLike = in.readInt();
        mLiked = in.readByte() != 0;
        mLastModified = in.readLong();
        mCanEdit = in.readByte() != 0;
        mUser = in.readParcelable(User.class.getClassLoader());
        mType = in.readString();
        mCanDelete = in.readByte() != 0;
        mMentions = in.createTypedArrayList(Mention.CREATOR);
        mCommentType = in.readString();
        mParentId = in.readInt();
        timestamps = in.createTypedArrayList(InlineTimestamp.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The coaching subclass calls this first and then appends its own field, so inserting a
        // field here changes where that subclass reads from.
        super.writeToParcel(dest, flags);
        dest.writeString(mMessage);
        dest.writeInt(mLike);
        dest.writeByte((byte) (mLiked ? 1 : 0));
        dest.writeLong(mLastModified);
        dest.writeByte((byte) (mCanEdit ? 1 : 0));
        dest.writeParcelable(mUser, flags);
        dest.writeString(mType);
        dest.writeByte((byte) (mCanDelete ? 1 : 0));
        dest.writeTypedList(mMentions);
        dest.writeString(mCommentType);
        dest.writeInt(mParentId);
        dest.writeTypedList(timestamps);
    }

    public String getMessage() {
        return mMessage;
    }

    public int getLike() {
        return mLike;
    }

    public boolean isLiked() {
        return mLiked;
    }

    public long getLastModified() {
        return mLastModified;
    }

    /**
     * mLastModified is taken as seconds, so a value of 120 gives a Date 120,000 ms after the
     * epoch.
     */
    public Date getLastModifiedDate() {
        return new Date(mLastModified * 1000);
    }

    public boolean canEdit() {
        return mCanEdit;
    }

    public void setCanEdit(boolean canEdit) {
        mCanEdit = canEdit;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setLiked(boolean liked) {
        mLiked = liked;
    }

    public String getCommentType() {
        return mCommentType;
    }

    public void setCommentType(String key) {
        mCommentType = key;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setLastModified(long lastModified) {
        mLastModified = lastModified;
    }

    public int getParentId() {
        return mParentId;
    }

    public void setParentId(int parentId) {
        mParentId = parentId;
    }

    public boolean canDelete() {
        return mCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        mCanDelete = canDelete;
    }

    public List<Mention> getMentions() {
        return mMentions;
    }

    public void setMentions(List<Mention> mentions) {
        mMentions = mentions;
    }

    public List<InlineTimestamp> getTimestamps() {
        return timestamps;
    }

    public void setTimestamps(List<InlineTimestamp> timestamps) {
        this.timestamps = timestamps;
    }

    public void setLikes(int numberOfLikes) {
        mLike = numberOfLikes;
    }

    /**
     * The comparison with "Normal" is case-sensitive, so "normal" gives false. mCommentType must
     * be set first, because calling equals on null throws.
     */
    public boolean isNormalComment() {
        return mCommentType.equals("Normal");
    }

    public boolean isPitchComment() {
        return isPitchComment;
    }

    public void setPitchComment(boolean pitchComment) {
        isPitchComment = pitchComment;
    }

    public void setPitchReviewAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    public double getPitchReviewAvgScore() {
        return avgScore;
    }

    public void setPitchReviewScoreCriteria(List<PitchModuleScoreCriteria> criteriaList) {
        pitchModuleScoreCriteria = criteriaList;

    }

    public List<PitchModuleScoreCriteria> getPitchReviewScoreCriteria() {
        return pitchModuleScoreCriteria;
    }

    /**
     * Returns false for both a null and an empty criteria list, so callers can check this before
     * iterating over getPitchReviewScoreCriteria.
     */
    public boolean hasPitchReviewScoreCard() {
        return pitchModuleScoreCriteria != null && !pitchModuleScoreCriteria.isEmpty();
    }

    /**
     * Always builds the base type through the protected constructor. The coaching subclass has its
     * own creator for its extra field.
     */
    public static final Parcelable.Creator<HuddleExerciseComment> CREATOR = new Parcelable.Creator<HuddleExerciseComment>() {
        @Override
        public HuddleExerciseComment createFromParcel(Parcel in) {
            return new HuddleExerciseComment(in);
        }

        @Override
        public HuddleExerciseComment[] newArray(int size) {
            return new HuddleExerciseComment[size];
        }
    };
}
