/*
 * Renders a star-rating exercise question inside the shared question item and keeps the chosen
 * value in the bound data as a 0-100 score. onInitQuestionContent must run first, since it
 * inflates the star layout that the lateinit binding and getStarRating read.
 * displayQuestionContent then chooses read-only or editable behaviour from data.viewMode, and
 * displayAnswerData shows the saved answer read-only.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemQuestionBinding
import com.ralrovex.saleshoodlib.databinding.ItemStarAnswerQuestionBinding
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.shcomponents.views.ratingbar.RatingBarView

class ExerciseRatingQuestionViewHolder(questionBinding: ItemQuestionBinding) :
    ExerciseQuestionViewHolder(questionBinding) {

    /**
     * Decoded once per view holder on first access, so the bitmap is loaded only when a disabled
     * question is actually shown.
     */
    private val disabledBg: Bitmap by lazy {
        BitmapFactory.decodeResource(
            context.resources,
            R.drawable.ic_star_blue_unselected_disable_img
        )
    }
    private val enabledBg: Bitmap by lazy {
        BitmapFactory.decodeResource(
            context.resources,
            R.drawable.ic_star_blue_unselected_img
        )
    }

    private lateinit var ratingAnswerQuestionBinding: ItemStarAnswerQuestionBinding

    override fun onInitQuestionContent(container: ViewGroup) {
        ratingAnswerQuestionBinding =
            ItemStarAnswerQuestionBinding.inflate(LayoutInflater.from(context), container, true)
        // Starts empty so a freshly inflated bar shows no stars until displayQuestionContent sets
        // a value.
        ratingAnswerQuestionBinding.ratingBarView.rating = 0f
    }

    override fun displayQuestionContent() {
        val ratingBarView = ratingAnswerQuestionBinding.ratingBarView
        when (data.viewMode) {
            QuestionViewMode.SUBMIT_DISABLED -> {
                ratingBarView.setProgressBackground(disabledBg)
                ratingBarView.setIsIndicator(true)
                ratingBarView.rating = getStarRating(data.answer?.rating ?: 0f)
            }
            QuestionViewMode.SUBMIT_ENABLED, QuestionViewMode.RETAKING -> {
                ratingBarView.setProgressBackground(enabledBg)
                ratingBarView.setIsIndicator(false)
                ratingBarView.rating =
                    getStarRating(
                        if (data.editingData.isNullOrBlank()) {
                            data.answer?.rating ?: 0f
                        } else {
                            data.editingData?.toFloat() ?: 0f
                        }
                    )
                ratingBarView.setOnRatingBarChangeListener(object :
                    RatingBarView.OnRatingBarChangeListener {
                    override fun onRatingChanged(
                        ratingBar: RatingBarView,
                        rating: Float,
                        fromUser: Boolean
                    ) {
                        // Converts stars back to a 0-100 score, e.g. 3 of 5 stars gives "60.0";
                        // clearing the answer makes the next display read this edited value
                        // instead.
                        data.editingData =
                            ((rating * 100) / ratingBarView.numStars).toString()
                        data.answer = null
                    }
                })
            }
            QuestionViewMode.SUBMISSION_RESULT -> {
                // The answer layout is shown only for a positive saved rating; a missing answer or
                // a zero rating counts as unanswered.
                showAnswerLayout(data.answer?.rating?.let { it > 0f } == true)
            }
            else -> {
            }
        }
    }

    override fun displayAnswerData() {
        val ratingBarView = ratingAnswerQuestionBinding.ratingBarView
        ratingBarView.setProgressBackground(enabledBg)
        // Indicator mode makes the bar read-only, while the enabled background keeps the normal
        // star look.
        ratingBarView.setIsIndicator(true)
        ratingBarView.rating = getStarRating(data.answer?.rating ?: 0f)
    }

    // Maps a 0-100 score onto the number of stars of the bar.
    private fun getStarRating(score: Float): Float =
        (score / 100) * ratingAnswerQuestionBinding.ratingBarView.numStars
}
