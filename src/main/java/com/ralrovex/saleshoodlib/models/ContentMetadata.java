package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Extra flags of a library item: whether a huddle is open to join and whether content is a folder.
 */
public class ContentMetadata implements Parcelable {

    @SerializedName("isOpenHuddle")
    private boolean openHuddle = false;

    @SerializedName("isFolder")
    private boolean folder = false;

    public ContentMetadata() {
    }

    protected ContentMetadata(Parcel in) {
        openHuddle = in.readByte() != 0;
        folder = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (openHuddle ? 1 : 0));
        dest.writeByte((byte) (folder ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContentMetadata> CREATOR = new Creator<ContentMetadata>() {
        @Override
        public ContentMetadata createFromParcel(Parcel in) {
            return new ContentMetadata(in);
        }

        @Override
        public ContentMetadata[] newArray(int size) {
            return new ContentMetadata[size];
        }
    };

    public boolean isOpenHuddle() {
        return openHuddle;
    }

    public boolean isFolder() {
        return folder;
    }
}
