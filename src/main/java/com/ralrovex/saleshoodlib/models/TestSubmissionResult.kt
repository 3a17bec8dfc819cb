/*
 * Represents one participant's submission of a test, filled by Gson, with the answers list at the
 * centre of grading. A grader stages marks per question with setGrade, which finds the matching
 * answer and delegates to TestResultAnswer.setGrade. getGradesJsonArray then gathers every staged
 * grade into a JSONArray, and clearLocalGrades discards them. The not-graded helpers scan answers
 * in list order for any status other than Graded.
 */
package com.ralrovex.saleshoodlib.models

import com.google.gson.annotations.SerializedName

import java.util.Date

import org.json.JSONArray

class TestSubmissionResult {
    @SerializedName("id")
    var id: Int = 0
        private set

    @SerializedName("score")
    var score: Int = 0
        private set

    @SerializedName("status")
    val status: String = "Not Submitted"

    @SerializedName("attemptsTaken")
    var attemptsTaken: Int = 0
        private set

    @SerializedName("maxAttempts")
    var maxAttempts: Int = 0
        private set

    @SerializedName("moduleTitle")
    val moduleTitle: String = ""

    @SerializedName("graders")
    var graders: ArrayList<User>? = null
        private set

    @SerializedName("participant")
    var participant: User? = null
        private set

    @SerializedName("answers")
    var answers: ArrayList<TestResultAnswer>? = null
        private set

    @SerializedName("submittedTime")
    var submittedTime: Long = 0
        private set

    val scorePercent: String
        get() = "${score}%"

    /**
     * submittedTime is in seconds and is scaled to milliseconds for Date.
     */
    val submitedDate: Date?
        get() = Date(submittedTime * 1000)

    val isGraded: Boolean
        get() = "Graded".equals(status, true)

    fun setGrade(questionId: Int, score: Int, comment: String) {
        // Only the first answer with a matching questionId is updated. An unknown id or a null
        // answers list changes nothing.
        answers?.firstOrNull {
            it.questionId == questionId
        }?.setGrade(score, comment)
    }

    fun getNextNotGradedCount(): Int {
        // Counts every answer whose status is not Graded, wherever it sits in the list; a null
        // list gives 0.
        return answers?.count { !it.isGraded } ?: 0
    }

    /**@return the next not graded answer to be graded by the grader */
    fun getNextNotGradedShortAnswer(): Pair<Int, TestResultAnswer>? =
        answers?.mapIndexed { index, testResultAnswer ->
            Pair(index, testResultAnswer)
        }?.firstOrNull {
            !it.second.isGraded
        }

    fun hasAnyUnsubmittedLocalGrade(): Boolean {
        return answers?.any {
            it.hasLocalGrade()
        } ?: false
    }

    fun clearLocalGrades() {
        answers?.forEach { answer ->
            answer.grade = null
        }
    }

    fun getGradesJsonArray(): JSONArray {
        // Answers without a staged grade are skipped, so with no staged grades the result is an
        // empty array.
        return JSONArray().also { arr ->
            answers?.forEach { answer ->
                if (answer.grade != null) {
                    arr.put(answer.grade?.jsonObject)
                }
            }
        }
    }

    fun getGradersName(): String {
        // A null or empty graders list gives "__". Otherwise the names are joined with the default
        // ", " separator, e.g. "Ann, Bo".
        return graders?.takeIf { it.isNotEmpty() }?.joinToString { it.name } ?: "__"
    }

}
