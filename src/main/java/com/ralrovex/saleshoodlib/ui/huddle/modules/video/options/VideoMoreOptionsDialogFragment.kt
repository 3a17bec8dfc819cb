/*
 * Hosts the video options bottom sheet, which swaps between an options list and a playback speed
 * picker inside one content container. newInstance packs the five option values into the
 * arguments, onCreateView copies them into fields, and onViewCreated shows the options list built
 * from those fields. showVideoOptions and showPlaybackSpeed reuse a child fragment found by tag or
 * create one, and showFragment swaps it into the container. In landscape the sheet is made
 * fullscreen and opened to its full height.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.video.options

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.FragmentVideoOptionsDialogBinding

internal const val ARGUMENT_VIDEO_SIZE = "ARGUMENT_VIDEO_SIZE"
internal const val ARGUMENT_PLAYBACK_SPEED = "ARGUMENT_PLAYBACK_SPEED"
internal const val ARGUMENT_IS_AUTO_PLAY_ENABLED = "ARGUMENT_IS_AUTO_PLAY_ENABLED"
internal const val ARGUMENT_IS_AUTO_PLAY = "ARGUMENT_IS_AUTO_PLAY"
internal const val ARGUMENT_IS_DOWNLOAD_ENABLED = "ARGUMENT_IS_DOWNLOAD_ENABLED"

class VideoMoreOptionsDialogFragment : BottomSheetDialogFragment() {

    /**
     * These are copies of the arguments, set once in onCreateView and read only when a new options
     * fragment is built.
     */
    private lateinit var binding: FragmentVideoOptionsDialogBinding
    private var isAutoPlayEnabled = false
    private var isAutoPlay = false
    private var playbackSpeed = 1f
    private var isDownloadEnabled = false
    private var videoSize = 0L

    override fun getTheme(): Int = R.style.BottomSheetDialogThemeNoMargin

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVideoOptionsDialogBinding.inflate(inflater, container, false)
        // Keys are string literals matching those written by newInstance. A missing key reads as
        // false, 0f or 0L.
        isAutoPlayEnabled = requireArguments().getBoolean("ARGUMENT_IS_AUTO_PLAY_ENABLED")
        isAutoPlay = requireArguments().getBoolean("ARGUMENT_IS_AUTO_PLAY")
        playbackSpeed = requireArguments().getFloat("ARGUMENT_PLAYBACK_SPEED")
        isDownloadEnabled = requireArguments().getBoolean("ARGUMENT_IS_DOWNLOAD_ENABLED")
        videoSize = requireArguments().getLong("ARGUMENT_VIDEO_SIZE")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val resources = requireActivity().resources
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape only, this runs when the dialog shows, once the sheet has a measured
            // height.
            dialog?.setOnShowListener { dialog ->
                val bottomSheetDialog = dialog as BottomSheetDialog
                bottomSheetDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                // Looks up the Material bottom sheet container, and !! throws if the dialog layout
                // lacks it.
                val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                val parentView = bottomSheet.parent as CoordinatorLayout
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Setting the peek height to the sheet's full height makes the collapsed state
                // show the whole sheet.
                behavior.peekHeight = bottomSheet.height
                // Re-lays out the coordinator's parent so the new peek height takes effect.
                parentView.parent.requestLayout()
            }
        }
        // Runs on every view creation, so the options list is the first child shown.
        showVideoOptions()
    }

    fun showVideoOptions() {
        // An existing fragment under the tag is reused as it is, so the field values apply only
        // when it is first created.
        showFragment(
            childFragmentManager.findFragmentByTag(TAG_VIDEO_OPTIONS) ?: VideoMoreOptionsFragment
                .newInstance(
                    isAutoPlayEnabled, isAutoPlay,
                    playbackSpeed, isDownloadEnabled, videoSize
                ),
            TAG_VIDEO_OPTIONS
        )
    }

    /**
     * The speed argument is used only when no picker exists yet; a reused picker keeps the speed
     * it was created with.
     */
    fun showPlaybackSpeed(playbackSpeed: Float) {
        showFragment(
            childFragmentManager.findFragmentByTag(TAG_PLAYBACK_SPEED) ?:
            PlaybackSpeedFragment.newInstance(playbackSpeed),
            TAG_PLAYBACK_SPEED
        )
    }

    /**
     * Replaces whatever occupies the content container. With addToBackStack true, each swap is its
     * own back stack entry, so popping returns to the previous child.
     */
    private fun showFragment(fragment: Fragment, tag: String, addToBackStack: Boolean = true) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
            .replace(binding.content.id, fragment, tag)
        if (addToBackStack)
            fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    companion object {
        private const val TAG_VIDEO_OPTIONS = "TAG_VIDEO_OPTIONS"
        private const val TAG_PLAYBACK_SPEED = "TAG_PLAYBACK_SPEED"

        fun newInstance(
            isAutoPlayEnabled: Boolean,
            isAutoPlay: Boolean,
            playbackSpeed: Float,
            isDownloadEnabled: Boolean,
            videoSize: Long
        ): VideoMoreOptionsDialogFragment {
            val videoOptionsDialogFragment = VideoMoreOptionsDialogFragment()
            val args = Bundle()
            args.putBoolean("ARGUMENT_IS_DOWNLOAD_ENABLED", isDownloadEnabled)
            args.putBoolean("ARGUMENT_IS_AUTO_PLAY_ENABLED", isAutoPlayEnabled)
            args.putBoolean("ARGUMENT_IS_AUTO_PLAY", isAutoPlay)
            args.putFloat("ARGUMENT_PLAYBACK_SPEED", playbackSpeed)
            args.putLong("ARGUMENT_VIDEO_SIZE", videoSize)
            videoOptionsDialogFragment.arguments = args
            return videoOptionsDialogFragment
        }
    }

}
