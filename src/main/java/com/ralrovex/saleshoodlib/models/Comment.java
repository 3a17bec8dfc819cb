/*
 * Comment model read from JSON with an author, score, votes, ratings, mentions, inline timestamps
 * and score criteria. The creation time arrives in seconds and its getters scale it to
 * milliseconds, while the update time is returned as stored. The getters scale rating values into
 * a five-star range.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.mention.Mention;

import java.util.Date;
import java.util.List;

public class Comment implements Parcelable {

    /**
     * Reads id, name, update time, creation time, user and score in that order, which
     * writeToParcel must keep. The other fields keep their declared defaults or stay null after
     * unparcelling.
     */
    protected Comment(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mUpdatedAt = in.readLong();
        mCreatedAt = in.readLong();
        mUser = in.readParcelable(User.class.getClassLoader());
        mScore = in.readInt();
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @SerializedName("id")
    private int mId;


    @SerializedName("name")
    private String mName;

    @SerializedName("updatedAt")
    private long mUpdatedAt;

    /**
     * Seconds since the epoch. getCreatedAt and getCreatedDate multiply it by 1000.
     */
    @SerializedName("createdAt")
    private long mCreatedAt;

    @SerializedName("user")
    private User mUser;

    @SerializedName("score")
    private int mScore = 0;

    @SerializedName("votesCount")
    private int mVotesCount = 0;

    @SerializedName("isVoted")
    private boolean mIsVoted = false;

    @SerializedName("ratingValue")
    private int mRatingValue = 0;

    @SerializedName("averageRating")
    private float mAverageRating = 0;

    @SerializedName("mentions")
    protected List<Mention> mMentions;

    @SerializedName("inlineTimestamps")
    protected List<InlineTimestamp> timestamps;

    @SerializedName("scoreDetail")
    private List<ScoreCriteria> scoreCriteriaList;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Returned unscaled, unlike getCreatedAt.
     */
    public long getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        mUpdatedAt = updatedAt;
    }

    /**
     * A stored 120 returns 120000 milliseconds.
     */
    public long getCreatedAt() {
        return mCreatedAt * 1000;
    }

    public Date getCreatedDate() {
        return new Date(mCreatedAt * 1000);
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        mScore = score;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeLong(mUpdatedAt);
        dest.writeLong(mCreatedAt);
        dest.writeParcelable(mUser, flags);
        dest.writeInt(mScore);
    }


    public int getVotesCount() {
        return mVotesCount;
    }

    public void setVotesCount(int votesCount) {
        this.mVotesCount = votesCount;
    }

    public boolean isVoted() {
        return mIsVoted;
    }

    /**
     * Scales the rating to five stars with float math: 60 gives 60 * 5 / 100 = 3.0, and 70 gives
     * 3.5.
     */
    public float getRatingStar() {
        return mRatingValue * 5f / 100;
    }

    public void setVoted(boolean isVoted) {
        this.mIsVoted = isVoted;
    }

    /**
     * Divides by 20 in float, so an average of 90 gives 4.5 stars, the same scale as
     * getRatingStar.
     */
    public float getAverageRatingStar() {
        return mAverageRating / 20f;
    }

    public List<Mention> getMentions() {
        return mMentions;
    }

    public void setMentions(List<Mention> mentionList) {
        this.mMentions = mentionList;
    }

    public List<InlineTimestamp> getTimestamps() {
        return timestamps;
    }

    public void setTimestamps(List<InlineTimestamp> timestampList) {
        this.timestamps = timestampList;
    }

    public List<ScoreCriteria> getScoreCriteriaList() {
        return scoreCriteriaList;
    }
}
