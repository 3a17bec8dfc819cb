/*
 * One step in a navigation trail: an Asset with a title, a type string and a bookmark flag. The
 * type, compared without regard to case, decides both the view type and the bookmark type.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Breadcrumb extends Asset {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("type")
    private String type;

    @SerializedName("bookmarked")
    private boolean bookmarked = false;

    public Breadcrumb() {
        super();
    }

    /**
     * Reads type before title, after Asset's fields, matching writeToParcel. Both orders must
     * change together.
     */
    protected Breadcrumb(Parcel in) {
        super(in);
        type = in.readString();
        mTitle = in.readString();
        bookmarked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeString(mTitle);
        dest.writeByte((byte) (bookmarked ? 1 : 0));
    }

    public static final Creator<Breadcrumb> CREATOR = new Creator<Breadcrumb>() {
        @Override
        public Breadcrumb createFromParcel(Parcel in) {
            return new Breadcrumb(in);
        }

        @Override
        public Breadcrumb[] newArray(int size) {
            return new Breadcrumb[size];
        }
    };

    public String getType() {
        return type;
    }


    public void setType(String type) {
        this.type = type;
    }


    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Maps "category" and "folder" in any case to lowercase names. A null or any other type
     * becomes "root".
     */
    public String getViewType() {
        if ("category".equalsIgnoreCase(type)) {
            return "category";
        }
        if ("folder".equalsIgnoreCase(type)) {
            return "folder";
        }
        return "root";
    }

    public boolean isCategory() {
        return "category".equalsIgnoreCase(type);
    }

    public boolean isFolder() {
        return "folder".equalsIgnoreCase(type);
    }

    /**
     * Only category breadcrumbs are bookmarked as "HuddleCategory". Folders, root and unknown
     * types all use "Material".
     */
    public String getBookmarkType() {
        if (isCategory()) {
            return "HuddleCategory";
        } else {
            return "Material";
        }
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }
}
