package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** This class keeps metadata information returned by the server. */
public class Metadata implements Parcelable {

    @SerializedName("thumbnailUrl")
    private ThumbnailUrl mThumbnailUrl;

    @SerializedName("resolution")
    private String mResolution;

    @SerializedName("description")
    private String description;

    @SerializedName("name")
    private String name;

    public Metadata() {
    }

    protected Metadata(Parcel in) {
        mThumbnailUrl = in.readParcelable(ThumbnailUrl.class.getClassLoader());
        mResolution = in.readString();
        description = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mThumbnailUrl, flags);
        dest.writeString(mResolution);
        dest.writeString(description);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Metadata> CREATOR = new Creator<Metadata>() {
        @Override
        public Metadata createFromParcel(Parcel in) {
            return new Metadata(in);
        }

        @Override
        public Metadata[] newArray(int size) {
            return new Metadata[size];
        }
    };

    public ThumbnailUrl getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(ThumbnailUrl thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }

    public boolean isThumbnailUrlExist() {
        // Null-safe check. The accessors below dereference the thumbnail object directly, so call
        // this first.
        return getThumbnailUrl() != null && getThumbnailUrl().isThumbnailExist();
    }

    /**
     * This expects a thumbnail object to be set.
     */
    public String getImageUrlIfExist() {
        return getThumbnailUrl().getImageUrlIfExist();
    }

    public String getOriginalImageUrl() {
        // Both this getter and the setter below expect a thumbnail object and its original entry
        // to be present.
        return getThumbnailUrl().getOriginal().getUrl();
    }

    public void setOriginalImageUrl(String url) {
        getThumbnailUrl().getOriginal().setUrl(url);
    }

    public String getResolution() {
        return mResolution;
    }

    public void setResolution(String resolution) {
        mResolution = resolution;
    }

    /**
     * Return meta description name.
     * Description name usually used for representation in views.
     *
     * @return {@link String} Description name.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set description name.
     *
     * @param description Material description name.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Return Metadata name.
     * Name usually used for representation in views.
     *
     * @return {@link String} Name.
     */
    public String getName() {
        return name;
    }

    /**
     * Set modified name.
     *
     * @param name modified material name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Copy primitive data fields from the given metadata instance.
     *
     * @param newMetadata Copy data from this instance into current metadata.
     */
    public void copyPrimitiveData(Metadata newMetadata) {
        // Only name, description and resolution are copied, and the thumbnail object is kept as it
        // is. newMetadata must not be null.
        this.name = newMetadata.getName();
        this.description = newMetadata.getDescription();
        this.mResolution = newMetadata.getResolution();
    }
}
