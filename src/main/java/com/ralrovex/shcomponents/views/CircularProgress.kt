/*
 * A frame layout around a progress bar and two text views. setProgress picks a text color and bar
 * drawable based on the value and shows that value as a percentage. A label comes from the
 * progressText XML attribute at construction. The progress property reads from, and writes
 * through, the same bar.
 */
package com.ralrovex.shcomponents.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.databinding.LayoutCircularProgressBinding

class CircularProgress : FrameLayout {
    /**
     * Inflated before the constructor body runs, so the label view already exists when the
     * attribute is applied.
     */
    private val binding = LayoutCircularProgressBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(
        context: Context, attributeSet: AttributeSet?
    ) : super(context, attributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(
            attributeSet, R.styleable.CircularProgress, 0, 0
        )
        try {
            val progressText =
                typedArray.getString(R.styleable.CircularProgress_progressText)
            // A missing attribute gives null, which leaves the label empty.
            binding.tvHuddleProgressText.text = progressText

        } finally {
            typedArray.recycle()
        }
    }

    fun setProgress(progress: Int) {
        // Only exactly 100 and exactly 0 get their own styles. Every other value, including ones
        // above 100 or below 0, uses the in-progress style; for example, 45 gives blue_500 text
        // and "45%".
        val progressBg = when (progress) {
            100 -> Pair(R.color.green_600, R.drawable.background_completed)
            0 -> Pair(R.color.blue_100, R.drawable.background_no_progress)
            else -> Pair(R.color.blue_500, R.drawable.background_in_progress)
        }

        // The text shows the raw value passed in, even where the bar itself limits it to its
        // range.
        binding.tvHuddleProgressValue.text = "$progress%"
        binding.tvHuddleProgressValue.setTextColor(
            ContextCompat.getColor(context, progressBg.first)
        )
        binding.huddleProgressBar.progressDrawable = ContextCompat.getDrawable(
            context, progressBg.second
        )
        binding.huddleProgressBar.progress = progress
        invalidate()
        requestLayout()
    }

    // Kotlin callers assign progress as a property; the JVM names keep clear of setProgress.
    var progress: Int
        /**
         * Returns the bar's stored value, which the bar keeps within its range, so it can differ
         * from the last value passed to setProgress.
         */
        @JvmName("currentProgress") get() = binding.huddleProgressBar.progress
        @JvmName("assignProgress") set(value) = setProgress(value)
}
