/*
 * Represents one week of a learning path, with its id, name, position and calendar entries, read
 * by Gson from the week_ keys and passed between components as a Parcelable that writes Asset's
 * data first.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LearningPathWeek extends Asset {
    /**
     * These fields back the overridden getId, setId, getName and setName, so those accessors
     * return the week_id and week_name values instead of going to Asset's versions.
     */
    @SerializedName("week_id")
    private int mId;
    @SerializedName("week_name")
    private String mName;
    @SerializedName("week_position")
    private int mPosition;
    private List<SHCalendar> calendars;

    public LearningPathWeek() {
    }

    protected LearningPathWeek(Parcel in) {
        super(in);
        mId = in.readInt();
        mPosition = in.readInt();
        mName = in.readString();
        // Reads in the same id, position, name, calendars order that writeToParcel uses; a list
        // written as null comes back null.
        calendars = in.createTypedArrayList(SHCalendar.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mId);
        dest.writeInt(mPosition);
        dest.writeString(mName);
        dest.writeTypedList(calendars);
    }

    public static final Creator<LearningPathWeek> CREATOR = new Creator<LearningPathWeek>() {
        @Override
        public LearningPathWeek createFromParcel(Parcel in) {
            return new LearningPathWeek(in);
        }

        @Override
        public LearningPathWeek[] newArray(int size) {
            return new LearningPathWeek[size];
        }
    };

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void setId(int id) {
        mId = id;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    public List<SHCalendar> getCalendars() {
        return calendars;
    }

    public void setCalendars(List<SHCalendar> calendars) {
        this.calendars = calendars;
    }
}
