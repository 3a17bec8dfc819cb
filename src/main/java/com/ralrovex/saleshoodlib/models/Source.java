/*
 * Gson fills both lists from the "videos" and "medias" keys, and the object moves between
 * components as a Parcelable. The parcel constructor must read fields in the same order that
 * writeToParcel writes them.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.models.media.Media;

import java.util.List;

/**
 * The playable sources of a huddle, story or pitch submission: its videos and its medias.
 */
public class Source implements Parcelable {

    @SerializedName("videos")
    private List<Video> mVideos;

    @SerializedName("medias")
    private List<Media> mMedias;

    public Source() {
    }

    /**
     * Read order is videos, medias, matching writeToParcel.
     */
    protected Source(Parcel in) {
        // A list written as null comes back as null, so callers still need to null-check getVideos
        // and getMedias.
        mVideos = in.createTypedArrayList(Video.CREATOR);
        mMedias = in.createTypedArrayList(Media.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Videos are written first, then medias; swapping these breaks the read in the parcel
        // constructor.
        dest.writeTypedList(mVideos);
        dest.writeTypedList(mMedias);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Source> CREATOR = new Creator<Source>() {
        @Override
        public Source createFromParcel(Parcel in) {
            return new Source(in);
        }

        @Override
        public Source[] newArray(int size) {
            return new Source[size];
        }
    };

    public List<Video> getVideos() {
        return mVideos;
    }

    public List<Media> getMedias() {
        return mMedias;
    }

    /**
     * The new list is what the next writeToParcel sends.
     */
    public void setMedias(List<Media> medias) {
        mMedias = medias;
    }
}
