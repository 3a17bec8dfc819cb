/*
 * Parcelable holder for one streaming url read from the JSON key url. The parcel carries only that
 * single string.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StreamingUrl implements Parcelable {

    @SerializedName("url")
    private String mUrl;

    public StreamingUrl() {
    }

    protected StreamingUrl(Parcel in) {
        mUrl = in.readString();
    }

    public static final Creator<StreamingUrl> CREATOR = new Creator<StreamingUrl>() {
        @Override
        public StreamingUrl createFromParcel(Parcel in) {
            return new StreamingUrl(in);
        }

        @Override
        public StreamingUrl[] newArray(int size) {
            return new StreamingUrl[size];
        }
    };

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * No file descriptors are stored, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mUrl);
    }
}
