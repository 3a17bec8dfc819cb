/*
 * Holds one participant's answer to one test question. Gson reads it from JSON, and it moves
 * between Android components as a Parcelable. A grader's mark is staged locally through setGrade,
 * and hasLocalGrade then reports that a staged mark exists. The status and questionType strings
 * drive the boolean checks and the localized status label, and every comparison ignores case. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them, using 0/1
 * markers before the nullable option list and the grade.
 */
package com.ralrovex.saleshoodlib.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.R

class TestResultAnswer(
    @SerializedName("questionId")
    val questionId: Int = 0,
    @SerializedName("questionTitle")
    val questionTitle: String? = null,
    @SerializedName("questionType")
    val questionType: String = "short_answer",
    @SerializedName("status")
    private var status: String = "Graded",
    @SerializedName("score")
    val score: Int = 0,
    @SerializedName("correct")
    val correct: Boolean = false,
    @SerializedName("userOptions")
    var userOptions: List<HuddleTestOption>? = null,
    var grade: TestEssayGrade? = null
) : Parcelable {
    val scorePercent: String
        get() = "${score}%"

    /**
     * Replaces any earlier staged grade for this answer and marks it Graded. The new grade carries
     * this answer's questionId, so it stays tied to the same question when collected.
     */
    fun setGrade(score: Int, comment: String = "") {
        grade = TestEssayGrade(questionId, score, comment)
        status = "Graded"
    }

    fun hasLocalGrade(): Boolean = grade != null

    fun isTrueFalseQuestion(): Boolean = "boolean_answer".equals(questionType, true)

    /**
     * True/false questions also count as single choice, so both one_answer and boolean_answer
     * return true.
     */
    fun isSingleChoiceQuestion(): Boolean = "one_answer".equals(questionType, true) || isTrueFalseQuestion()

    val isGraded: Boolean
        get() = "Graded".equals(status, true)

    val isEssay: Boolean
        get() = "short_answer".equals(questionType, true)

    /**
     * Any status outside the three known values, including an empty one, falls back to the
     * not-submitted label.
     */
    fun getStatusString(context: Context): String =
        when {
            "Submitted".equals(status, true) -> context.resources.getString(R.string.general_submitted)
            "Not Graded".equals(status, true) -> context.resources.getString(R.string.huddle_not_graded)
            "Graded".equals(status, true) -> context.resources.getString(R.string.huddle_graded)
            else -> context.resources.getString(R.string.general_not_submitted)
        }

    /**
     * The read order must match writeToParcel field for field; shifting either side misaligns
     * every later value. The !! on type and status expects non-null strings, which writeToParcel
     * always writes for those fields.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString(),
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readInt() != 0,
        if (source.readInt() != 0) {
            // The size is read only after a presence marker of 1; a marker of 0 means the list was
            // null and no size follows.
            val size = source.readInt()
            // Elements are kept as read, null entries included
            val list = ArrayList<HuddleTestOption?>(size)
            repeat(size) {
                list.add(source.readParcelable<HuddleTestOption>(TestResultAnswer::class.java.classLoader))
            }
            list as List<HuddleTestOption>
        } else null,
        if ((source.readInt() != 0)) parcelableCreator<TestEssayGrade>().createFromParcel(source) else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(questionId)
        dest.writeString(questionTitle)
        dest.writeString(questionType)
        dest.writeString(status)
        dest.writeInt(score)
        dest.writeInt(if (correct) 1 else 0)
        // Writes 1, then the size, then each option, or writes a single 0 when the list is null.
        // For example, two options produce 1, 2, option, option.
        userOptions?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { option ->
                dest.writeParcelable(option, flags)
            }
        } ?: dest.writeInt(0)
        // The grade is written inline through its own writeToParcel, without a class name. That is
        // why the constructor reads it back directly with the TestEssayGrade creator.
        grade?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TestResultAnswer> = object : Parcelable.Creator<TestResultAnswer> {
            override fun createFromParcel(source: Parcel): TestResultAnswer = TestResultAnswer(source)
            override fun newArray(size: Int): Array<TestResultAnswer?> = arrayOfNulls(size)
        }
    }

}
