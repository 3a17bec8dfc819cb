/*
 * Gson-mapped page of exercise answer forms plus paging info. appendData merges a later page into
 * this one, and canLoadMore defers to the latest PageInfo.
 */
package com.ralrovex.saleshoodlib.models.exercise

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.models.pitchmodule.PageInfo

class ExerciseAnswerForms {
    @SerializedName("exerciseAnswers")
    var answerForms: ArrayList<HuddleExerciseAnswerForm>? = null

    @SerializedName("pageInfo")
    var page: PageInfo? = null

    fun appendData(data: ExerciseAnswerForms) {
        // Both lists must be non-null or this throws. The page info is replaced, not merged, so
        // paging continues from the newest page.
        answerForms!!.addAll(data.answerForms!!)
        page = data.page
    }

    fun canLoadMore(): Boolean {
        return page != null && page!!.canLoadMore()
    }
}
