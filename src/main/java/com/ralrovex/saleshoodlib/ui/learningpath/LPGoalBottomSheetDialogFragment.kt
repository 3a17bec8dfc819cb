/*
 * Shows a learning path's instruction video and goals HTML in a bottom sheet; either part is
 * hidden when its argument is missing or unusable. The secondary constructor puts both values into
 * the arguments Bundle, and onViewCreated reads them back from there, so the same values come back
 * when the fragment is rebuilt through the no-argument constructor. The sheet opens expanded.
 * Closing it by the close button, a drag down or a cancel stops playback on the media view first.
 * The close button only sets the sheet state to collapsed, and the sheet callback turns that state
 * change into stop-and-dismiss.
 */
package com.ralrovex.saleshoodlib.ui.learningpath

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.FragmentLpGoalBinding
import com.ralrovex.saleshoodlib.models.Video
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.views.media.MediaContainerView

class LPGoalBottomSheetDialogFragment(): BottomSheetDialogFragment() {
    private lateinit var binding: FragmentLpGoalBinding
    private lateinit var bottomSheetBehavior : BottomSheetBehavior<FrameLayout>
    /**
     * Stays null when there is no video or the video has no URI, so every stop call uses a safe
     * call.
     */
    private var mediaView: MediaContainerView? = null

    companion object {
        val ARG_VIDEO = "ARG_VIDEO"
        val ARG_GOAL = "ARG_GOAL"
    }

    /**
     * Passing a null video or null HTML is allowed; onViewCreated hides the matching area.
     */
    constructor(video: Video?, goalsHtml: String?) : this() {
        val args = Bundle()
        args.putParcelable(ARG_VIDEO, video)
        args.putString(ARG_GOAL, goalsHtml)
        arguments = args
    }

    override fun getTheme() = R.style.BottomSheetDialogTheme

    override fun onCancel(dialog: DialogInterface) {
        // Back press or an outside tap cancels the dialog without a sheet state change.
        mediaView?.stopPlayback(false)
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Stored so the close button can drive the sheet state later; it is assigned here, before
        // the view exists, so the close button's listener can rely on it.
        bottomSheetBehavior = dialog.behavior.apply {
            isDraggable = true
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Both hidden and collapsed count as closing, so the close button's collapse
                    // request and a drag down both stop the video and dismiss.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN || newState ==  BottomSheetBehavior.STATE_COLLAPSED) {
                        mediaView?.stopPlayback(false)
                        dismiss()
                    }
                }
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    /* no-op */
                }
            })
        }
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Sets the half-expanded stop to a tiny fraction of the parent's height.
        dialog.behavior.halfExpandedRatio = 0.0001F
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLpGoalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val video = arguments?.getParcelable(ARG_VIDEO) as Video?
        val goalsHtml = arguments?.getString(ARG_GOAL)

        if (video == null) {
            binding.cntVideo.visibility = View.GONE
        } else {
            setUpLPInstructionVideo(video)
        }

        // Blank HTML, for example only spaces, is treated the same as a missing one and hides the
        // WebView.
        if (goalsHtml.isNullOrBlank()) {
            binding.wvGoals.visibility = View.GONE
        } else {
            setUpLPGoals(goalsHtml)
        }

        binding.ivClose.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

    }

    private fun setUpLPInstructionVideo(video: Video) {
        binding.cntVideo.removeAllViews()
        binding.cntVideo.visibility = View.VISIBLE
        val media = Utils.createMediaFromHuddleVideo(video)
        // The media is built from the video first; without a URI the container stays hidden and no
        // player view is added.
        if (media.uri != null) {
            mediaView = Utils.createMediaView(requireContext(), media, null, null)
            binding.cntVideo.addView(mediaView)
        } else {
            binding.cntVideo.visibility = View.GONE
        }
    }

    private fun setUpLPGoals(goalsHtml: String) {
        val webView = binding.wvGoals
        webView.visibility = View.VISIBLE
        // The style prefix scales images down to the page width and sets a medium font size before
        // the goal markup.
        webView.loadDataWithBaseURL(
            null,
            "<style>img{display: inline;height: auto;max-width: 100%;} body{font-size: medium;} .wrapContent{word-wrap:break-word;}</style>"
                    + goalsHtml,
            "text/html; charset=utf-8",
            "utf-8",
            null
        )
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // Returning true below means the WebView never opens a link itself; when the host
                // is not a BaseActivity, a tapped link does nothing.
                if (activity is BaseActivity)
                    Utils.handleTappingOnAnUrlInWebView(
                        (activity as BaseActivity), url
                    )
                return true
            }
        }

    }

}
