package com.ralrovex.saleshoodlib.ui.huddle.quickview.viewholders

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemModuleQuickViewBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.shcomponents.databinding.PartialDefaultFileThumbnailLayoutBinding
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

/**
 * View holder for video modules. It shows the video's thumbnail with a play icon; tapping it opens
 * the module.
 */
class VideoModuleQuickViewVH(
    binding: ItemModuleQuickViewBinding,
    onItemClicked: (Module, View) -> Unit,
) : BaseQuickViewModuleVH(binding, onItemClicked) {

    private val iconSize by lazy {
        getDimension(R.dimen.common_button_icon_size).toInt()
    }

    /**
     * Inflated and attached once per holder, then sized as a fixed-height preview card.
     */
    private val videoThumbnailBinding = PartialDefaultFileThumbnailLayoutBinding.inflate(
        LayoutInflater.from(context), binding.vCardContent, true
    ).apply {
        val thumbnailHeight = getDimension(R.dimen.default_content_preview_thumbnail_height).toInt()
        root.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            thumbnailHeight
        )
        with(ivFileIcon.layoutParams) {
            width = iconSize
            height = iconSize
        }
        ImageLoader.with(context)
            .load(R.drawable.ic_play)
            .into(ivFileIcon)
    }

    override fun bind(module: Module) {
        super.bind(module)

        val video = module.video
        // Without a video, or before it finished transcoding, the no-content illustration shows
        // instead of the preview.
        if (video == null || !video.isTranscodeCompleted) {
            showNoContentIllustration()
            videoThumbnailBinding.root.visibility = View.GONE
            return
        }

        binding.vContentIllustration.root.visibility = View.GONE
        videoThumbnailBinding.root.visibility = View.VISIBLE

        val thumbnailUrl = video.thumbnailUrlInString
        // Without a thumbnail the card shows a flat colour, as for other video files.
        if (thumbnailUrl.isEmpty()) {
            videoThumbnailBinding.ivThumbnail.visibility = View.GONE
            videoThumbnailBinding.root.setCardBackgroundColor(getColor(R.color.green_video_file))
        } else {
            videoThumbnailBinding.ivThumbnail.visibility = View.VISIBLE
            ImageLoader.with(context)
                .load(thumbnailUrl)
                .into(videoThumbnailBinding.ivThumbnail)
        }

        // Set on every bind so the click reports the current module.
        videoThumbnailBinding.root.setOnClickListener { onItemClicked(module, it) }
    }
}
