/*
 * Compound score badge that inflates its layout into itself and shows a score with a subtitle
 * under it. Assigning scoreText or scoreSubtitleText stores the value and writes it to its text
 * view straight away. setScoreColor gives one color to both the score text and the stroke of the
 * layout root's background.
 */
package com.ralrovex.shcomponents.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.databinding.LayoutScoreBinding
import com.ralrovex.utils.ImageUtils

class ScoreView : LinearLayout {
    private val binding: LayoutScoreBinding
    /**
     * Computed once, on the first setScoreColor call, so construction never reads this dimension.
     */
    private val backgroundBorderWidth: Float by lazy { context.resources.getDimension(R.dimen.single_dp) }

    /**
     * Reads give back the last value assigned here, not whatever the text view shows if it was
     * changed directly.
     */
    var scoreText: String = ""
        set(value) {
            field = value
            binding.tvScore.text = value
        }

    var scoreSubtitleText: String = ""
        set(value) {
            field = value
            binding.tvScoreSubtitle.text = value
        }

    constructor(context: Context) : super(context) {
        // binding has no initializer, so every constructor must inflate; passing true attaches the
        // inflated layout to this view.
        binding = LayoutScoreBinding.inflate(LayoutInflater.from(getContext()), this, true)

        initLayout(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = LayoutScoreBinding.inflate(LayoutInflater.from(getContext()), this, true)

        initLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = LayoutScoreBinding.inflate(LayoutInflater.from(getContext()), this, true)

        initLayout(attrs)
    }

    private fun initLayout(attrs: AttributeSet?) {}

    /**
     * The stroke width is the single_dp dimension; the root background, color and width go to
     * ImageUtils.setDrawableStrokeTint.
     */
    fun setScoreColor(scoreColor: Int) {
        binding.tvScore.setTextColor(scoreColor)
        ImageUtils.setDrawableStrokeTint(binding.root.background, scoreColor, backgroundBorderWidth)
    }

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignScoreText") fun setScoreText(value: String) { scoreText = value }
    @JvmName("assignScoreSubtitleText") fun setScoreSubtitleText(value: String) { scoreSubtitleText = value }
}
