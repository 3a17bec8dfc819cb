/*
 * A seek bar whose track and thumb are colored by score band: below 5, below 7, below 9, and 9 or
 * more. Scores are read on a 0 to 10 scale when decimalBase is true; otherwise they are divided by
 * 10 first. decimalBase is derived from the max passed to setMax. Both the scorable setter and
 * setEnabled recolor through updateProgressTint, or apply a neutral thumb. The companion functions
 * take any SeekBar and an explicit scale, so they work without an instance.
 */
package com.ralrovex.shcomponents.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.ralrovex.shcomponents.R
import com.ralrovex.utils.ImageUtils

class ScorableSeekBar : AppCompatSeekBar {

    /**
     * Only setMax changes this: true exactly when max is 10.
     */
    var decimalBase: Boolean = false
        private set
    var scorable: Boolean = true
        set(value) {
            field = value
            // Turning scoring back on recolors from the current progress, and turning it off swaps
            // in the untinted null thumb.
            if (value) {
                updateProgressTint(
                    context,
                    this,
                    progress.toDouble(),
                    decimalBase
                )
            } else {
                val thumb = ContextCompat.getDrawable(
                    context,
                    R.drawable.progressbar_thumb_null
                )
                setThumb(thumb)
            }
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttrs(attrs)
    }

    override fun setMax(max: Int) {
        super.setMax(max)
        // For example, setMax(10) gives decimalBase true, while setMax(100) gives false, so a
        // progress of 65 is read as 6.5.
        decimalBase = max == 10
        // Each setMax call recenters progress by integer division: max 10 gives 5, and max 101
        // gives 50.
        progress = max / 2
    }

    /**
     * attrs is not read; every instance starts with the rounded track and the good-score thumb,
     * whatever the progress.
     */
    private fun initAttrs(attrs: AttributeSet?) {
        val progressDrawable =
            ContextCompat.getDrawable(context, R.drawable.rounded_progress_bar)
        this.progressDrawable = progressDrawable

        val thumb = ContextCompat.getDrawable(
            context,
            R.drawable.progressbar_thumb_score_good
        )

        this.thumb = thumb
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        if (enabled) {
            updateProgressTint(
                context,
                this,
                progress.toDouble(),
                decimalBase
            )
        } else {
            // disable section
            val primaryColor = ContextCompat.getColor(context, R.color.blue_500)
            // When disabled, the track is tinted blue_500, while the null thumb still carries the
            // score color.
            val scoreColor =
                getScoreColor(context, progress.toDouble(), decimalBase)
            val list = ColorStateList.valueOf(primaryColor)
            progressTintList = list

            val thumb = ContextCompat.getDrawable(
                context,
                R.drawable.progressbar_thumb_null
            )!!

            val newDrawable = ImageUtils.setDrawableSolidTint(thumb, scoreColor)
            setThumb(newDrawable)
        }
    }

    companion object {
        fun getScoreColor(context: Context, score: Double, decimalBase: Boolean): Int {
            var score = score

            if (!decimalBase
            ) {
                // For example, 65 on a non-decimal scale becomes 6.5 and maps to yellow_600; a
                // score of exactly 5 falls in the yellow band, not red.
                score /= 10
            }

            @ColorRes
            val progressTint: Int = when {
                score < 5 -> R.color.red_400
                score < 7 -> R.color.yellow_600
                score < 9 -> R.color.blue_500
                else -> R.color.green_600
            }

            return ContextCompat.getColor(context, progressTint)
        }

        /**
         * Uses the same bands and scaling as getScoreColor, but returns the lighter shades.
         */
        fun getBgScoreColor(context: Context, score: Double, decimalBase: Boolean): Int {
            var score = score

            if (!decimalBase
            ) {
                score /= 10
            }

            @ColorRes
            val progressTint: Int = when  {
                score < 5 -> R.color.red_100
                score < 7 -> R.color.yellow_100
                score < 9 -> R.color.blue_100
                else -> R.color.green_100
            }

            return ContextCompat.getColor(context, progressTint)
        }

        fun updateProgressTint(
            context: Context,
            seekBar: SeekBar?,
            score: Double,
            decimalBase: Boolean
        ) {
            // The scaled copy picks the thumb, while getScoreColor receives the raw score and
            // scales it itself, so the color and the thumb land in the same band.
            var scaledScore = score

            if (!decimalBase
            ) {
                scaledScore /= 10
            }

            val scoreColor = getScoreColor(context, score, decimalBase)
            val list = ColorStateList.valueOf(scoreColor)
            // With a null seekBar the color is computed but nothing is applied.
            seekBar?.progressTintList = list

            if (seekBar != null) {
                // An enabled bar gets a dedicated thumb per band; a disabled one gets the null
                // thumb tinted with the score color, matching setEnabled(false).
                if (seekBar.isEnabled) {
                    val thumb: Int
                    thumb = when {
                        scaledScore < 5 -> R.drawable.progressbar_thumb_score_bad
                        scaledScore < 7 -> R.drawable.progressbar_thumb_score_medium
                        scaledScore < 9 -> R.drawable.progressbar_thumb_score_good
                        else -> R.drawable.progressbar_thumb_score_excellent
                    }
                    seekBar.thumb = ContextCompat.getDrawable(context, thumb)
                } else {
                    val thumb = ContextCompat.getDrawable(context, R.drawable.progressbar_thumb_null)!!
                    val newDrawable = ImageUtils.setDrawableSolidTint(thumb, scoreColor)
                    seekBar.thumb = newDrawable
                }
            }
        }
    }
}
