/*
 * Models a selectable tag that can be passed between Android components as a Parcelable, with a
 * snapshot of its selection flag. applySelectedState copies the live isSelected into
 * backupSelectedState, and discardSelectedState copies it back, so a caller can let the user
 * toggle selection and then either keep the change or roll it back.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TagItem implements Parcelable {

    private int id;
    private String tagName;
    private int value;
    private boolean isSelected;
    private boolean backupSelectedState;

    private String storyFilterType;

    /**
     * Reads the fields in the same order writeToParcel writes them; the two methods must change
     * together, or later fields will be read from the wrong position.
     */
    protected TagItem(Parcel in) {
        id = in.readInt();
        tagName = in.readString();
        value = in.readInt();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<TagItem> CREATOR = new Creator<TagItem>() {
        @Override
        public TagItem createFromParcel(Parcel in) {
            return new TagItem(in);
        }

        @Override
        public TagItem[] newArray(int size) {
            return new TagItem[size];
        }
    };

    public TagItem(int id, String name, String filterType) {
        this.id = id;
        tagName = name;
        storyFilterType = filterType;
    }

    /**
     * Leaves storyFilterType null and value at zero.
     */
    public TagItem(int id, String tagName) {
        this.id = id;
        this.tagName = tagName;
    }

    public int getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(tagName);
        dest.writeInt(value);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public String getStoryFilterType() {
        return storyFilterType;
    }

    public void applySelectedState() {
        backupSelectedState = isSelected;
    }

    public void discardSelectedState() {
        isSelected = backupSelectedState;
    }
}
