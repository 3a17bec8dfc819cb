/*
 * Holds a video's pixel width and height, filled by Gson from the width and height keys or by the
 * constructor, and passed between components as a Parcelable.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoDimension implements Parcelable{

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    public VideoDimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Reads width then height, the same order writeToParcel writes them; swapping either side
     * would swap the two values on restore.
     */
    protected VideoDimension(Parcel in) {
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<VideoDimension> CREATOR = new Creator<VideoDimension>() {
        @Override
        public VideoDimension createFromParcel(Parcel in) {
            return new VideoDimension(in);
        }

        @Override
        public VideoDimension[] newArray(int size) {
            return new VideoDimension[size];
        }
    };

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
