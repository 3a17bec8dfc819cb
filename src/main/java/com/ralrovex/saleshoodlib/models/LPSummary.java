/*
 * Extends Asset with a learning path summary from the server: schedule, pacing, category, host,
 * metadata, visibility, bookmark and the current user's participation. The Parcel constructor
 * calls super(in) before reading its own fields and writeToParcel calls super before writing, so
 * Asset's data comes first and both sides must keep the same field order. Statistics arrive
 * separately: addMetadata merges them into the held LPMetadata and sets mHasEnoughStats, while
 * isLoadedStats is a separate flag callers set.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class LPSummary extends Asset {
    @SerializedName("startDate")
    private long mStartDate;
    @SerializedName("dueDate")
    private long dueDate = 0;
    @SerializedName("isSelfPaced")
    private boolean isSelfPace;
    @SerializedName("categoryName")
    private String categoryName;
    @SerializedName("type")
    private String mType;
    @SerializedName("metadata")
    private LPMetadata mMetadata;
    @SerializedName("host")
    private User mHost;
    @SerializedName("activitiesHidden")
    private boolean mActivitiesHidden;
    @SerializedName("activitiesHiddenMessage")
    private String mActivitiesHiddenMessage;
    private boolean isLoadedStats = false;
    @SerializedName("bookmarked")
    private boolean bookmarked = false;
    @SerializedName("isPublic")
    private boolean isPublic;
    @SerializedName("participantType")
    private String participantType = "";
    @SerializedName("canAccessPathItem")
    private boolean canAccessPathItem;

    /**
     * Not written to the Parcel, so an object rebuilt from a Parcel reports hasEnoughStats false
     * until addMetadata or setHasEnoughStats runs again.
     */
    private boolean mHasEnoughStats = false;

    protected LPSummary(Parcel in) {
        super(in);
        mStartDate = in.readLong();
        dueDate = in.readLong();
        isSelfPace = in.readByte() != 0;
        categoryName = in.readString();
        mType = in.readString();
        mMetadata = in.readParcelable(LPMetadata.class.getClassLoader());
        mHost = in.readParcelable(User.class.getClassLoader());
        mActivitiesHidden = in.readByte() != 0;
        mActivitiesHiddenMessage = in.readString();
        isLoadedStats = in.readByte() != 0;
        bookmarked = in.readByte() != 0;
        isPublic = in.readByte() != 0;
        participantType = in.readString();
        canAccessPathItem = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(mStartDate);
        dest.writeLong(dueDate);
        dest.writeByte((byte) (isSelfPace ? 1 : 0));
        dest.writeString(categoryName);
        dest.writeString(mType);
        dest.writeParcelable(mMetadata, flags);
        dest.writeParcelable(mHost, flags);
        dest.writeByte((byte) (mActivitiesHidden ? 1 : 0));
        dest.writeString(mActivitiesHiddenMessage);
        dest.writeByte((byte) (isLoadedStats ? 1 : 0));
        dest.writeByte((byte) (bookmarked ? 1 : 0));
        dest.writeByte((byte) (isPublic ? 1 : 0));
        dest.writeString(participantType);
        dest.writeByte((byte) (canAccessPathItem ? 1 : 0));
    }

    public static final Creator<LPSummary> CREATOR = new Creator<LPSummary>() {
        @Override
        public LPSummary createFromParcel(Parcel in) {
            return new LPSummary(in);
        }

        @Override
        public LPSummary[] newArray(int size) {
            return new LPSummary[size];
        }
    };

    public LPSummary() {
    }

    public User getHost() {
        return mHost;
    }

    public LPMetadata getMetadata() {
        return mMetadata;
    }

    public void setMetadata(LPMetadata metadata) {
        mMetadata = metadata;
    }

    /**
     * Requires mMetadata to be non-null. Copies rank, the two totals, completion rate, event type
     * and start date from the fetched data into the existing metadata, leaving its weeks, goal,
     * video, host and completion flag as they were, then marks the stats as present.
     */
    public void addMetadata(LPMetadata data) {
        mMetadata.setRank(data.getRank());
        mMetadata.setTotalEvents(data.getTotalEvents());
        mMetadata.setTotalParticipants(data.getTotalParticipants());
        mMetadata.setCompletionRate(data.getCompletionRate());
        mMetadata.setEventType(data.getEventType());
        mMetadata.setStartDate(data.getStartDate());
        setHasEnoughStats(true);
    }

    public boolean hasEnoughStats() {
        return mHasEnoughStats;
    }

    public void setHasEnoughStats(boolean hasEnoughStats) {
        mHasEnoughStats = hasEnoughStats;
    }

    @Override
    public boolean equals(Object o) {
        // Two summaries are equal when their Asset ids match, whatever their other fields, so list
        // lookups such as indexOf or remove find an item by id.
        return o instanceof LPSummary && mId == ((LPSummary) o).getId();
    }

    public boolean isLoadedStats() {
        return isLoadedStats;
    }

    public void setLoadedStats(boolean loadedStats) {
        isLoadedStats = loadedStats;
    }

    public boolean isActivitiesHidden() {
        return mActivitiesHidden;
    }

    public String getActivitiesHiddenMessage() {
        return mActivitiesHiddenMessage;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Date getStartDate() {
        // The field holds seconds; a zero start gives the epoch Date rather than null, unlike
        // getDueDate.
        return new Date(mStartDate * 1000L);
    }

    public Date getDueDate() {
        // A zero due date means none and yields null; 3600 would give a Date 3600000 milliseconds
        // after the epoch.
        if (dueDate == 0) {
            return null;
        }
        return new Date(dueDate * 1000L);
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean currentUserCanAccess() {
        return canAccessPathItem;
    }

    public boolean currentUserIsParticipant() {
        // Case-insensitive, so ASSIGNED counts as assigned; the default empty string and any other
        // type give false, and the field must not be null here.
        return participantType.equalsIgnoreCase("self_enrolled") ||
                participantType.equalsIgnoreCase("assigned");
    }

    public String getParticipantType() {
        return participantType;
    }

    public void setParticipantType(String participantType) {
        this.participantType = participantType;
    }
}
