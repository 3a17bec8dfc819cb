/*
 * Calendar entry model, extending Asset, that Gson parses and that Android components pass around
 * as a Parcelable. The server's type string is turned into a bit mask by
 * convertTypeFromString2Int, and the type checks, canShowDate and canAccessEventDetail test bits
 * of that mask. Gson assigns type directly without calling setType, so the mask stays unknown
 * after parsing until that conversion runs. Counters and flags come from a loose metadata map and
 * are read with defaults when absent. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, after the Asset part.
 */
package com.ralrovex.saleshoodlib.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.utils.Constant;

import java.util.HashMap;

public class SHCalendar extends Asset {

    /**
     * Bit flags combined into calendarType. An entry inside a learning path gets InsideLP plus its
     * kind, e.g. learning_path_HuddleEvent gives 1|2 = 3.
     */
    public interface CalendarEventType {
        int CalendarEventTypeUnknown = 0;
        int CalendarEventTypeInsideLP = 1 << 0;
        int CalendarEventTypeHuddle = 1 << 1;
        int CalendarEventTypeCertification = 1 << 2;
        int CalendarEventTypeExternal = 1 << 3;
        int CalendarEventTypeSummary = 1 << 4;
        int CalendarEventTypeMaterialFile = 1<<5;
    }

    /**
     * Keys into the metadata map. Values come straight from JSON, so numbers are read as Number
     * and flags are unboxed as Boolean.
     */
    private interface Metadata {
        String IS_COMPLETED = "is_completed";
        String VIEWED = "viewed";
        String TOTAL_VIEWS = "total_views";
        String LINK = "link";
        String SUBMITTED = "submitted";
        String REVIEWS = "reviews";
        String CAN_UPLOAD = "canUpload";
        String VIDEO_PERCENTAGE = "video_percentage";
        String PROGRESS = "progress";
        String TEAM_ACTIVITIES = "teamActivities";
        String EVENT_TYPE = "eventType";
        String HAS_PREREQUISITE_EVENTS = "hasPrerequisiteEvents";
        String IS_PREREQUISITE_EVENTS = "isPrerequisiteEvent";
        String IS_OPTIONAL = "isOptionalEvent";
    }

    /**
     * getStartAt multiplies this by 1000, so it is treated as seconds.
     */
    @SerializedName("date")
    private long date;

    /**
     * Has no SerializedName, so Gson can match it only by its own field name; otherwise it is set
     * through setOnboardingEventId and carried across parcels.
     */
    private int onboardingEventId;

    @SerializedName("type")
    private String type;

    @SerializedName("metadata")
    private HashMap<Object, Object> metadata;

    @SerializedName("host")
    private User host;

    @SerializedName("asset")
    private Asset mAsset = null;

    @SerializedName("pinned")
    private boolean pinned = false;

    private boolean selfPaced;

    @SerializedName("recurring")
    private boolean recurring = false;

    @SerializedName("recurring_date")
    private String recurringDate;

    /**
     * Derived from type and parceled, so the derived mask survives a round trip without being
     * recomputed.
     */
    private int calendarType = CalendarEventType.CalendarEventTypeUnknown;

    public SHCalendar() {
    }

    /**
     * Reads in the same order as writeToParcel; any reordering shifts every following value.
     */
    protected SHCalendar(Parcel in) {
        super(in);
        onboardingEventId = in.readInt();
        date = in.readLong();
        type = in.readString();
        metadata = (HashMap) in.readSerializable();
        host = in.readParcelable(User.class.getClassLoader());
        mAsset = in.readParcelable(Asset.class.getClassLoader());
        // Booleans travel as single bytes: any non-zero byte means true, matching the 1/0 written
        // out.
        pinned = in.readByte() != 0;
        selfPaced = in.readByte() != 0;
        recurring = in.readByte() != 0;
        recurringDate = in.readString();
        calendarType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(onboardingEventId);
        dest.writeLong(date);
        dest.writeString(type);
        // Metadata is written with Java serialization, so every key and value it holds must be
        // Serializable for the write to succeed.
        dest.writeSerializable(metadata);
        dest.writeParcelable(host, flags);
        dest.writeParcelable(mAsset, flags);
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeByte((byte) (selfPaced ? 1 : 0));
        dest.writeByte((byte) (recurring ? 1 : 0));
        dest.writeString(recurringDate);
        dest.writeInt(calendarType);
    }

    public static final Parcelable.Creator<SHCalendar> CREATOR = new Parcelable.Creator<SHCalendar>() {
        @Override
        public SHCalendar createFromParcel(Parcel in) {
            return new SHCalendar(in);
        }

        @Override
        public SHCalendar[] newArray(int size) {
            return new SHCalendar[size];
        }
    };

    public int getOnboardingEventId() {
        return onboardingEventId;
    }

    public void setOnboardingEventId(int onboardingEventId) {
        this.onboardingEventId = onboardingEventId;
    }

    public boolean isRecurring() {
        return recurring;
    }

    /**
     * Converts seconds to milliseconds in long arithmetic, e.g. 1700000000 gives 1700000000000.
     */
    public long getStartAt() {
        return date * 1000;
    }

