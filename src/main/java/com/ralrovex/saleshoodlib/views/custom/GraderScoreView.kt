package com.ralrovex.saleshoodlib.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.PartialGraderScoreBinding
import kotlin.math.roundToInt

class GraderScoreView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  private val binding = PartialGraderScoreBinding.inflate(LayoutInflater.from(context), this, true)

  companion object {
    private const val MIN_SCORE = 0
    private const val SEEK_BAR_STEP = 25

    // Sits one step below MIN_SCORE, so with score = progress - SEEK_BAR_STEP it maps to seek bar
    // progress 0 (-25 + 25).
    const val NOT_GRADED_SCORE = MIN_SCORE - SEEK_BAR_STEP
  }

  init {
    binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
          // Snap user input to the nearest step
          val afterRound = (progress.toDouble() / SEEK_BAR_STEP).roundToInt() * SEEK_BAR_STEP
          binding.seekBar.progress = afterRound
        }
      }

      override fun onStartTrackingTouch(seekBar: SeekBar) {}

      override fun onStopTrackingTouch(seekBar: SeekBar) {}
    })

    with(binding.layoutIndicator) {
      // Runs once, after the indicator row is laid out, so its width is known.
      doOnPreDraw {
        with(binding.seekBar) {
          // Size the seek bar relative to the indicator row, plus padding on both sides
          updateLayoutParams<ViewGroup.LayoutParams> {
            // Multiplies before dividing so integer division loses less, e.g. 600 * 5 / 6 = 500.
            width = 2 * resources.getDimensionPixelSize(R.dimen.small_space) + binding.layoutIndicator.width * 5 / 6
          }
        }
      }
    }
  }

  /**
   * True only once the seek bar is at least one step past 0.
   */
  val isScoreValid get() = score >= MIN_SCORE

  /**
   * The seek bar range is offset by one step, so progress 0 stands for NOT_GRADED_SCORE.
   */
  var score: Int
    get() = binding.seekBar.progress - SEEK_BAR_STEP

    set(value) {
      binding.seekBar.progress = value + SEEK_BAR_STEP
    }

  // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
  // the JVM names keep clear of the property setters.
  @JvmName("assignScore") fun setScore(value: Int) { score = value }
}
