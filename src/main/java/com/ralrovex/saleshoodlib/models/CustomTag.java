/*
 * Holds a material's tag name and its values as read by Gson, and carries them as a Parcelable by
 * writing the name first and then the list. getValueListInString turns the values into a single
 * string for display.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom tag of a material: its name and the values chosen for it.
 */
public class CustomTag implements Parcelable {

    @SerializedName("name")
    private String mName;

    /**
     * This starts as an empty list, but it can still be null after Gson reads a JSON null or after
     * reading a Parcel that carried a null list. getValueListInString checks for both cases.
     */
    @SerializedName("values")
    private List<String> mValues = new ArrayList<>();

    public CustomTag() {
    }

    protected CustomTag(Parcel in) {
        mName = in.readString();
        mValues = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeStringList(mValues);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomTag> CREATOR = new Creator<CustomTag>() {
        @Override
        public CustomTag createFromParcel(Parcel in) {
            return new CustomTag(in);
        }

        @Override
        public CustomTag[] newArray(int size) {
            return new CustomTag[size];
        }
    };

    public String getName() {
        return mName;
    }

    /**
     * The values joined by ", ", for example "Red, Blue"; "" when there are none.
     */
    public String getValueListInString() {
        if (mValues == null || mValues.isEmpty()) {
            return "";
        }
        return TextUtils.join(", ", mValues);
    }
}
