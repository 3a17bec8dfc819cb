/*
 * Holds one test question with its options and answer type, and keeps the user's unsent input: the
 * chosen flag on each option and the essay text.
 */
package com.ralrovex.saleshoodlib.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HuddleTestQuestion {

    @SerializedName("id")
    private int mId;

    @SerializedName("content")
    private String mContent;

    @SerializedName("options")
    private List<HuddleTestOption> mOptions;

    @SerializedName("type")
    private String mType;

    private ArrayList<Integer> chosenOptionIds;

    private String essay = "";

    public int getId() {
        return mId;
    }

    public String getContent() {
        return mContent;
    }

    public List<HuddleTestOption> getOptions() {
        return mOptions;
    }

    /**
     * Each type check matches its string ignoring case; a null type makes every check false.
     */
    public boolean isBooleanAnswerType() {
        return "boolean_answer".equalsIgnoreCase(mType);
    }

    /**
     * Also true for boolean_answer, so a true/false question is handled as single choice.
     */
    public boolean isOneAnswerType() {
        return "one_answer".equalsIgnoreCase(mType) || isBooleanAnswerType();
    }

    public boolean isMultipleAnswerType() {
        return "multiple_answer".equalsIgnoreCase(mType);
    }

    public boolean isShortAnswerType() {
        return "short_answer".equalsIgnoreCase(mType);
    }

    public String getEssay() {
        return essay;
    }

    public void setEssay(String essay) {
        this.essay = essay;
    }

    /**
     * Unchecks every option and resets the essay to an empty string.
     */
    public void clearUserInput() {
        for (HuddleTestOption huddleTestOption : mOptions) {
            huddleTestOption.setChosen(false);
        }

        essay = "";
    }
}
