/*
 * Holds one cookie as read by Gson from the keys name, value and domain, and carries it between
 * components as a Parcelable. The getters return the stored strings unchanged, so any key missing
 * from the JSON reads as null.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A cookie the server hands out so a web view can open protected content (name=value for domain).
 */
public class Cookie implements Parcelable {

    @SerializedName("name")
    private String mName;

    @SerializedName("value")
    private String mValue;

    @SerializedName("domain")
    private String mDomain;

    public Cookie() {
    }

    /**
     * Read order is name, value, domain, matching writeToParcel.
     */
    protected Cookie(Parcel in) {
        mName = in.readString();
        mValue = in.readString();
        mDomain = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel keeps no field names, so changing this order without changing the constructor
        // would put each string in the wrong field.
        dest.writeString(mName);
        dest.writeString(mValue);
        dest.writeString(mDomain);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Cookie> CREATOR = new Creator<Cookie>() {
        @Override
        public Cookie createFromParcel(Parcel in) {
            return new Cookie(in);
        }

        @Override
        public Cookie[] newArray(int size) {
            return new Cookie[size];
        }
    };

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public String getDomain() {
        return mDomain;
    }
}
