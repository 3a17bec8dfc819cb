package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/** Model class that represent Material updated {@link User}. Model link to json object in server response. */
public class MaterialUpdatedUser extends User {

    /**
     * Seconds since the epoch, and 0 when the server omits the value.
     */
    @SerializedName("updated_at")
    private long mUpdatedAt = 0;

    public MaterialUpdatedUser() {
    }

    /**
     * The User part is read first, then the timestamp, which matches the write order below.
     */
    protected MaterialUpdatedUser(Parcel in) {
        super(in);
        mUpdatedAt = in.readLong();
    }

    /**
     * Write properties into {@link Parcel}.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(mUpdatedAt);
    }

    public static final Creator<MaterialUpdatedUser> CREATOR = new Creator<MaterialUpdatedUser>() {
        @Override
        public MaterialUpdatedUser createFromParcel(Parcel in) {
            return new MaterialUpdatedUser(in);
        }

        @Override
        public MaterialUpdatedUser[] newArray(int size) {
            return new MaterialUpdatedUser[size];
        }
    };

    /**
     * Updated time converted {@link Date} for representation in views.
     *
     * @return Time updated material.
     */
    public Date getUpdatedDate() {
        // Seconds become milliseconds, so 1500 gives Date(1500000). The multiply happens in long
        // arithmetic, and a value of 0 gives Date(0).
        return new Date(mUpdatedAt * 1000);
    }
}