    /**
     * Returns the empty string when there is no metadata or no eventType entry; a value that is
     * not a String fails the cast.
     */
    public String getEventType() {

        if (metadata != null && metadata.get(Metadata.EVENT_TYPE) != null) {
            return (String) metadata.get(Metadata.EVENT_TYPE);
        }

        return "";
    }

    /**
     * Needs a non-zero start time and the InsideLP bit clear, so entries inside a learning path
     * show no date, e.g. calendarType 3 (InsideLP|Huddle) gives false.
     */
    public boolean canShowDate() {
        return (getStartAt() != 0 && (calendarType & CalendarEventType.CalendarEventTypeInsideLP) <= 0);
    }

    public boolean isPinned() {
        return pinned;
    }

    public Asset getAsset() {
        return mAsset;
    }

    public void setAsset(Asset mAsset) {
        this.mAsset = mAsset;
    }

    /**
     * Needs an attached asset and at least one of the huddle, certification, external or material
     * bits. Summary-only and unknown entries therefore return false.
     */
    public boolean canAccessEventDetail() {
        if (mAsset == null) {
            return false;
        }

        return (isHuddleType()
                || isCertificationType()
                || isExternalEvent()
                || isMaterialFile()
        );
    }

    /**
     * Each of these checks masks one bit, so it holds whether or not InsideLP is also set.
     */
    public boolean isHuddleType() {
        return ((calendarType & CalendarEventType.CalendarEventTypeHuddle) > 0);
    }

    public boolean isCertificationType() {
        return ((calendarType & CalendarEventType.CalendarEventTypeCertification) > 0);
    }

    public boolean isExternalEvent() {
        return ((calendarType & CalendarEventType.CalendarEventTypeExternal) > 0);
    }

    public boolean isMaterialFile(){
        return ((calendarType & CalendarEventType.CalendarEventTypeMaterialFile)>0);
    }

    /**
     * The unboxing cast needs a Boolean value; a missing entry gives false.
     */
    public boolean isCompleted() {

        if (metadata != null
                && metadata.get(Metadata.IS_COMPLETED) != null) {
            return (boolean) metadata.get(Metadata.IS_COMPLETED);
        }

        return false;
    }

    public String getTotalViews() {

        if (metadata != null
                && metadata.get(Metadata.TOTAL_VIEWS) != null) {
            // Truncates through intValue, e.g. a stored 12.0 gives "12", and a missing entry gives
            // "0". The formatting uses the default locale.
            return String.format("%d", ((Number) metadata.get(Metadata.TOTAL_VIEWS)).intValue());
        }

        return "0";
    }

    /**
     * Same Number-to-text conversion as getTotalViews, applied to the reviews count.
     */
    public String getTotalReviews() {
        if (metadata != null
                && metadata.get(Metadata.REVIEWS) != null) {
            return String.format("%d", ((Number) metadata.get(Metadata.REVIEWS)).intValue());
        }

        return "0";
    }


    /**
     * Same conversion, applied to the submitted count.
     */
    public String getTotalSubmitted() {
        if (metadata != null
                && metadata.get(Metadata.SUBMITTED) != null) {
            return String.format("%d", ((Number) metadata.get(Metadata.SUBMITTED)).intValue());
        }

        return "0";
    }

    public boolean canUpload() {
        if (metadata != null
                && metadata.get(Metadata.CAN_UPLOAD) != null) {
            return (boolean) metadata.get(Metadata.CAN_UPLOAD);
        }
        return false;
    }

    /**
     * True only when video_percentage exists and its integer part differs from
     * Constant.HUDDLE_ALL_VIDEOS_COMPLETED; a missing value counts as no incomplete video.
     */
    public boolean hasIncompletedVideo() {
        if ((metadata != null) &&
                (metadata.get(Metadata.VIDEO_PERCENTAGE) != null) &&
                (((Number) metadata.get(Metadata.VIDEO_PERCENTAGE)).intValue() != Constant.HUDDLE_ALL_VIDEOS_COMPLETED)
        ) {
            return true;
        }
        return false;
    }

    /**
     * Appends a percent sign, e.g. progress 45.0 gives "45%". The sign is passed as an argument so
     * the format string needs no escape.
     */
    public String getProgressPercentInString() {
        if (metadata != null &&
                metadata.get(Metadata.PROGRESS) != null) {
            return String.format("%d%s", ((Number) metadata.get(Metadata.PROGRESS)).intValue(), "%");
        }
        return "0%";
    }

    public int getProgress() {
        if (metadata != null &&
                metadata.get(Metadata.PROGRESS) != null) {
            return ((Number) metadata.get(Metadata.PROGRESS)).intValue();
        }
        return 0;
    }

    public String getTeamActivities() {
        if (metadata != null
                && metadata.get(Metadata.TEAM_ACTIVITIES) != null) {
            return String.format("%d", ((Number) metadata.get(Metadata.TEAM_ACTIVITIES)).intValue());
        }
        return "0";
    }

