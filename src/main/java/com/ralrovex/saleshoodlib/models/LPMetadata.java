/*
 * Carries a learning path's statistics and details (start time, weekly breakdown, rank, event and
 * participant counts, completion rate, goal text, instruction video and host), filled by Gson from
 * JSON and moved between Android components through a Parcel. The Parcel constructor and
 * writeToParcel read and write the eleven fields in the same order, so a new field has to be added
 * to both at the same position. LPSummary updates the counters through the setters when fresh
 * statistics arrive.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class LPMetadata implements Parcelable {
    @SerializedName("startDate")
    private long mStartDate;
    @SerializedName("weeks")
    private LinkedList<LearningPathWeek> mWeeks;
    @SerializedName("rank")
    private int mRank;
    @SerializedName("totalEvents")
    private int mTotalEvents;
    @SerializedName("totalParticipants")
    private int mTotalParticipants;
    @SerializedName("completionRate")
    private int mCompletionRate;
    @SerializedName("eventType")
    private String mEventType;
    @SerializedName("is_completed")
    private boolean mIsCompleted = false;
    @SerializedName("goal")
    private String goal = "";
    @SerializedName("video")
    private Video video;
    @SerializedName("host")
    private User host;


    /**
     * Leaves every field at its Java default except mIsCompleted, which starts false, and goal,
     * which starts as an empty string.
     */
    public LPMetadata() {

    }

    protected LPMetadata(Parcel in) {
        mStartDate = in.readLong();
        // The week list is written as a Serializable, so it comes back as a general List and is
        // copied into a new LinkedList; an absent or empty list becomes null, so callers of
        // getWeeks must handle null even when an empty list was sent.
        List<LearningPathWeek> weeks = (List<LearningPathWeek>) in.readSerializable();
        if (weeks == null || weeks.isEmpty()) {
            mWeeks = null;
        } else {
            mWeeks = new LinkedList<>(weeks);
        }
        mRank = in.readInt();
        mTotalEvents = in.readInt();
        mTotalParticipants = in.readInt();
        mCompletionRate = in.readInt();
        mEventType = in.readString();
        mIsCompleted = in.readByte() != 0;
        goal = in.readString();
        video = in.readParcelable(Video.class.getClassLoader());
        host = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mStartDate);
        dest.writeSerializable(mWeeks);
        dest.writeInt(mRank);
        dest.writeInt(mTotalEvents);
        dest.writeInt(mTotalParticipants);
        dest.writeInt(mCompletionRate);
        dest.writeString(mEventType);
        // Booleans are stored as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (mIsCompleted ? 1 : 0));
        dest.writeString(goal);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(host, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LPMetadata> CREATOR = new Creator<LPMetadata>() {
        @Override
        public LPMetadata createFromParcel(Parcel in) {
            return new LPMetadata(in);
        }

        @Override
        public LPMetadata[] newArray(int size) {
            return new LPMetadata[size];
        }
    };

    public long getStartDate() {
        return mStartDate;
    }

    public void setStartDate(long startDate) {
        this.mStartDate = startDate;
    }

    public LinkedList<LearningPathWeek> getWeeks() {
        return mWeeks;
    }

    public void setWeeks(LinkedList<LearningPathWeek> weeks) {
        this.mWeeks = weeks;
    }

    public int getRank() {
        return mRank;
    }

    public void setRank(int rank) {
        this.mRank = rank;
    }

    public int getTotalEvents() {
        return mTotalEvents;
    }

    public void setTotalEvents(int totalEvents) {
        this.mTotalEvents = totalEvents;
    }

    public int getTotalParticipants() {
        return mTotalParticipants;
    }

    public void setTotalParticipants(int totalParticipants) {
        this.mTotalParticipants = totalParticipants;
    }

    public int getCompletionRate() {
        return mCompletionRate;
    }

    public void setCompletionRate(int completionRate) {
        this.mCompletionRate = completionRate;
    }

    public String getEventType() {
        return mEventType;
    }

    public void setEventType(String eventType) {
        this.mEventType = eventType;
    }

    public boolean isCompleted() {
        return mIsCompleted;
    }

    public Video getInstructionVideo() {
        return video;
    }

    /**
     * Returns an empty string when the field is null, so callers can render the goal without a
     * null check.
     */
    public String getLpGoalHtml() {
        return goal == null ? "" : this.goal;
    }

    public User getHost() {
        return host;
    }
}
