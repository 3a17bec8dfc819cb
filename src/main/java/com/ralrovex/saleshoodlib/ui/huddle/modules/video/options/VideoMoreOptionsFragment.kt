/*
 * Builds the body of a video-options bottom sheet from values that newInstance packs into its
 * arguments, so the fragment must be created through that factory for requireArguments to succeed.
 * The autoplay switch and the download row report the user's choices by posting events on the
 * default EventBus. The playback-speed row hands control back to the parent
 * VideoMoreOptionsDialogFragment. The fragment keeps no state beyond its arguments.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.video.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrovex.saleshoodlib.databinding.FragmentVideoOptionsBinding
import com.ralrovex.saleshoodlib.utils.Utils
import org.apache.commons.io.FileUtils
import org.greenrobot.eventbus.EventBus

class VideoMoreOptionsFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentVideoOptionsBinding.inflate(inflater, container, false)

        val isAutoPlayEnabled = requireArguments().getBoolean(ARGUMENT_IS_AUTO_PLAY_ENABLED)
        val isAutoPlay = requireArguments().getBoolean(ARGUMENT_IS_AUTO_PLAY)

        binding.toggleAutoPlay.isEnabled = isAutoPlayEnabled
        binding.toggleAutoPlay.isChecked = isAutoPlay
        // The switch's initial state is set before this listener is attached, so restoring it
        // posts no event.
        binding.toggleAutoPlay.setOnCheckedChangeListener { _, isChecked ->
            EventBus.getDefault().post(OnAutoplayChangedEvent(isChecked))
        }

        val playbackSpeed = requireArguments().getFloat(ARGUMENT_PLAYBACK_SPEED)
        binding.textPlaybackSpeed.text = Utils.getPlaybackSpeed(context, playbackSpeed)
        // The speed captured here is the one passed at creation. The cast throws if this fragment
        // is not hosted inside a VideoMoreOptionsDialogFragment.
        binding.layoutPlaybackSpeed.setOnClickListener {
            (parentFragment as VideoMoreOptionsDialogFragment).showPlaybackSpeed(playbackSpeed)
        }

        val isDownloadEnabled = requireArguments().getBoolean(ARGUMENT_IS_DOWNLOAD_ENABLED)
        val videoSize = requireArguments().getLong(ARGUMENT_VIDEO_SIZE)

        if (isDownloadEnabled) {
            binding.layoutDownload.visibility = View.VISIBLE
            // The size is shown in whole units, rounded down: for example, 1,572,864 bytes is
            // shown as "1 MB".
            binding.textDownloadSize.text = FileUtils.byteCountToDisplaySize(videoSize)

            binding.layoutDownload.setOnClickListener {
                // The event is posted before the parent dialog is dismissed, so the sheet closes
                // after the download request is sent.
                EventBus.getDefault().post(OnDownloadVideoEvent)
                (parentFragment as VideoMoreOptionsDialogFragment).dismiss()
            }
        } else {
            // GONE rather than INVISIBLE, so the hidden row takes up no space in the sheet.
            binding.layoutDownload.visibility = View.GONE
        }

        return binding.root
    }

    companion object {

        /**
         * Each value is stored under the same key that onCreateView reads back.
         */
        fun newInstance(
            isAutoPlayEnabled: Boolean,
            isAutoPlay: Boolean,
            playbackSpeed: Float,
            isDownloadEnabled: Boolean,
            videoSize: Long
        ): VideoMoreOptionsFragment {
            val fragment = VideoMoreOptionsFragment()

            val bundle = Bundle()

            bundle.putBoolean(ARGUMENT_IS_DOWNLOAD_ENABLED, isDownloadEnabled)
            bundle.putBoolean(ARGUMENT_IS_AUTO_PLAY_ENABLED, isAutoPlayEnabled)
            bundle.putBoolean(ARGUMENT_IS_AUTO_PLAY, isAutoPlay)
            bundle.putFloat(ARGUMENT_PLAYBACK_SPEED, playbackSpeed)
            bundle.putLong(ARGUMENT_VIDEO_SIZE, videoSize)

            fragment.arguments = bundle

            return fragment
        }

    }

}
