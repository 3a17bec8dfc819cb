/*
 * Parcelable essay grade for one question. Each read of jsonObject builds a new JSONObject with
 * questionId, score and comment, and comment defaults to empty.
 */
package com.ralrovex.saleshoodlib.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import org.json.JSONObject

@Parcelize
class TestEssayGrade(
    var questionId: Int,
    var score: Int,
    var comment: String = ""
) : Parcelable {

    val jsonObject: JSONObject?
        get() {
            val body = JSONObject()
            body.put("questionId", questionId)
            body.put("score", score)
            body.put("comment", comment)

            return body
        }

}
