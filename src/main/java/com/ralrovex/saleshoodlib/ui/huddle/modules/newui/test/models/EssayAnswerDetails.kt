/*
 * Carries one essay question's number, title and answer text, with optional grade details, through
 * an Android Parcel. writeToParcel writes the fields in a fixed order, and CREATOR reads them back
 * in that same order. Any change to one side must be matched on the other.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models

import android.os.Parcel
import android.os.Parcelable

import com.ralrovex.saleshoodlib.models.GradeDetails

class EssayAnswerDetails(
    val questionNumber: Int,
    val questionTitle: String,
    val essayAnswer: String,
    val gradeDetails: GradeDetails? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(questionNumber)
        parcel.writeString(questionTitle)
        parcel.writeString(essayAnswer)
        // A 1 or 0 flag goes before the grade details, so the reader knows whether to read a
        // GradeDetails or to use null.
        gradeDetails?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EssayAnswerDetails> = object : Parcelable.Creator<EssayAnswerDetails> {
            // Reads the number, title, answer and flag in the order they were written. The !!
            // calls throw if either string comes back null.
            override fun createFromParcel(`in`: Parcel): EssayAnswerDetails {
                return EssayAnswerDetails(
                    `in`.readInt(),
                    `in`.readString()!!,
                    `in`.readString()!!,
                    if (`in`.readInt() != 0) GradeDetails.CREATOR.createFromParcel(`in`) else null
                )
            }

            override fun newArray(size: Int): Array<EssayAnswerDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

}
