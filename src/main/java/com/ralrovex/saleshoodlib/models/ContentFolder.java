package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * Library folder or huddle category: content that adds an icon and the number of items inside.
 */
public class ContentFolder extends Content {

    @SerializedName("iconUrl")
    private String mIconUrl;

    @SerializedName("numberOfItems")
    private int mNumberOfItems;

    public ContentFolder() {
        super();
    }

    /**
     * These fields follow all of Content's fields, in the order icon, numberOfItems. They must
     * match writeToParcel.
     */
    protected ContentFolder(Parcel in) {
        super(in);
        mIconUrl = in.readString();
        mNumberOfItems = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mIconUrl);
        dest.writeInt(mNumberOfItems);
    }

    public static final Creator<ContentFolder> CREATOR = new Creator<ContentFolder>() {
        @Override
        public ContentFolder createFromParcel(Parcel in) {
            return new ContentFolder(in);
        }

        @Override
        public ContentFolder[] newArray(int size) {
            return new ContentFolder[size];
        }
    };

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getNumberOfItems() {
        return mNumberOfItems;
    }
}