    /**
     * Creates the map on first use, so a link can be set on an entry that was parsed without
     * metadata.
     */
    public void setExternalLink(String link) {
        if (metadata == null) {
            metadata = new HashMap<>();
        }

        metadata.put(Metadata.LINK, link);
    }

    /**
     * Uses toString, so any non-null value type is accepted. Returning "" rather than null lets
     * hasExternalLink test emptiness alone.
     */
    public String getExternalLink() {
        if (metadata != null
                && metadata.get(Metadata.LINK) != null) {
            return metadata.get(Metadata.LINK).toString();
        }
        return "";
    }

    public boolean hasExternalLink() {
        return !TextUtils.isEmpty(getExternalLink());
    }

    /**
     * Artwork counts as an image when the inherited thumbnail URL text is non-empty.
     */
    public boolean isArtworkWithImage() {
        return !TextUtils.isEmpty(getThumbnailUrlInString());
    }


    /**
     * Null-checks the thumbnail object first, so an entry with no thumbnail returns false instead
     * of throwing.
     */
    public boolean isArtworkWithXml() {
        return (getThumbnailUrl() != null && !TextUtils.isEmpty(getThumbnailUrl().getBackgroundColor()));
    }

    /**
     * Only IllegalArgumentException from an unparseable color falls back to black, so callers
     * check isArtworkWithXml first to ensure a thumbnail object exists.
     */
    public int getArtworkBgColor() {
        try {
            return Color.parseColor(getThumbnailUrl().getBackgroundColor());
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    /**
     * Same pattern as getArtworkBgColor, with white as the fallback.
     */
    public int getArtworkTextColor() {
        try {
            return Color.parseColor(getThumbnailUrl().getTextColor());
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    public String getArtworkText() {
        return getThumbnailUrl().getText();
    }

    /**
     * Keeps calendarType in step with type; assigning type any other way leaves the mask stale.
     */
    public void setType(String type) {
        this.type = type;

        // convert  String type to int type
        convertTypeFromString2Int();
    }

    /**
     * Resets to Unknown first, so a repeated call or a changed type never keeps bits from the
     * previous type. Matching ignores case, the branches are exclusive, and an unmatched string
     * leaves 0.
     */
    public void convertTypeFromString2Int() {
        // set default unknown type
        this.calendarType = CalendarEventType.CalendarEventTypeUnknown;

        if (TextUtils.isEmpty(this.type)) {
            return;
        }

        if (this.type.equalsIgnoreCase("regular_HuddleEvent")
                || this.type.equalsIgnoreCase("regular_OpenHuddleEvent")) {
            this.calendarType |= CalendarEventType.CalendarEventTypeHuddle;
        } else if (this.type.equalsIgnoreCase("learning_path_HuddleEvent")) {
            this.calendarType |= CalendarEventType.CalendarEventTypeInsideLP | CalendarEventType.CalendarEventTypeHuddle;
        } else if(this.type.equalsIgnoreCase("regular_CertificationProgram")){
            this.calendarType |= CalendarEventType.CalendarEventTypeCertification;
        } else if(this.type.equalsIgnoreCase("learning_path_CertificationProgram")){
            this.calendarType |= CalendarEventType.CalendarEventTypeInsideLP | CalendarEventType.CalendarEventTypeCertification;
        } else if(this.type.equalsIgnoreCase("learning_path_ExternalEvent")){
            this.calendarType |= CalendarEventType.CalendarEventTypeInsideLP | CalendarEventType.CalendarEventTypeExternal;
        }  else if(this.type.equalsIgnoreCase("learning_path_summary")){
            this.calendarType |= CalendarEventType.CalendarEventTypeInsideLP | CalendarEventType.CalendarEventTypeSummary;
        } else if (this.type.equalsIgnoreCase("File")
                || this.type.equalsIgnoreCase("learning_path_Material")) {
            this.calendarType |= CalendarEventType.CalendarEventTypeMaterialFile;
        }
    }

    public String getType() {
        return type;
    }

    /**
     * Shows the indicator only for certification entries whose viewed entry is present and false.
     */
    public boolean shouldShowViewIndicator() {
        if (metadata != null && metadata.containsKey(Metadata.VIEWED) && isCertificationType()) {
            return !(boolean) metadata.get(Metadata.VIEWED);
        }

        return false;
    }

    /**
     * This and the next two flags default to false when the metadata or the key is absent.
     */
    public boolean hasPrerequisiteEvent() {
        if(metadata != null && metadata.containsKey(Metadata.HAS_PREREQUISITE_EVENTS)) {
            return (boolean) metadata.get(Metadata.HAS_PREREQUISITE_EVENTS);
        }

        return false;
    }

    public boolean isPrerequisiteEvent() {
        if(metadata != null && metadata.containsKey(Metadata.IS_PREREQUISITE_EVENTS)) {
            return (boolean) metadata.get(Metadata.IS_PREREQUISITE_EVENTS);
        }

        return false;
    }

    public boolean isOptional() {
        if(metadata != null && metadata.containsKey(Metadata.IS_OPTIONAL)) {
            return (boolean) metadata.get(Metadata.IS_OPTIONAL);
        }

        return false;
    }
}
