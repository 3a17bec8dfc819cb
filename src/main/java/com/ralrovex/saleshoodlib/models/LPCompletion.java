/*
 * Holds whether a learning path is complete and the event the user should take next, read by Gson
 * from the isComplete and nextEvent keys, and passes between Android components as a Parcelable.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LPCompletion implements Parcelable {
    @SerializedName("isComplete")
    private boolean complete;
    @SerializedName("nextEvent")
    private LPNextEvent lpNextEvent;

    protected LPCompletion(Parcel in) {
        // The boolean travels as one byte, 1 for true and 0 otherwise, matching writeToParcel; the
        // nested event is read with its own class loader and may be null.
        complete = in.readByte() != 0;
        lpNextEvent = in.readParcelable(LPNextEvent.class.getClassLoader());
    }

    public boolean isComplete() {
        return complete;
    }

    public LPNextEvent getLPNextEvent() {
        return lpNextEvent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (complete ? 1 : 0));
        dest.writeParcelable(lpNextEvent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LPCompletion> CREATOR = new Creator<LPCompletion>() {
        @Override
        public LPCompletion createFromParcel(Parcel in) {
            return new LPCompletion(in);
        }

        @Override
        public LPCompletion[] newArray(int size) {
            return new LPCompletion[size];
        }
    };
}
