package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Extra flags of a library item: whether a huddle is open to join, whether content is a folder,
 * whether a file is linked to a material and whether it is a material kept in a box.
 */
public class ContentMetadata implements Parcelable {

    @SerializedName("isOpenHuddle")
    private boolean openHuddle = false;

    @SerializedName("isFolder")
    private boolean folder = false;

    @SerializedName("isMaterialLinked")
    private boolean materialLinked = false;

    @SerializedName("isMaterialBox")
    private boolean materialBox = false;

    public ContentMetadata() {
    }

    protected ContentMetadata(Parcel in) {
        openHuddle = in.readByte() != 0;
        folder = in.readByte() != 0;
        materialLinked = in.readByte() != 0;
        materialBox = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (openHuddle ? 1 : 0));
        dest.writeByte((byte) (folder ? 1 : 0));
        dest.writeByte((byte) (materialLinked ? 1 : 0));
        dest.writeByte((byte) (materialBox ? 1 : 0));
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

    public boolean isMaterialLinked() {
        return materialLinked;
    }

    public boolean isMaterialBox() {
        return materialBox;
    }
}
