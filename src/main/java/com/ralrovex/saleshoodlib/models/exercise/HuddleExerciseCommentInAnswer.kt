/*
 * Parcelable, Gson-mapped reference to a comment within an exercise answer, holding an answer id,
 * a coaching flag, a comment id and a sub-comment id. writeToParcel writes four ints in a fixed
 * order, and CREATOR reads them back in that same order, so the two must change together.
 */
package com.ralrovex.saleshoodlib.models.exercise

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class HuddleExerciseCommentInAnswer(
    @SerializedName("exerciseAnswerId")
    val exerciseAnswerId: Int = 0,
    @SerializedName("coachingComment")
    val coachingComment: Boolean = false,
    @SerializedName("commentId")
    val commentId: Int = 0,
    @SerializedName("subCommentId")
    val subCommentId: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeInt(exerciseAnswerId)
        // The flag travels as an int, 1 for true and 0 for false; the reader treats any nonzero
        // value as true.
        parcel.writeInt(if (coachingComment) 1 else 0)
        parcel.writeInt(commentId)
        parcel.writeInt(subCommentId)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<HuddleExerciseCommentInAnswer> =
            object : Parcelable.Creator<HuddleExerciseCommentInAnswer> {

                override fun createFromParcel(parcel: Parcel): HuddleExerciseCommentInAnswer {
                    return HuddleExerciseCommentInAnswer(
                        exerciseAnswerId = parcel.readInt(),
                        coachingComment = parcel.readInt() != 0,
                        commentId = parcel.readInt(),
                        subCommentId = parcel.readInt()
                    )
                }

                // Returns a null-filled array of the requested size, as Parcelable.Creator
                // expects.
                override fun newArray(size: Int): Array<HuddleExerciseCommentInAnswer?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
