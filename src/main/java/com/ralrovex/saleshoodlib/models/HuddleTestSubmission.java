/*
 * Holds one submission of a huddle test, with score, attempt limits and pass state from JSON, plus
 * the answers given. Its grading helpers walk the answers in list order and work on each answer's
 * local grade. Essays without a local grade are counted and returned one at a time, graded essays
 * are collected into a JSONArray, and clearLocalGrades drops every local grade. attemptOrder has
 * no SerializedName and is set by callers through setAttemptOrder.
 */
package com.ralrovex.saleshoodlib.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONArray;

public class HuddleTestSubmission {

    @SerializedName("id")
    private int id;

    @SerializedName("submitter")
    private User submitter;

    @SerializedName("score")
    private int score;

    @SerializedName("submittedDate")
    private long submittedDate;

    @SerializedName("graded")
    private boolean graded;

    @SerializedName("canRetake")
    private boolean canRetake;

    @SerializedName("maxAttempts")
    private int maxAttempts;

    @SerializedName("attemptsTaken")
    private int attemptsTaken;

    @SerializedName("isTopSubmission")
    private boolean isTopSubmission;

    @SerializedName("answers")
    private List<HuddleTestAnswer> answers;

    @SerializedName("passStatus")
    private boolean passStatus;

    @SerializedName("requiredMinimumScore")
    private int requiredMinimumScore;

    private int attemptOrder;

    public int getId() {
        return id;
    }

    public boolean isGraded() {
        return graded;
    }

    public int getScore() {
        return score;
    }

    /**
     * Shows the score only once graded: a graded score of 85 gives "85%", and an ungraded
     * submission gives "--%" whatever the score field holds.
     */
    public String getScoreText() {
        return isGraded() ? getScore() + "%" : "--%";
    }

    public long getSubmittedDate() {
        return submittedDate;
    }

    public List<HuddleTestAnswer> getAnswers() {
        return answers;
    }

    /**
     * A linear search that returns the first answer with a matching question id, or null when none
     * matches.
     */
    public HuddleTestAnswer getAnswerByQuestionId(int pQuestionId) {
        for (HuddleTestAnswer huddleTestAnswer : answers) {
            if (pQuestionId == huddleTestAnswer.getQuestionId()) {
                return huddleTestAnswer;
            }
        }

        return null;
    }

    public boolean isCanRetake() {
        return canRetake;
    }

    /**
     * Attempts left, floored at zero: maxAttempts 3 with attemptsTaken 1 gives 2, and with
     * attemptsTaken 5 gives 0 rather than -2.
     */
    public int getAttemptCount() {
        return Math.max(maxAttempts - attemptsTaken, 0);
    }

    public boolean isPass() {
        return passStatus;
    }

    public User getSubmitter() {
        return submitter;
    }

    public int getAttemptOrder() {
        return attemptOrder;
    }

    public void setAttemptOrder(int pAttemptOrder) {
        attemptOrder = pAttemptOrder;
    }

    public int getRequiredMinimumScore() {
        return requiredMinimumScore;
    }

    public int getAttemptsTaken() {
        return attemptsTaken;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public boolean isTopSubmission() {
        return isTopSubmission;
    }

    /**
     * Counts essay answers that have no local grade yet; non-essay answers are never counted, and
     * the count drops by one each time setLocalGrade is called on an ungraded essay.
     */
    public int getNotGradedAnswerCount() {
        int count = 0;
        HuddleTestAnswer huddleTestAnswer;

        for (int i = 0; i < answers.size(); i++) {
            huddleTestAnswer = answers.get(i);
            if (huddleTestAnswer.isEssayAnswer() && !huddleTestAnswer.hasLocalGrade()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Uses the same test as getNotGradedAnswerCount, so it returns null exactly when that count is
     * 0.
     */
    public HuddleTestAnswer getNextNotGradedAnswer() {
        HuddleTestAnswer huddleTestAnswer;

        for (int i = 0; i < answers.size(); i++) {
            huddleTestAnswer = answers.get(i);
            if (huddleTestAnswer.isEssayAnswer() && !huddleTestAnswer.hasLocalGrade()) {
                return huddleTestAnswer;
            }
        }

        return null;
    }

    /**
     * Collects the JSON of each essay answer that has a local grade, in answer order. Ungraded
     * essays and non-essay answers are left out, and when there are none to include the array is
     * empty.
     */
    public JSONArray getGradesInJSONArray() {
        JSONArray grades = new JSONArray();

        for (int i = 0; i < answers.size(); i++) {
            HuddleTestAnswer huddleTestAnswer = answers.get(i);
            if (huddleTestAnswer.isEssayAnswer() && huddleTestAnswer.hasLocalGrade()) {
                grades.put(huddleTestAnswer.getLocalGrade().getJsonObject());
            }
        }

        return grades;
    }

    /**
     * Clears the local grade on every answer, so getNotGradedAnswerCount goes back to the number
     * of essay answers.
     */
    public void clearLocalGrades() {
        for (int i = 0; i < answers.size(); i++) {
            HuddleTestAnswer huddleTestAnswer = answers.get(i);
            huddleTestAnswer.clearLocalGrade();
        }
    }
}
