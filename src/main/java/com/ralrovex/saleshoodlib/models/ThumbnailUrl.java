/*
 * Holds the image sizes returned for an item, plus optional colour and text fields, and picks a
 * usable image URL from them. Both isThumbnailExist and getImageUrlIfExist test the sizes in the
 * order small, medium, original. A size counts as usable only when it is non-null and its ImageUrl
 * reports that the file exists. The square size is never consulted in that search. Instances are
 * built by Gson, built from a single original image, or restored from a Parcel.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ThumbnailUrl implements Parcelable {

    @SerializedName("original")
    private ImageUrl mOriginal;
    @SerializedName("small")
    private ImageUrl mSmall;
    @SerializedName("medium")
    private ImageUrl mMedium;
    @SerializedName("square")
    private ImageUrl mSquare;
    @SerializedName("background_color")
    private String backgroundColor;
    @SerializedName("text_color")
    private String textColor;
    @SerializedName("text")
    private String text;

    /**
     * Sets only the original size; the others stay null, so lookups fall through to original.
     */
    public ThumbnailUrl(ImageUrl original){
        mOriginal = original;
    }

    /**
     * Reads the four images and three strings in exactly the order writeToParcel writes them;
     * reordering either side breaks restoration.
     */
    protected ThumbnailUrl(Parcel in) {
        mOriginal = in.readParcelable(ImageUrl.class.getClassLoader());
        mSmall = in.readParcelable(ImageUrl.class.getClassLoader());
        mMedium = in.readParcelable(ImageUrl.class.getClassLoader());
        mSquare = in.readParcelable(ImageUrl.class.getClassLoader());
        backgroundColor = in.readString();
        textColor = in.readString();
        text = in.readString();
    }

    public static final Creator<ThumbnailUrl> CREATOR = new Creator<ThumbnailUrl>() {
        @Override
        public ThumbnailUrl createFromParcel(Parcel in) {
            return new ThumbnailUrl(in);
        }

        @Override
        public ThumbnailUrl[] newArray(int size) {
            return new ThumbnailUrl[size];
        }
    };

    public ImageUrl getOriginal() {
        return mOriginal;
    }

    public ImageUrl getMedium() {
        return mMedium;
    }

    public ImageUrl getSmall() {
        return mSmall;
    }

    public ImageUrl getSquare() {
        return mSquare;
    }

    /**
     * Returns true as soon as one size passes the check; for example, a missing small but a
     * present medium gives true without looking at original.
     */
    public boolean isThumbnailExist(){
        boolean isSmallExist = isImageExist(getSmall());
        if(isSmallExist) return isSmallExist;

        boolean isMediumExist = isImageExist(getMedium());
        if(isMediumExist) return isMediumExist;

        return isImageExist(getOriginal());
    }
    private boolean isImageExist(ImageUrl image){
        return (image != null) && image.isFileExist();
    }
    /**
     * Returns the URL of the first usable size, or an empty string rather than null when none
     * passes, so callers can test for emptiness.
     */
    public String getImageUrlIfExist(){
        if(isImageExist(getSmall())){
            return getSmall().getUrl();
        }
        if(isImageExist(getMedium())){
            return getMedium().getUrl();
        }
        if(isImageExist(getOriginal())){
            return getOriginal().getUrl();
        }

        return "";
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mOriginal, flags);
        dest.writeParcelable(mSmall, flags);
        dest.writeParcelable(mMedium, flags);
        dest.writeParcelable(mSquare, flags);
        dest.writeString(backgroundColor);
        dest.writeString(textColor);
        dest.writeString(text);
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getText() {
        return text;
    }
}
