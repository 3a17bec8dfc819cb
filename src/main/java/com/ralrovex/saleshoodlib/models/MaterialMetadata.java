/*
 * Carries a material's view, comment, like and download counts plus a liked flag, filled by Gson
 * from the metadata object and carried through Parcel inside Material. The Parcel constructor and
 * writeToParcel must list the fields in the same order.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MaterialMetadata implements Parcelable {
    @SerializedName("views")
    private int mViews;

    @SerializedName("comments")
    private int mComments;

    @SerializedName("likes")
    private int mLikes;

    @SerializedName("isLiked")
    private boolean mIsLiked;

    @SerializedName("downloads")
    private int mDownloads;

    public MaterialMetadata() {
    }

    /**
     * Reads in the order writeToParcel writes: views, comments, likes, the liked flag as one byte,
     * then downloads; adding a field on one side only shifts every value after it.
     */
    protected MaterialMetadata(Parcel in) {
        mViews = in.readInt();
        mComments = in.readInt();
        mLikes = in.readInt();
        mIsLiked = in.readByte() != 0;
        mDownloads = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mViews);
        dest.writeInt(mComments);
        dest.writeInt(mLikes);
        dest.writeByte((byte) (mIsLiked ? 1 : 0));
        dest.writeInt(mDownloads);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getViews() {
        return mViews;
    }

    public int getComments() {
        return mComments;
    }

    public int getLikes() {
        return mLikes;
    }

    public boolean isLiked() {
        return mIsLiked;
    }

    public int getDownloads() {
        return mDownloads;
    }

    public static final Creator<MaterialMetadata> CREATOR = new Creator<MaterialMetadata>() {
        @Override
        public MaterialMetadata createFromParcel(Parcel in) {
            return new MaterialMetadata(in);
        }

        @Override
        public MaterialMetadata[] newArray(int size) {
            return new MaterialMetadata[size];
        }
    };
}
