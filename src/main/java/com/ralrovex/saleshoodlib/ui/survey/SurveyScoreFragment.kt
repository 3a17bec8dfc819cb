/*
 * First survey step: a seek bar picks the score, the value label shows it with a matching colour,
 * and Next hands the current progress to the parent SurveyFragment. Bar colours come from
 * resources. From Lollipop on they are applied as tint lists, and on older versions as SRC_IN
 * colour filters on the thumb and progress drawables. The label colour comes from
 * Utils.getScoreColor, set once from the starting progress and again on every progress change. The
 * fragment must be a child of SurveyFragment because the Next handler casts parentFragment.
 */
package com.ralrovex.saleshoodlib.ui.survey

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.utils.Utils

class SurveyScoreFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_survey_score, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null theme resolves the colour without theme attributes.
        val green = ResourcesCompat.getColor(requireActivity().resources, R.color.progress_green, null)
        val thumbBlue = ResourcesCompat.getColor(requireActivity().resources, R.color.progress_thumb, null)
        // thumbTintList and progressTintList exist only from API 21, so older devices need the
        // filter branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireView().findViewById<AppCompatSeekBar>(R.id.seekBarScore).thumbTintList = ColorStateList.valueOf(thumbBlue)
            requireView().findViewById<AppCompatSeekBar>(R.id.seekBarScore).progressTintList = ColorStateList.valueOf(green)

        } else {
            // SRC_IN keeps each drawable's shape from its alpha but replaces its colour with the
            // given one.
            requireView().findViewById<AppCompatSeekBar>(R.id.seekBarScore).thumb.setColorFilter(BlendModeColorFilterCompat
                    .createBlendModeColorFilterCompat(thumbBlue, BlendModeCompat.SRC_IN))

            requireView().findViewById<AppCompatSeekBar>(R.id.seekBarScore).progressDrawable.setColorFilter(BlendModeColorFilterCompat
                    .createBlendModeColorFilterCompat(green, BlendModeCompat.SRC_IN))
        }

        requireView().findViewById<AppCompatSeekBar>(R.id.seekBarScore)
                .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    // Fires for both user drags and programmatic changes; fromUser is not checked,
                    // so the label follows either.
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        requireView().findViewById<TextView>(R.id.tvScoreValue).text = progress.toString()
                        requireView().findViewById<TextView>(R.id.tvScoreValue).setTextColor(Utils.getScoreColor(requireContext(), progress.toDouble()))
                    }

                    // Empty bodies are required by the listener interface; only value changes
                    // matter here.
                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                    }
                })
        // Registering the listener does not report the starting progress, so the label colour is
        // set once here.
        requireView().findViewById<TextView>(R.id.tvScoreValue).setTextColor(Utils.getScoreColor(requireContext(),
                requireView().findViewById<AppCompatSeekBar>(R.id.seekBarScore).progress.toDouble()))

        requireView().findViewById<Button>(R.id.nextButton).setOnClickListener {
            val fragment = parentFragment as SurveyFragment
            // The raw progress is passed as the score; for example, progress 9 leads the feedback
            // step to the promoter question.
            fragment.showSurveyFeedback(requireView().findViewById<AppCompatSeekBar>(R.id.seekBarScore).progress)
        }
    }
}
