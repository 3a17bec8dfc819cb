/*
 * Holds one huddle parsed by Gson from JSON and moved between Android components as a Parcelable.
 * The Asset fields are written and read first, before this class's own fields. Timestamps such as
 * dueDate and updatedAt arrive in seconds and become Date values, or are compared against the
 * current clock in seconds. Equality and hashing rest only on the inherited id, while natural
 * ordering rests on the name, so two huddles with the same name sort as equal yet can be unequal.
 * Helper methods derive display text and status from progress, descriptions, modules and
 * participantType.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.utils.Constant;

import java.util.Date;
import java.util.List;

public class Huddle extends Asset implements Comparable<Huddle> {

    @SerializedName("categoryId")
    private int mCategoryId;

    @SerializedName("categoryName")
    private String mCategoryName;

    @SerializedName("salestips_topic")
    private boolean mIsSalestipsTopic;

    private String huddleTemplateNotification;

    /**
     * Seconds since the epoch; getUpdatedAt multiplies it by 1000 to build a Date.
     */
    @SerializedName("updatedAt")
    private long updatedAt;

    // percentage
    @SerializedName("progress")
    private int mProgress;

    /**
     * Stays 0 when the JSON omits views.
     */
    @SerializedName("views")
    private int totalViews = 0;

    // description
    @SerializedName("description")
    private List<Description> mDescriptions;

    @SerializedName("sources")
    private Source mSources;

    // modules
    @SerializedName("modules")
    private List<Module> mModules;

    @SerializedName("hasArchivedResponses")
    private boolean hasArchivedEvents;

    @SerializedName("hideOtherParticipantsActivities")
    private boolean hideOtherParticipantsActivities;

    @SerializedName("hideOtherParticipantsActivitiesMessage")
    private String hideOtherParticipantsActivitiesMessage;

    /**
     * Defaults to false when the JSON omits bookmarked; setBookmarked changes it locally.
     */
    @SerializedName("bookmarked")
    private boolean bookmarked = false;

    @SerializedName("huddleId")
    private int huddleId;

    @SerializedName("isOpenOrTemplate")
    private boolean isOpenOrTemplateHuddle;

    @SerializedName("isPublic")
    private boolean isPublic;

    @SerializedName("host")
    private User host;

    /**
     * Starts as an empty string, so currentUserIsParticipant returns false when the JSON omits
     * participantType.
     */
    @SerializedName("participantType")
    private String participantType = "";

    /**
     * Seconds since the epoch; a value of 0 means no due date to getDueDate and hasDueDate.
     */
    @SerializedName("dueDate")
    private long dueDate;

    @SerializedName("duration")
    private int duration;

    /**
     * Returns huddleId, which is separate from the inherited id that equals and hashCode use.
     */
    public int getHuddleTemplateId() {
        return huddleId;
    }

    public String getHuddleTemplateIdInString() {
        return String.valueOf(huddleId);
    }

    public boolean isOpenOrTemplateHuddle() {
        return isOpenOrTemplateHuddle;
    }

    public Huddle() {

    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public boolean isSalestipsTopic() {
        return mIsSalestipsTopic;
    }

    public void setSalestipsTopic(boolean salestipsTopic) {
        mIsSalestipsTopic = salestipsTopic;
    }

    public List<Description> getDescriptions() {
        return mDescriptions;
    }

    public void setDescriptions(List<Description> descriptions) {
        mDescriptions = descriptions;
    }

    public Source getSources() {
        return mSources;
    }

    public void setSources(Source sources) {
        mSources = sources;
    }

    public List<Module> getModules() {
        return mModules;
    }

    public boolean hasArchivedEvents() {
        return hasArchivedEvents;
    }

    /**
     * Two huddles are equal when their inherited ids match, whatever their other fields hold;
     * hashCode returns that same id to keep the equals/hashCode contract.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Huddle)) {
            return false;
        }

        Huddle huddle = (Huddle) o;

        if (mId != huddle.getId()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = mId;

        return result;
    }

    /**
     * Orders by name, with null or empty names first: an empty name against "Alpha" gives -1, and
     * two empty names give 0. Non-empty names use case-sensitive String.compareTo, so "Zeta" sorts
     * before "alpha".
     */
    @Override
    public int compareTo(Huddle another) {
        if (TextUtils.isEmpty(getName()))
            return TextUtils.isEmpty(another.getName()) ? 0 : -1;
        if (TextUtils.isEmpty(another.getName()))
            return 1;
        return getName().compareTo(another.getName());
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Appends a percent sign, so a progress of 75 gives "75%".
     */
    public String getProgressInString() {
        return mProgress + "%";
    }

    public int getTotalViews() {
        return totalViews;
    }

    /**
     * True when no description has non-empty content, which includes an empty list.
     */
    public boolean isEmptyDescriptions() {
        for (Description description : mDescriptions) {
            if (!TextUtils.isEmpty(description.getContent())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Joins each non-empty content in list order with no separator: contents "A", "" and "B" give
     * "AB", and an empty list gives "".
     */
    public String getFullDescriptionsContent() {
        String description = "";
        for (Description desc : mDescriptions) {
            if (!TextUtils.isEmpty(desc.getContent())) {
                description += desc.getContent();
            }
        }

        return description;
    }

    public boolean isHideOtherParticipantsActivities() {
        return hideOtherParticipantsActivities;
    }

    public String getHideOtherParticipantsActivitiesMessage() {
        return hideOtherParticipantsActivitiesMessage;
    }

    public String getHuddleTemplateNotification() {
        return huddleTemplateNotification;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    /**
     * An exact match against Constant.HUDDLE_PROGRESS_COMPLETED; any other progress value gives
     * false.
     */
    public boolean isCompleted() {
        return mProgress == Constant.HUDDLE_PROGRESS_COMPLETED;
    }

    /**
     * Returns the first module, in list order, whose status equals "continue" ignoring case, or
     * null when none does.
     */
    public Module getNextTodoModule() {
        for (Module module : getModules()) {
            if (module.getStatus().equalsIgnoreCase("continue")) {
                return module;
            }
        }

        return null;
    }

    /**
     * Converts seconds to milliseconds: a dueDate of 1000 gives a Date 1,000,000 ms after the
     * epoch, and 0 gives null.
     */
    public Date getDueDate() {
        if (dueDate == 0) {
            return null;
        }
        return new Date(dueDate * 1000L);
    }

    public User getHost() {
        return host;
    }

    public boolean isPublic() {
        return isPublic;
    }

    /**
     * True only for the participant types self_enrolled and assigned, matched ignoring case; any
     * other value, including the default empty string, gives false.
     */
    public boolean currentUserIsParticipant() {
        return participantType.equalsIgnoreCase("self_enrolled") ||
                participantType.equalsIgnoreCase("assigned") ? true : false;
    }

    public String getParticipantType() {
        return participantType;
    }

    /**
     * Has no zero check, unlike getDueDate, so an updatedAt of 0 gives a Date at the epoch.
     */
    public Date getUpdatedAt() {
        return new Date(updatedAt * 1000L);
    }

    public boolean hasDueDate() {
        return dueDate > 0;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Divides the millisecond clock by 1000 so seconds are compared with seconds. A due date equal
     * to the current second already counts as overdue, and a dueDate of 0 also yields true because
     * it lies in the past.
     */
    public boolean isOverDueDate() {
        return ((dueDate - (System.currentTimeMillis() / 1000L)) <= 0);
    }

    /**
     * Uses a strict comparison with Constant.ONE_WEEK_IN_SECONDS, so a due date exactly one week
     * away gives false.
     */
    public boolean isMoreThanAWeekUntilDueDate() {
        return ((dueDate - (System.currentTimeMillis() / 1000L)) > Constant.ONE_WEEK_IN_SECONDS);
    }

    /**
     * The write order must match the read order in the Parcel constructor field for field, after
     * the Asset part written by super. Inserting or moving a field in one method without the other
     * shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(this.mCategoryId);
        dest.writeString(this.mCategoryName);
        dest.writeString(this.huddleTemplateNotification);
        dest.writeByte(this.mIsSalestipsTopic ? (byte) 1 : (byte) 0);
        dest.writeLong(this.updatedAt);
        dest.writeInt(this.mProgress);
        dest.writeInt(this.totalViews);
        dest.writeTypedList(this.mDescriptions);
        dest.writeParcelable(this.mSources, flags);
        dest.writeTypedList(this.mModules);
        dest.writeByte(this.hideOtherParticipantsActivities ? (byte) 1 : (byte) 0);
        dest.writeString(this.hideOtherParticipantsActivitiesMessage);
        dest.writeByte(this.bookmarked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.huddleId);
        dest.writeByte(this.isOpenOrTemplateHuddle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasArchivedEvents ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPublic ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.host, flags);
        dest.writeString(this.participantType);
        dest.writeLong(this.dueDate);
        dest.writeInt(this.duration);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; each boolean comes back from a
     * single byte, where any non-zero byte means true.
     */
    protected Huddle(Parcel in) {
        super(in);

        this.mCategoryId = in.readInt();
        this.mCategoryName = in.readString();
        this.huddleTemplateNotification = in.readString();
        this.mIsSalestipsTopic = in.readByte() != 0;
        this.updatedAt = in.readLong();
        this.mProgress = in.readInt();
        this.totalViews = in.readInt();
        this.mDescriptions = in.createTypedArrayList(Description.CREATOR);
        this.mSources = in.readParcelable(Source.class.getClassLoader());
        this.mModules = in.createTypedArrayList(Module.CREATOR);
        this.hideOtherParticipantsActivities = in.readByte() != 0;
        this.hideOtherParticipantsActivitiesMessage = in.readString();
        this.bookmarked = in.readByte() != 0;
        this.huddleId = in.readInt();
        this.isOpenOrTemplateHuddle = in.readByte() != 0;
        this.hasArchivedEvents = in.readByte() != 0;
        this.isPublic = in.readByte() != 0;
        this.host = in.readParcelable(User.class.getClassLoader());
        this.participantType = in.readString();
        this.dueDate = in.readLong();
        this.duration = in.readInt();
    }

    /**
     * Parcelable needs this so Android can rebuild Huddle objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Huddle> CREATOR = new Parcelable.Creator<Huddle>() {
        @Override
        public Huddle createFromParcel(Parcel source) {
            return new Huddle(source);
        }

        @Override
        public Huddle[] newArray(int size) {
            return new Huddle[size];
        }
    };
}
