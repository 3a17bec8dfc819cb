package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.answereditor

import android.content.Context

import com.ralrovex.saleshoodlib.models.FileUploadInfo
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.ExerciseModuleAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.models.ExerciseQuestionItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode

import org.json.JSONException
import org.json.JSONObject

/**
 * Editor adapter over the exercise module; it answers with SUBMIT_ENABLED and sends only the
 * answers picked out below.
 */
class AnswerEditorExerciseModuleAdapter(context: Context, module: Module)
    : ExerciseModuleAdapter(context, module, false) {

    init {
        // Empties items after the superclass constructor has run, so this adapter starts with no
        // rows.
        items.clear()
    }

    override fun composeJsonObjectForSubmitting(fileUploads: List<FileUploadInfo>?): JSONObject {
        // Attach each uploaded asset id to the file question it belongs to
        fileUploads?.forEach { info ->
            for (i in items.indices) {
                val item = items[i]
                if (item.type == TYPE_EXERCISE_QUESTION_FILE) {
                    val questionItem = item.data as ExerciseQuestionItem
                    // Only the first file item whose question id equals the upload key
                    // gets the asset id. If two uploads share a key, the later one overwrites it.
                    if (questionItem.question.id == info.key) {
                        questionItem.editingData = info.assetId
                        break
                    }
                }
            }
        }
        val jsonObject = JSONObject()
        items.forEach { item ->
            // View types FILE..RATING are question items
            when (item.type) {
                in TYPE_EXERCISE_QUESTION_FILE..TYPE_EXERCISE_QUESTION_RATING -> {
                    val questionItem = item.data as ExerciseQuestionItem
                    try {
                        // Only unanswered questions are sent, plus slider items even when
                        // answered. A missing editingData is sent as JSON null, so the key is
                        // still present. If nothing qualifies, the object is empty.
                        if (questionItem.answer == null || item.type == TYPE_EXERCISE_QUESTION_SLIDER) {
                            jsonObject.put(questionItem.question.idInString, questionItem.editingData ?: JSONObject.NULL)
                        }
                    } catch (e: JSONException) {
                        // A failed put only drops that one key; the rest are still returned.
                        e.printStackTrace()
                    }
                }
            }
        }
        return jsonObject
    }

    override fun getViewMode(): QuestionViewMode {
        return QuestionViewMode.SUBMIT_ENABLED
    }
}
