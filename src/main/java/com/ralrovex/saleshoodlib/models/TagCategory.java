/*
 * A named group of selectable tags with an id, a max value and a UI expansion flag, passed between
 * Android components as a Parcelable. Equality and hashing use only the id. Two categories with
 * the same id but different tags or expansion state therefore count as the same entry in sets and
 * list lookups.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TagCategory implements Parcelable {

    private int id;
    private String title;
    private int maxValue;
    private List<TagItem> tags;
    private boolean isExpandView = false;

    /**
     * maxValue is not set here and stays 0 unless it is read from a parcel.
     */
    public TagCategory(int id, String title, List<TagItem> tags) {
        this.id = id;
        this.title = title;
        this.tags = tags;
    }

    protected TagCategory(Parcel in) {
        id = in.readInt();
        title = in.readString();
        maxValue = in.readInt();
        // The tag list is rebuilt through TagItem's creator, matching writeTypedList on the write
        // side; a null list written there comes back as null.
        tags = in.createTypedArrayList(TagItem.CREATOR);
        isExpandView = in.readByte() != 0;
    }

    public static final Creator<TagCategory> CREATOR = new Creator<TagCategory>() {
        @Override
        public TagCategory createFromParcel(Parcel in) {
            return new TagCategory(in);
        }

        @Override
        public TagCategory[] newArray(int size) {
            return new TagCategory[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public List<TagItem> getTags() {
        return tags;
    }

    public void setTags(List<TagItem> tags) {
        this.tags = tags;
    }

    public boolean isExpandView() {
        return isExpandView;
    }

    public void setExpandView(boolean expandView) {
        isExpandView = expandView;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(maxValue);
        dest.writeTypedList(tags);
        dest.writeByte((byte) (isExpandView ? 1 : 0));
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a TagCategory, including null, is unequal.
        if (obj instanceof TagCategory) {
            return id == ((TagCategory) obj).getId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public void setSelectNoneTag() {
    }
}
