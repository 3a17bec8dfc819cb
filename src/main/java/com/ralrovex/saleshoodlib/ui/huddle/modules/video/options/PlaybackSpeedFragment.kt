/*
 * Shows a bottom-sheet list of the supported playback speeds, marks the current one, and reports
 * the user's pick. newInstance stores the current speed in the arguments, and onCreateView reads
 * it and builds one radio button per supported speed. A pick is posted as
 * OnPlaybackSpeedChangedEvent on the default EventBus, and the parent
 * VideoMoreOptionsDialogFragment is dismissed. The back arrow instead returns the parent to its
 * options list.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.video.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.FragmentPlaybackSpeedBinding
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.Utils
import org.greenrobot.eventbus.EventBus

class PlaybackSpeedFragment : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentPlaybackSpeedBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPlaybackSpeedBinding.inflate(inflater, container, false)
        // This is a hard cast, so if this fragment is hosted outside
        // VideoMoreOptionsDialogFragment, a back tap throws ClassCastException.
        binding.ivBack.setOnClickListener {
            (parentFragment as VideoMoreOptionsDialogFragment).showVideoOptions()
        }
        val playbackSpeed = requireArguments().getFloat("ARGUMENT_PLAYBACK_SPEED")
        for (playbackSpeedValue in Constant.MediaSupportedPlaybackSpeed) {
            val radioButton = RadioButton(requireContext())
            // Removes the radio circle so only the text shows.
            radioButton.buttonDrawable = null
            // This is an exact float match: if the stored speed, for example 1.1, is not in the
            // supported list, no button is checked.
            radioButton.isChecked = playbackSpeedValue == playbackSpeed
            radioButton.text = Utils.getPlaybackSpeed(context, playbackSpeedValue)
            radioButton.setTextAppearance(requireContext(), R.style.VideoMoreOptionsValueStyle)
            // Runs after setTextAppearance so the blue colour overrides the style's text colour on
            // the selected speed.
            if (radioButton.isChecked) {
                radioButton.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.blue_500
                    )
                )
            }
            radioButton.layoutParams = RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.video_option_height).toInt()
            )
            // The event carries the tapped value. Because of the safe cast, the dismiss is skipped
            // under any other parent type rather than crashing.
            radioButton.setOnClickListener {
                EventBus.getDefault().post(OnPlaybackSpeedChangedEvent(playbackSpeedValue))
                (parentFragment as? VideoMoreOptionsDialogFragment)?.dismiss()
            }
            binding.radioGroupPlaybackSpeed.addView(radioButton)
        }
        return binding.root
    }

    companion object {
        fun newInstance(playbackSpeed: Float): PlaybackSpeedFragment {
            val playbackSpeedFragment = PlaybackSpeedFragment()
            val args = Bundle()
            args.putFloat("ARGUMENT_PLAYBACK_SPEED", playbackSpeed)
            playbackSpeedFragment.arguments = args
            return playbackSpeedFragment
        }
    }

}
