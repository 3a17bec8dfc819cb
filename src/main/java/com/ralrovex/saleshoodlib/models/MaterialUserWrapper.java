/*
 * Pairs the user who created a material with the user who last modified it, as read from the
 * server JSON and carried through Parcel inside Material. The last modifier is a
 * MaterialUpdatedUser, which adds an update timestamp to User.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MaterialUserWrapper implements Parcelable {

    @SerializedName("userCreated")
    private User mCreatedUser;

    @SerializedName("userLastModifed")
    private MaterialUpdatedUser mLastModifiedUser;

    public MaterialUserWrapper() {
    }

    /**
     * Reads the creator first and the last modifier second, matching writeToParcel; readParcelable
     * rebuilds each object with the CREATOR of the class named in the parcel and returns null
     * where null was written.
     */
    protected MaterialUserWrapper(Parcel in) {
        mCreatedUser = in.readParcelable(User.class.getClassLoader());
        mLastModifiedUser = in.readParcelable(MaterialUpdatedUser.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mCreatedUser, flags);
        dest.writeParcelable(mLastModifiedUser, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public User getCreatedUser() {
        return mCreatedUser;
    }

    public MaterialUpdatedUser getLastModifiedUser() {
        return mLastModifiedUser;
    }

    public static final Creator<MaterialUserWrapper> CREATOR = new Creator<MaterialUserWrapper>() {
        @Override
        public MaterialUserWrapper createFromParcel(Parcel in) {
            return new MaterialUserWrapper(in);
        }

        @Override
        public MaterialUserWrapper[] newArray(int size) {
            return new MaterialUserWrapper[size];
        }
    };
}
