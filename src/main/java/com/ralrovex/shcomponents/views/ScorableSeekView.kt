/*
 * Shows a named score on a SeekBar with either a "score / max" label or a percentage lozenge, each
 * colored from the score by ScorableSeekBar helpers. Setting score moves the seek bar and
 * refreshes the visible label. The seek bar listener sends every progress change back through
 * score, and only user drags reach onProgressChanged. usePercentage switches which label is
 * visible but does not rewrite its text, so the newly shown label updates on the next score
 * change.
 */
package com.ralrovex.shcomponents.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.core.view.isVisible

import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.databinding.PartialScorablePerentageBinding
import com.ralrovex.shcomponents.widgets.ScorableSeekBar

open class ScorableSeekView : FrameLayout {

    val binding: PartialScorablePerentageBinding = PartialScorablePerentageBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * There is no backing field: the value lives in the seek bar's progress. The listener's
     * write-back does not loop, because setting an unchanged progress fires no further callback.
     */
    var score: Int
        get() = binding.seekBarScore.progress
        set(value) {
            updateSeekBarScore(value)
            updateTextScore(value)
        }

    var scorableName: String? = null
        set(value) {
            field = value
            binding.tvCriterionName.text = value
        }

    var usePercentage: Boolean = false
        set(value) {
            field = value
            if (value) {
                binding.tvScore.visibility = View.GONE
                binding.tvScorePercentage.visibility = View.VISIBLE
            } else {
                binding.tvScore.visibility = View.VISIBLE
                binding.tvScorePercentage.visibility = View.GONE
            }
        }

    /**
     * Called only for changes the user makes; score updates made in code don't reach it.
     */
    var onProgressChanged: ((progress: Int) -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initAttrs(attrs)
    }

    /**
     * Passing the flag to the seek bar keeps it from being dragged while the view is disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.seekBarScore.isEnabled = enabled
    }

    private fun updateSeekBarScore(score: Int) {
        with(binding.seekBarScore) {
            progress = score
            // Inside with, context would resolve to the seek bar's own, so this view's context is
            // named explicitly; decimalBase comes from the seek bar.
            ScorableSeekBar.updateProgressTint(this@ScorableSeekView.context, this, score.toDouble(), decimalBase)
        }
    }

    private fun updateTextScore(score: Int) {
        // The target label is chosen by tvScore's visibility, which usePercentage sets.
        if (binding.tvScore.isVisible) {
            // For example, score 7 with max 10 shows "7 / 10".
            binding.tvScore.text = "$score / ${binding.seekBarScore.max}"
            binding.tvScore.setTextColor(
                ScorableSeekBar.getScoreColor(context, score.toDouble(), binding.seekBarScore.decimalBase)
            )
        } else {
            // Score 85 shows "85%", and the lozenge background is recolored along with it.
            binding.tvScorePercentage.text = "$score%"
            binding.tvScorePercentage.setTextColor(
                ScorableSeekBar.getScoreColor(context, score.toDouble(), binding.seekBarScore.decimalBase)
            )
            binding.tvScorePercentage.setLozengeColor(
                ScorableSeekBar.getBgScoreColor(context, score.toDouble(), binding.seekBarScore.decimalBase)
            )
        }
    }

    private fun initAttrs(attrs: AttributeSet? = null) {
        setCommonAttrs()

        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.ScorableSeekView).also { attributes ->
                for (i in 0 until attributes.indexCount) {
                    attributes.getIndex(i).let { attr ->
                        when (attr) {
                            R.styleable.ScorableSeekView_usePercentage ->
                                usePercentage = attributes.getBoolean(attr, false)
                        }
                    }
                }
                attributes.recycle()
            }
        }
    }

    private fun setCommonAttrs() {
        // Gives the lozenge a background before any score is set, computed for a score of 70.0
        // with the flag false.
        binding.tvScorePercentage.setLozengeColor(
            ScorableSeekBar.getBgScoreColor(
                context,
                70.0,
                false
            )
        )
        binding.seekBarScore.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar?, progress: Int, fromUser: Boolean) {
                score = progress
                if (fromUser)
                    onProgressChanged?.invoke(progress)
            }

            override fun onStartTrackingTouch(seek: SeekBar?) {
            }

            override fun onStopTrackingTouch(seek: SeekBar?) {
            }
        })
    }

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignOnProgressChanged") fun setOnProgressChanged(value: ((progress: Int) -> Unit)?) { onProgressChanged = value }
}
