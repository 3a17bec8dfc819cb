/*
 * Holds one option of a test question, with its id and text from JSON and a chosen flag set
 * locally. All three values travel in a Parcel.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HuddleTestOption implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("content")
    private String mContent;

    /**
     * Starts false and changes through setChosen; HuddleTestQuestion.clearUserInput resets it to
     * false.
     */
    private boolean mChosen = false;

    /**
     * Reads id, content and chosen in the order writeToParcel writes them; the chosen flag is a
     * byte, where non-zero means true.
     */
    protected HuddleTestOption(Parcel in) {
        this.mId = in.readInt();
        this.mContent = in.readString();
        this.mChosen = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mContent);
        dest.writeByte(this.mChosen ? (byte) 1 : (byte) 0);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HuddleTestOption> CREATOR = new Creator<HuddleTestOption>() {
        @Override
        public HuddleTestOption createFromParcel(Parcel in) {
            return new HuddleTestOption(in);
        }

        @Override
        public HuddleTestOption[] newArray(int size) {
            return new HuddleTestOption[size];
        }
    };

    public int getId() {
        return mId;
    }

    public String getContent() {
        return mContent;
    }

    public void setChosen(boolean pChosen) {
        mChosen = pChosen;
    }

    public boolean isChosen() {
        return mChosen;
    }
}
