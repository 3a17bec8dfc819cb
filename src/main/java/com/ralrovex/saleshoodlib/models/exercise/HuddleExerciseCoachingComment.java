/*
 * Extends the exercise comment with one integer, qualifiedValue, which is read from its JSON key
 * and carried through Parcels after every field of the base comment.
 */
package com.ralrovex.saleshoodlib.models.exercise;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HuddleExerciseCoachingComment extends HuddleExerciseComment {

    @SerializedName("qualifiedValue")
    private int mQualifiedValue;

    public HuddleExerciseCoachingComment() {

    }

    /**
     * super(in) must consume all of the base comment's fields first, because writeToParcel appends
     * mQualifiedValue after them.
     */
    protected HuddleExerciseCoachingComment(Parcel in) {
        super(in);
        mQualifiedValue = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mQualifiedValue);
    }

    public int getQualifiedValue() {
        return mQualifiedValue;
    }

    public void setQualifiedValue(int qualifiedValue) {
        mQualifiedValue = qualifiedValue;
    }

    /**
     * Lets Parcel rebuild this subclass, including mQualifiedValue, through the protected
     * constructor.
     */
    public static final Parcelable.Creator<HuddleExerciseCoachingComment> CREATOR = new Parcelable.Creator<HuddleExerciseCoachingComment>() {
        @Override
        public HuddleExerciseCoachingComment createFromParcel(Parcel in) {
            return new HuddleExerciseCoachingComment(in);
        }

        @Override
        public HuddleExerciseCoachingComment[] newArray(int size) {
            return new HuddleExerciseCoachingComment[size];
        }
    };
}
