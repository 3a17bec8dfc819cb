/*
 * Models one question of a huddle exercise. Its labels, required flag, type and playbook question
 * list come from JSON, while the answer text, playbook content, content type and image rotation
 * flag are filled locally as the user answers. All of these fields go through the Parcel after the
 * Asset part, in the same order on read and on write. resetAnswerContent puts the answer state
 * back to a blank value suited to the question type.
 */
package com.ralrovex.saleshoodlib.models.exercise;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.models.Asset;

import java.util.List;

public class HuddleExerciseQuestion extends Asset {
    @SerializedName("answerLabel")
    private String mAnswerLabel;

    @SerializedName("questionLabel")
    private String mQuestionLabel;

    @SerializedName("playbookQuestionList")
    private List<String> mPlayBookQuestionList;

    @SerializedName("required")
    private boolean mRequired;

    @SerializedName("type")
    private String mType;

    private String mAnswerContent;

    private String mPlaybookContent;  // For playbook association

    private String mContentType;

    private boolean mIsRotatedImage = false;

    public HuddleExerciseQuestion() {

    }

    /**
     * Reads in the order writeToParcel writes. createStringArrayList pairs with writeStringList
     * and returns null for a list written as null.
     */
    protected HuddleExerciseQuestion(Parcel in) {
        super(in);
        mAnswerLabel = in.readString();
        mQuestionLabel = in.readString();
        mPlayBookQuestionList = in.createStringArrayList();
        mRequired = in.readByte() != 0;
        mType = in.readString();
        mAnswerContent = in.readString();
        mPlaybookContent = in.readString();
        mContentType = in.readString();
        mIsRotatedImage = in.readByte() != 0;
    }

    /**
     * Returns the inherited Asset id unchanged.
     */
    @Override
    public int getId() {
        return mId;
    }

    public String getAnswerLabel() {
        return mAnswerLabel;
    }

    public String getQuestionLabel() {
        return mQuestionLabel;
    }

    public List<String> getPlayBookQuestionList() {
        return mPlayBookQuestionList;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public String getType() {
        return mType;
    }

    public String getAnswerContent() {
        return mAnswerContent;
    }

    public void setAnswerContent(String answerContent) {
        mAnswerContent = answerContent;
    }

    public String getPlaybookContent() {
        return mPlaybookContent;
    }

    public void setPlaybookContent(String playbookContent) {
        mPlaybookContent = playbookContent;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    /**
     * A "star_rating" question, matched ignoring case, resets to "0", and every other type resets
     * to an empty string. A null type takes the empty-string branch, because equalsIgnoreCase
     * returns false for null. The rotation flag is cleared in both cases.
     */
    public void resetAnswerContent() {
        if("star_rating".equalsIgnoreCase(getType())) {
            setAnswerContent("0");
        } else {
            setAnswerContent("");
        }
        setIsRotatedImage(false);
    }

    public boolean isRotatedImage() {
        return mIsRotatedImage;
    }

    public void setIsRotatedImage(boolean rotatedImage) {
        mIsRotatedImage = rotatedImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The locally filled answer state is parceled as well, so an answer in progress survives a
        // Parcel round trip. The read order in the constructor must match this sequence.
        super.writeToParcel(dest, flags);
        dest.writeString(mAnswerLabel);
        dest.writeString(mQuestionLabel);
        dest.writeStringList(mPlayBookQuestionList);
        dest.writeByte((byte) (mRequired ? 1 : 0));
        dest.writeString(mType);
        dest.writeString(mAnswerContent);
        dest.writeString(mPlaybookContent);
        dest.writeString(mContentType);
        dest.writeByte((byte) (mIsRotatedImage ? 1 : 0));
    }

    public static final Parcelable.Creator<HuddleExerciseQuestion> CREATOR = new Parcelable.Creator<HuddleExerciseQuestion>() {
        @Override
        public HuddleExerciseQuestion createFromParcel(Parcel in) {
            return new HuddleExerciseQuestion(in);
        }

        @Override
        public HuddleExerciseQuestion[] newArray(int size) {
            return new HuddleExerciseQuestion[size];
        }
    };
}
