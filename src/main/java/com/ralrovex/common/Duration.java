/*
 * Splits a millisecond count once into milliseconds, seconds, minutes, hours and whole days,
 * keeping the total beside them, and prints the larger fields as short text. Parcelling writes
 * only the total, and reading it back rebuilds the fields through the same constructor.
 */
package com.ralrovex.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Duration implements Parcelable {

    public static final int FIELD_MILLIS_3_DIGIT = 0;

    public static final int FIELD_SECOND = 1;

    public static final int FIELD_MINUTE = 2;

    public static final int FIELD_HOUR = 3;

    public static final int FIELD_DAY = 4;



    public static final Duration ZERO = new Duration(0);

    public final long milliseconds;

    /**
     * Indexed by the FIELD_ constants, in the same order as unitSuffixes.
     */
    private final int[] fields;

    private static final String unitSuffixes[] = {"ss ", "s ","m ","h ","d "};

    /**
     * Each step keeps the remainder for one unit and divides it off, so 3725000 ms gives 5 s, 2 m,
     * 1 h and 0 d. A negative count gives negative fields, because Java's remainder keeps the
     * sign.
     */
    public Duration(long milliseconds) {
        this.fields = new int[5];
        this.milliseconds = milliseconds;
        this.fields[FIELD_MILLIS_3_DIGIT] = (int) (milliseconds % 1000);
        milliseconds /= 1000;
        this.fields[FIELD_SECOND] = (int) (milliseconds  % 60);
        milliseconds /= 60;
        this.fields[FIELD_MINUTE] = (int) (milliseconds  % 60);
        milliseconds /= 60;
        this.fields[FIELD_HOUR] = (int) (milliseconds % 24);
        milliseconds /= 24;
        this.fields[FIELD_DAY] = (int) (milliseconds);
    }

    public Duration(Date dateStart, Date dateFinish) {
        // Finish minus start, so a start after the finish gives a negative duration.
        this(dateFinish.getTime() - dateStart.getTime());
    }

    public long  getMilliseconds() {
        return milliseconds;
    }

    public long getSeconds() {
        return fields[FIELD_SECOND];
    }

    public int getMinutes() {
        return fields[FIELD_MINUTE];
    }

    public int getHours() {
        return fields[FIELD_HOUR];
    }

    public int getDays() {
        return fields[FIELD_DAY];
    }

    @Override
    public String toString() {
        return txString(0,0);
    }

    /**
     * Formats from days down to seconds, skipping leading zero fields; the milliseconds
     * field is never printed.
     */
    public String txString(int startWith, int minFields) {
        StringBuilder builder = new StringBuilder();
        int fieldCount = 0;
        // Walks from days down to seconds; below startWith, fields are still printed until
        // minFields are written, so startWith 3 and minFields 2 on 1h 2m 5s gives "1h 2m ".
        for (int i = fields.length-1; i >  0 && (i >= startWith || fieldCount<minFields); i--) {
            // Leading zero fields don't count toward minFields; a zero duration gives an empty
            // string.
            if (builder.length() == 0 && fields[i] == 0) {
                continue;
            }
                fieldCount++;
            builder.append(fields[i]).append(unitSuffixes[i]);
        }
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(milliseconds);
    }

    public static final Creator<Duration> CREATOR = new Creator<Duration>() {

        @Override
        public Duration[] newArray(int size) {
            return new Duration[size];
        }

        @Override
        public Duration createFromParcel(Parcel in) {
            return new Duration(in.readLong());
        }
    };
}
