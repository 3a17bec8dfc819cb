/*
 * Describes the next event in a learning path (its ids, name, category, progress, thumbnail and
 * type) and turns the server's type string into a calendar bit mask. Callers must run
 * convertTypeFromString2Int after deserialization, because isHuddleType, isCertificationType and
 * isExternalEvent read calendarType, which otherwise holds no computed type. The mask is carried
 * through the Parcel, so a converted object keeps its type after crossing components.
 * generateCalendarEvent hands the event on as an SHCalendar.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralrovex.saleshoodlib.models.SHCalendar.CalendarEventType;
import com.ralrovex.saleshoodlib.utils.Constant;

import java.util.Date;

public class LPNextEvent implements Parcelable {
    private int learningPathId;
    private int eventId;
    private int onboardingEventId;
    private String eventName;
    private String categoryName;
    private long updatedAt;
    private int progress;
    private ThumbnailUrl thumbnailUrl;
    private String eventType;
    private int weekId;

    /**
     * A value may combine the CalendarEventTypeInsideLP flag with one kind flag, which is why the
     * predicates below test single bits instead of comparing whole values.
     */
    private int calendarType = CalendarEventType.CalendarEventTypeUnknown;

    /**
     * Reads fields in exactly the order writeToParcel writes them, including the computed
     * calendarType.
     */
    protected LPNextEvent(Parcel in) {
        learningPathId = in.readInt();
        eventId = in.readInt();
        onboardingEventId = in.readInt();
        eventName = in.readString();
        categoryName = in.readString();
        updatedAt = in.readLong();
        progress = in.readInt();
        thumbnailUrl = in.readParcelable(ThumbnailUrl.class.getClassLoader());
        eventType = in.readString();
        weekId = in.readInt();
        calendarType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(learningPathId);
        dest.writeInt(eventId);
        dest.writeInt(onboardingEventId);
        dest.writeString(eventName);
        dest.writeString(categoryName);
        dest.writeLong(updatedAt);
        dest.writeInt(progress);
        dest.writeParcelable(thumbnailUrl, flags);
        dest.writeString(eventType);
        dest.writeInt(weekId);
        dest.writeInt(calendarType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LPNextEvent> CREATOR = new Creator<LPNextEvent>() {
        @Override
        public LPNextEvent createFromParcel(Parcel in) {
            return new LPNextEvent(in);
        }

        @Override
        public LPNextEvent[] newArray(int size) {
            return new LPNextEvent[size];
        }
    };

    public int getLearningPathId() {
        return learningPathId;
    }

    public int getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isCompleted() {
        // Counts as complete only when progress equals Constant.HUDDLE_PROGRESS_COMPLETED exactly;
        // any other value gives false.
        return progress == Constant.HUDDLE_PROGRESS_COMPLETED;
    }

    public int getProgress() {
        return progress;
    }

    public ThumbnailUrl getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getEventType() {
        return eventType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getWeekId() {
        return weekId;
    }

    // Maps the event type string to bit flags: 2 = huddle, 4 = certification, 8 = external event
    public void convertTypeFromString2Int() {
        // Resets the mask first so a repeated call after eventType changes keeps no flags from an
        // earlier type; a null, empty or unmatched string leaves it at CalendarEventTypeUnknown.
        calendarType = CalendarEventType.CalendarEventTypeUnknown;
        if (TextUtils.isEmpty(eventType)){
            return;
        }
        // Matching ignores case, so learning_path_huddleevent maps like learning_path_HuddleEvent
        // to CalendarEventTypeInsideLP OR CalendarEventTypeHuddle, for which isHuddleType is true.
        // The learning_path_summary case sets the summary flag, which none of the three predicates
        // tests.
        if (eventType.equalsIgnoreCase("regular_HuddleEvent")
                || eventType.equalsIgnoreCase("regular_OpenHuddleEvent")) {
            calendarType = CalendarEventType.CalendarEventTypeHuddle;
        } else if (eventType.equalsIgnoreCase("learning_path_HuddleEvent")) {
            calendarType = CalendarEventType.CalendarEventTypeInsideLP | CalendarEventType.CalendarEventTypeHuddle;
        } else if (eventType.equalsIgnoreCase("regular_CertificationProgram")) {
            calendarType = CalendarEventType.CalendarEventTypeCertification;
        } else if (eventType.equalsIgnoreCase("learning_path_CertificationProgram")) {
            calendarType = CalendarEventType.CalendarEventTypeInsideLP | CalendarEventType.CalendarEventTypeCertification;
        } else if (eventType.equalsIgnoreCase("learning_path_ExternalEvent")) {
            calendarType = CalendarEventType.CalendarEventTypeInsideLP | CalendarEventType.CalendarEventTypeExternal;
        } else if (eventType.equalsIgnoreCase("learning_path_summary")) {
            calendarType = CalendarEventType.CalendarEventTypeInsideLP | CalendarEventType.CalendarEventTypeSummary;
        }
    }

    public boolean isHuddleType() {
        return (calendarType & CalendarEventType.CalendarEventTypeHuddle) > 0;
    }

    public boolean isCertificationType() {
        return (calendarType & CalendarEventType.CalendarEventTypeCertification) > 0;
    }

    public boolean isExternalEvent() {
        return (calendarType & CalendarEventType.CalendarEventTypeExternal) > 0;
    }

    public Date getUpdateDate() {
        // A zero timestamp means no update time and yields null; otherwise the value is taken as
        // seconds and multiplied by 1000, so 90 becomes 90000 milliseconds.
        if (updatedAt == 0) {
            return null;
        }
        return new Date(getUpdatedAt() * 1000L);
    }

    public int getOnboardingEventId() {
        return onboardingEventId;
    }

    /**
     * Copies only the event id, type string and onboarding event id into a new SHCalendar; every
     * other field keeps what SHCalendar's no-argument constructor sets.
     */
    public SHCalendar generateCalendarEvent(){
        SHCalendar shCalendar = new SHCalendar();
        shCalendar.setId( getEventId());
        shCalendar.setType(getEventType());
        shCalendar.setOnboardingEventId(onboardingEventId);
        return shCalendar;
    }
}
