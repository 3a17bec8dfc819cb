/*
 * A Content item that adds an icon URL, a video flag and a completion flag. The completion flag
 * can be set, so callers can mark the file done locally.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentFile extends Content {

    @SerializedName("iconUrl")
    private String mIconUrl;
    @SerializedName("hasVideo")
    private boolean mHasVideo;
    @SerializedName("completed")
    private boolean mCompleted = false;

    public ContentFile() {
        super();
    }

    /**
     * Reads after Content's fields in the order hasVideo, iconUrl, completed, matching
     * writeToParcel. A mismatch would shift every later value.
     */
    protected ContentFile(Parcel in) {
        super(in);
        mHasVideo = in.readByte() != 0;
        mIconUrl = in.readString();
        mCompleted = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (mHasVideo ? 1 : 0));
        dest.writeString(mIconUrl);
        dest.writeByte((byte) (mCompleted ? 1 : 0));
    }

    public static final Creator<ContentFile> CREATOR = new Creator<ContentFile>() {
        @Override
        public ContentFile createFromParcel(Parcel in) {
            return new ContentFile(in);
        }

        @Override
        public ContentFile[] newArray(int size) {
            return new ContentFile[size];
        }
    };

    public String getIconUrl() {
        return mIconUrl;
    }

    public boolean hasVideo() {
        return mHasVideo;
    }

    public boolean isCompleted() {
        return mCompleted;
    }

    /**
     * Changes only this object. Nothing here sends the new state anywhere.
     */
    public void setCompleted(boolean completed) {
        mCompleted = completed;
    }
}
