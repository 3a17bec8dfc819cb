/*
 * Holds the server's record of one answered test question: the correct and chosen options, the
 * grading state and the essay text. It also holds a local grade that a grader sets before sending.
 * That local grade is kept apart from the server's gradeDetails and graded flag.
 */
package com.ralrovex.saleshoodlib.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HuddleTestAnswer {

    @SerializedName("questionId")
    private int mQuestionId;

    @SerializedName("correctOption")
    private List<Integer> mCorrectOptions;

    @SerializedName("userOption")
    private List<Integer> mUserOptions;

    @SerializedName("gradeDetails")
    private GradeDetails gradeDetails;

    @SerializedName("essayAnswer")
    private String mEssayAnswer;

    @SerializedName("correct")
    private boolean mCorrect;

    @SerializedName("graded")
    private boolean mGraded;

    @SerializedName("explanation")
    private String mExplanation;

    /**
     * Has no SerializedName; it is built only by setLocalGrade and removed by clearLocalGrade.
     */
    private TestEssayGrade localGrade;

    public int getQuestionId() {
        return mQuestionId;
    }

    public List<Integer> getCorrectOptions() {
        return mCorrectOptions;
    }

    public List<Integer> getUserOptions() {
        return mUserOptions;
    }

    public String getEssayAnswer() {
        return mEssayAnswer;
    }

    public boolean isCorrect() {
        return mCorrect;
    }

    public boolean isGraded() {
        return mGraded;
    }

    public String getExplanation() {
        return mExplanation;
    }

    public GradeDetails getGradeDetails() {
        return gradeDetails;
    }

    /**
     * An answer counts as an essay when its essay text is neither null nor empty.
     */
    public boolean isEssayAnswer() {
        return !TextUtils.isEmpty(mEssayAnswer);
    }

    public boolean hasLocalGrade() {
        return localGrade != null;
    }

    /**
     * Replaces any earlier local grade and tags the new one with this answer's question id, so the
     * grade can be matched back to its question.
     */
    public void setLocalGrade(int score, String comment) {
        localGrade = new TestEssayGrade(mQuestionId, score, comment);
    }

    public TestEssayGrade getLocalGrade() {
        return localGrade;
    }

    public void clearLocalGrade() {
        this.localGrade = null;
    }
}
