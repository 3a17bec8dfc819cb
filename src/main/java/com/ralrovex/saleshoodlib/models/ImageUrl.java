/*
 * Holds an image URL or local path with an optional size array, parsed by Gson and passable as a
 * Parcelable.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.io.File;

/**
 * Model class for Image url
 */
public class ImageUrl implements Parcelable {

    @SerializedName("size")
    private int[] mSize;

    @SerializedName("url")
    private String mUrl;

    public ImageUrl(String url) {
        mUrl = url;
    }

    /**
     * Reads size and then url, in the order writeToParcel writes them.
     */
    protected ImageUrl(Parcel in) {
        this.mSize = in.createIntArray();
        this.mUrl = in.readString();
    }

    /**
     * An empty URL gives false. Any URL starting with http, including https, gives true without
     * contacting a server. Anything else is treated as a local path and checked with File.exists.
     */
    public boolean isFileExist() {
        if(TextUtils.isEmpty(getUrl())) {
            return false;
        }

        if(getUrl().startsWith("http")) {
            return true;
        }

        return (new File(getUrl()).exists());
    }

    public int[] getSize() {
        return mSize;
    }

    /**
     * Passes the stored value through Utils.makeValidUrl on every read, while writeToParcel stores
     * the raw value.
     */
    public String getUrl() {
        return Utils.makeValidUrl(mUrl);
    }

    public void setSize(int[] pSize) {
        mSize = pSize;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The size array may be null; Parcel.writeIntArray and createIntArray carry a null array
     * through as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(this.mSize);
        dest.writeString(this.mUrl);
    }

    public static final Parcelable.Creator<ImageUrl> CREATOR = new Parcelable.Creator<ImageUrl>() {
        @Override
        public ImageUrl createFromParcel(Parcel source) {
            return new ImageUrl(source);
        }

        @Override
        public ImageUrl[] newArray(int size) {
            return new ImageUrl[size];
        }
    };
}
