/*
 * Renders a pitch module in a quick-view card, choosing between a preview-and-score state and an
 * incomplete state. A pitch summary layout is inflated into the card content once, at
 * construction. The incomplete illustration's image and text are also set once, in init, because
 * they never depend on the module. Each call to bind then sets the visibility of the preview,
 * criteria, scores and illustration sections in both branches, so no section keeps the state of an
 * earlier module.
 */
package com.ralrovex.saleshoodlib.ui.huddle.quickview.viewholders

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemModuleQuickViewBinding
import com.ralrovex.saleshoodlib.databinding.LayoutQuickviewPitchSummaryBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.media.Media
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.utils.ImageUtils

class PitchModuleQuickViewVH(
    binding: ItemModuleQuickViewBinding,
    onItemClicked: (Module, View) -> Unit,
) : BaseQuickViewModuleVH(binding, onItemClicked) {

    /**
     * Icon and message for the not-yet-done state, used only by init.
     */
    private val imgIncomplete by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_write)
    }
    private val msgIncomplete by lazy {
        getString(R.string.pitch_not_completed_message)
    }
    /**
     * Pixel size applied to both the width and height of the file icon; toInt drops any fractional
     * pixel.
     */
    private val iconSize by lazy {
        getDimension(R.dimen.common_button_icon_size).toInt()
    }
    private val txtGradersScore by lazy {
        getString(R.string.pitch_avg_grader_score)
    }
    private val txtScore by lazy {
        getString(R.string.pitch_avg_score)
    }
    /**
     * Fallback score color for when a score text does not parse as a number.
     */
    private val defaultScoreColor by lazy {
        getColor(R.color.dark_blue_600)
    }

    /**
     * Attached to vCardContent at inflation, so the summary is part of the card for the holder's
     * whole life.
     */
    private val pitchBinding = LayoutQuickviewPitchSummaryBinding.inflate(
        LayoutInflater.from(context), binding.vCardContent, true
    ).apply {
        val height = getDimension(R.dimen.default_content_preview_thumbnail_height).toInt()
        vFilePreview.root.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )

        // The file icon is tinted white so it stands out on the coloured background or the
        // thumbnail.
        ImageUtils.setImageViewTint(vFilePreview.ivFileIcon, Color.WHITE)
    }

    init {
        ImageLoader.with(context)
            .load(imgIncomplete)
            .into(this@PitchModuleQuickViewVH.binding.vContentIllustration.ivContent)
        this@PitchModuleQuickViewVH.binding.vContentIllustration.tvContentText.text =
            msgIncomplete
    }

    override fun bind(module: Module) {
        super.bind(module)

        // Either flag is enough to show the preview and score state.
        if (module.isUploaded || module.isCompleted) {
            loadPreviewContent(module.content)
            pitchBinding.vFilePreview.root.visibility = View.VISIBLE
            pitchBinding.vCriteria.visibility = View.GONE
            pitchBinding.vScores.visibility = View.VISIBLE
            binding.vContentIllustration.root.visibility = View.GONE
            // The mandatory graders' score takes precedence over the module's own score, which is
            // used only when there is at least one criterion. For example, a graders score of
            // "7.5" shows "7.5 / 10" coloured by getScoreColor(7.5). Text that cannot be parsed is
            // still shown as is, but with the default colour.
            if (module.hasMandatoryGraders()) {
                pitchBinding.vScores.apply {
                    titleText = txtGradersScore
                    valueText = "${module.displayGradersScore} / 10"
                    valueTextColor = (
                        try {
                            Utils.getScoreColor(
                                context, module.displayGradersScore.toDouble()
                            )
                        } catch (e: NumberFormatException) {
                            defaultScoreColor
                        }
                    )
                }
            } else if (module.numberOfCriteria > 0) {
                pitchBinding.vScores.apply {
                    titleText = txtScore
                    valueText = "${module.displayScore} / 10"
                    valueTextColor = (
                        try {
                            Utils.getScoreColor(
                                context, module.displayScore.toDouble()
                            )
                        } catch (e: NumberFormatException) {
                            defaultScoreColor
                        }
                    )
                }
            } else {
                // With no mandatory graders and no criteria there is no score to show, so the row
                // is hidden even though it was made visible above.
                pitchBinding.vScores.visibility = View.GONE
            }
            // Set on every bind so the click reports the module currently bound, together with the
            // clicked view.
            pitchBinding.vFilePreview.root.setOnClickListener {
                onItemClicked(module, it)
            }
        } else {
            // The incomplete state shows how many criteria the pitch has and uses the illustration
            // in place of the preview.
            pitchBinding.vCriteria.apply {
                visibility = View.VISIBLE
                valueText = module.numberOfCriteria.toString()
            }
            pitchBinding.vFilePreview.root.visibility = View.GONE
            pitchBinding.vScores.visibility = View.GONE
            binding.vContentIllustration.root.visibility = View.VISIBLE
        }
    }

    /**
     * A null content has no thumbnail, and its null type does not equal "url", so it gets the
     * green background and the play icon.
     */
    private fun loadPreviewContent(content: Media?) {
        with(pitchBinding.vFilePreview) {
            // Case-insensitive, so "URL" also counts as a link.
            val isUrlFile = content?.type.equals("url", true)

            // thumbnail
            if (content != null &&
                content.thumbnailUrl != null &&
                content.thumbnailUrl.isThumbnailExist()
            ) {
                this.ivThumbnail.visibility = View.VISIBLE
                ImageLoader.with(context)
                    .load(content.thumbnailUrl.getImageUrlIfExist())
                    .into(this.ivThumbnail)
            } else {
                this.ivThumbnail.visibility = View.GONE
                // Without a thumbnail, the card is filled with a colour by media type: blue for
                // links, green otherwise.
                this.root.setCardBackgroundColor(
                    getColor(
                        if (isUrlFile) {
                            R.color.blue_url_file
                        } else {
                            R.color.green_video_file
                        }
                    )
                )
            }

            // icon
            with(this.ivFileIcon.layoutParams) {
                // The existing layout params are changed in place, so the icon size is set again
                // on each preview load.
                width = iconSize
                height = iconSize
            }
            ImageLoader.with(context)
                .load(
                    if (isUrlFile) {
                        R.drawable.ic_module_link
                    } else {
                        R.drawable.ic_play
                    }
                )
                .into(this.ivFileIcon)
        }
    }
}
