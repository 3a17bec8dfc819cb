/*
 * Review comment model read from JSON, with an author, votes, a rating value, mentions and inline
 * timestamps. It is not parcelable. Equality and hashing use only the id, so a refreshed copy of
 * the same comment compares equal to the old one in sets and list lookups.
 */
package com.ralrovex.saleshoodlib.models;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.mention.Mention;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class ContentComment {
    @SerializedName("id")
    private int mId;

    @SerializedName("reviewComment")
    private String mReviewComment;

    /**
     * Seconds since the epoch. getLastModified returns it raw, and getLastModifiedDate scales it
     * to milliseconds.
     */
    @SerializedName("lastModified")
    private long mLastModified;

    @SerializedName("user")
    private User mUser;

    @SerializedName("votesCount")
    private int mVotesCount;

    @SerializedName("isVoted")
    private boolean mIsVoted;

    @SerializedName("ratingValue")
    private int mRatingValue;

    @SerializedName("mentions")
    protected List<Mention> mMentions;

    @SerializedName("inlineTimestamps")
    protected List<InlineTimestamp> timestamps;

    public int getId() {
        return mId;
    }

    public String getReviewComment() {
        return mReviewComment;
    }

    public int getVotesCount() {
        return mVotesCount;
    }

    public boolean isVoted() {
        return mIsVoted;
    }

    public int getRatingValue() {
        return mRatingValue;
    }

    public float getRatingStar() {
        return mRatingValue / 20;
    }

    /**
     * Turns a star count into the stored rating scale: 3 stars gives 3 * 100 / 5 = 60, and 5 gives
     * 100. The integer math multiplies before it divides, so whole stars map exactly.
     */
    public static int getRatingValueFromStar(int stars) {
        return stars * 100 / 5;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public Date getLastModifiedDate() {
        return new Date(mLastModified * 1000);
    }

    public User getUser() {
        return mUser;
    }

    /**
     * The vote setters let a caller update the count and the flag in place after a vote, without
     * building a new object.
     */
    public void setVotesCount(int votesCount) {
        this.mVotesCount = votesCount;
    }

    public void setVoted(boolean voted) {
        this.mIsVoted = voted;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContentComment that = (ContentComment) o;
        return mId == that.mId;
    }

    @Override
    public int hashCode() {

        return Objects.hash(mId);
    }
}
