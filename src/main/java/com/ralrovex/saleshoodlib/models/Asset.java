/*
 * Base model for server items that have an id, a name, a creation time, a thumbnail and a viewed
 * flag. It is filled from JSON and carried across Android parcels. Subclasses write their own
 * fields after these and read them back in the same order. Two assets are equal when they share an
 * id and the exact class.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.utils.Utils;

import java.util.Date;
import java.util.Objects;

public class Asset implements Parcelable {
    @SerializedName("id")
    protected int mId;

    @SerializedName("name")
    protected String mName;

    /**
     * Holds seconds and accepts either "createdAt" or "created_at" in JSON. The getters scale it
     * to milliseconds.
     */
    @SerializedName(value = "createdAt", alternate = {"created_at"})
    protected long mCreatedAt = 0;

    @SerializedName("thumbnailUrl")
    protected ThumbnailUrl mThumbnailUrl;

    @SerializedName("viewed")
    protected boolean viewed;

    public Asset() {
    }

    /**
     * The field order here must mirror writeToParcel: id, name, thumbnail, creation time, viewed.
     */
    protected Asset(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mThumbnailUrl = in.readParcelable(ThumbnailUrl.class.getClassLoader());
        mCreatedAt = in.readLong();
        viewed = in.readByte() != 0;
    }

    public int getId() {
        return mId;
    }

    public String getIdInString() {
        return String.valueOf(mId);
    }

    public void setId(int id) {
        mId = id;
    }


    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public ThumbnailUrl getThumbnailUrl() {
        return mThumbnailUrl;
    }

    /**
     * Returns an empty string rather than null when there is no thumbnail or it reports no image,
     * so callers can pass the result straight on.
     */
    public String getThumbnailUrlInString() {
        if (getThumbnailUrl() != null && getThumbnailUrl().isThumbnailExist()) {
            return Utils.makeValidUrl(getThumbnailUrl().getImageUrlIfExist());
        }
        return "";

    }

    /**
     * @return epoch time in milliseconds
     */
    public long getCreatedAt() {
        // Multiplies the stored seconds by 1000, so a stored 120 returns 120000.
        return mCreatedAt * 1000;
    }

    /**
     * Expects seconds, because the value is stored unscaled and multiplied on read.
     */
    public void setCreatedAt(long createdAt) {
        mCreatedAt = createdAt;
    }

    public Date getCreatedDate() {
        return new Date(getCreatedAt());
    }

    public boolean isViewed() {
        return viewed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeParcelable(mThumbnailUrl, flags);
        dest.writeLong(mCreatedAt);
        dest.writeByte((byte) (viewed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Asset> CREATOR = new Creator<Asset>() {
        @Override
        public Asset createFromParcel(Parcel in) {
            return new Asset(in);
        }

        @Override
        public Asset[] newArray(int size) {
            return new Asset[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes keeps a Content and a plain Asset with the same id unequal.
        // hashCode uses only the id, which stays consistent with this.
        if (o == null || getClass() != o.getClass()) return false;
        Asset asset = (Asset) o;
        return mId == asset.mId;
    }

    @Override
    public int hashCode() {

        return Objects.hash(mId);
    }
}
