/*
 * Renders a legacy exercise question by inflating its fixed layout into the container given by the
 * base holder; both display hooks are empty, so nothing in it changes with view mode or answer
 * data after inflation.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralrovex.saleshoodlib.databinding.ItemLegacyAnswerQuestionBinding
import com.ralrovex.saleshoodlib.databinding.ItemQuestionBinding

class ExerciseLegacyQuestionViewHolder(
    questionBinding: ItemQuestionBinding
) : ExerciseQuestionViewHolder(questionBinding) {

    private lateinit var legacyQuestionBinding: ItemLegacyAnswerQuestionBinding

    override fun onInitQuestionContent(container: ViewGroup) {

        legacyQuestionBinding = ItemLegacyAnswerQuestionBinding.inflate(
            LayoutInflater.from(context),
            container, true
        )
    }

    override fun displayAnswerData() {
        // do nothing
    }

    override fun displayQuestionContent() {
        //do nothing
    }
}
