/*
 * Score criterion for a pitch module review that extends the shared ScoreCriteria with a
 * review-criterium id and a score text prepared for display. Gson fills both fields from their
 * JSON keys, and the Parcelable code carries them after the superclass's fields.
 */
package com.ralrovex.saleshoodlib.models.pitchmodule;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.models.ScoreCriteria;

/**
 * Score criteria of a pitch module review, with its review criterium id and display score.
 */
public class PitchModuleScoreCriteria extends ScoreCriteria {

    /**
     * Filled from the snake_case JSON key; it stays 0 when the key is absent.
     */
    @SerializedName("pitch_module_review_criterium_id")
    private int pitchModuleReviewCriteriumId;

    /**
     * Kept as text rather than a number, so the score is shown exactly as the server formats it.
     */
    @SerializedName("displayScore")
    private String displayScore;

    public PitchModuleScoreCriteria() {
        super();
    }
    public int getPitchModuleReviewCriteriumId() {
        return pitchModuleReviewCriteriumId;
    }

    public void setPitchModuleReviewCriteriumId(int pitchModuleReviewCriteriumId) {
        this.pitchModuleReviewCriteriumId = pitchModuleReviewCriteriumId;
    }

    public String getDisplayScore() {
        return displayScore;
    }

    public void setDisplayScore(String displayScore) {
        this.displayScore = displayScore;
    }

    /**
     * The superclass writes its fields first, then the id and the display score are appended; the
     * Parcel constructor reads them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(pitchModuleReviewCriteriumId);
        dest.writeString(displayScore);
    }

    /**
     * Must mirror writeToParcel: superclass fields, then the int id, then the display string.
     */
    protected PitchModuleScoreCriteria(Parcel in) {
        super(in);
        pitchModuleReviewCriteriumId = in.readInt();
        displayScore = in.readString();
    }

    public static final Parcelable.Creator<PitchModuleScoreCriteria> CREATOR = new Parcelable.Creator<PitchModuleScoreCriteria>() {
        @Override
        public PitchModuleScoreCriteria createFromParcel(Parcel in) {
            return new PitchModuleScoreCriteria(in);
        }

        @Override
        public PitchModuleScoreCriteria[] newArray(int size) {
            return new PitchModuleScoreCriteria[size];
        }
    };
}
