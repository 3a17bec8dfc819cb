/*
 * Fills two labels of an inflated layout from a pitch submission: a grader score and an average
 * score, each shown as "N / 10" text in a color from Utils.getScoreColor. An unreviewed submission
 * shows a placeholder in a fixed dark blue on both labels, and a reviewed one without a grader
 * score shows it on the grader label only.
 */
package com.ralrovex.saleshoodlib.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.PartialPitchGraderAverageScoreBinding
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission
import com.ralrovex.saleshoodlib.utils.Utils

class PitchGraderAverageScoreView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
  private val binding = PartialPitchGraderAverageScoreBinding.inflate(LayoutInflater.from(context), this, true)

  fun setSubmission(submission: HuddleEventPitchSubmission) {
    if (submission.isReviewed) {

      var gradersScoreValue = defaultScore
      var gradersScoreColor = defaultScoreColor
      // The grader label keeps the placeholder unless the submission has a grader score, while the
      // average label is filled from score for every reviewed submission.
      if (submission.hasGradersScore()) {
        gradersScoreValue = "${submission.displayGradersScore} / 10"
        gradersScoreColor = Utils.getScoreColor(context, submission.pitchGraderScore)
      }

      binding.tvGraderScore.setScore(gradersScoreValue, gradersScoreColor)

      binding.tvAverageScore.setScore(
          "${submission.displayScore} / 10", Utils.getScoreColor(context, submission.score)
      )
    } else {
      binding.tvGraderScore.setScore(defaultScore, defaultScoreColor)
      binding.tvAverageScore.setScore(defaultScore, defaultScoreColor)
    }
  }

  /**
   * A shared helper, so each label is set the same way: text first, then color.
   */
  private fun TextView.setScore(score: String, @ColorInt color: Int) {
    setText(score)
    setTextColor(color)
  }

  private val defaultScore by lazy {
    "-- / 10"
  }

  /**
   * Resolved once on first use and reused for both labels.
   */
  private val defaultScoreColor by lazy {
    ContextCompat.getColor(context, R.color.dark_blue_500)
  }
}
