/*
 * Asset subclass that adds an integer score, which Gson fills from the "score" field and which
 * survives parceling. The Parcel constructor reads the Asset part first and the score last,
 * matching writeToParcel, so the two must change together.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScoreCriteria extends Asset {
    @SerializedName("score")
    protected int mScore;

    public ScoreCriteria() {
    }

    protected ScoreCriteria(Parcel in) {
        super(in);
        mScore = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mScore);
    }

    /**
     * Android rebuilds a ScoreCriteria from a Parcel through this static CREATOR field.
     */
    public static final Parcelable.Creator<ScoreCriteria> CREATOR = new Parcelable.Creator<ScoreCriteria>() {
        @Override
        public ScoreCriteria createFromParcel(Parcel in) {
            return new ScoreCriteria(in);
        }

        @Override
        public ScoreCriteria[] newArray(int size) {
            return new ScoreCriteria[size];
        }
    };

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        this.mScore = score;
    }
}
