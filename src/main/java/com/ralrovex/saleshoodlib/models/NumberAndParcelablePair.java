/*
 * Pairs a numeric participant id with a Parcelable submission so the pair can be parceled. The
 * id's runtime class is written as a Serializable before the value, and reading takes that class
 * first to get a class loader for readValue. The submission follows and is read back with the
 * Submission class loader.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NumberAndParcelablePair<T extends Number, E extends Parcelable> implements Parcelable {

    public T participantId;
    public E submission;

    public NumberAndParcelablePair(T participantId, E submission) {
        this.participantId = participantId;
        this.submission = submission;
    }

    protected NumberAndParcelablePair(Parcel in) {
        participantId = (T) in.readValue(((Class) in.readSerializable()).getClassLoader());
        submission = in.readParcelable(Submission.class.getClassLoader());
    }

    public static final Creator<NumberAndParcelablePair> CREATOR = new Creator<NumberAndParcelablePair>() {
        @Override
        public NumberAndParcelablePair createFromParcel(Parcel in) {
            return new NumberAndParcelablePair(in);
        }

        @Override
        public NumberAndParcelablePair[] newArray(int size) {
            return new NumberAndParcelablePair[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come before writeValue, since the Parcel constructor reads the class first and
        // needs it to read the value.
        dest.writeSerializable(participantId.getClass());
        dest.writeValue(participantId);

        dest.writeParcelable(submission, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
