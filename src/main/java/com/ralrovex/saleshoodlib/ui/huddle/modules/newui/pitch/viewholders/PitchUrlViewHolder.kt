/*
 * Shows a URL pitch submission as a card with an optional thumbnail, the content name and the
 * submitted date. Tapping the card opens the content detail through SHRouterUtils, using the
 * content's uri, id and render guide. The click listener reads data at tap time, so it always acts
 * on the most recently bound submission.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders

import androidx.core.view.isVisible

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemPitchUrlBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission
import com.ralrovex.saleshoodlib.utils.DateTimeUtils
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class PitchUrlViewHolder(val binding: ItemPitchUrlBinding) :
    BaseViewHolder<HuddleEventPitchSubmission>(binding.root) {
    init {
        binding.fileThumbnailLayout.setOnClickListener {
            // contentRenderGuide is required here, and !! throws if it is null.
            data.content.run {
                SHRouterUtils.openURLContentDetail(
                    context,
                    uri.toString(),
                    id,
                    metadata.contentRenderGuide!!
                )
            }
        }
    }

    override fun bind(data: HuddleEventPitchSubmission?) {
        data?.apply {
            // Comparing with true makes a null content or thumbnailUrl count as having no
            // thumbnail. This hides both the image and its foreground overlay.
            val showThumbnail = content?.thumbnailUrl?.isThumbnailExist == true
            binding.ivThumbnail.isVisible = showThumbnail
            binding.layoutThumbnailForeground.isVisible = showThumbnail

            if (showThumbnail) {
                ImageLoader.with(context)
                    .load(content.thumbnailUrl!!.imageUrlIfExist)
                    .into(binding.ivThumbnail)
            } else {
                // When there is no image, the card gets the URL file color so it still has a
                // visible background.
                binding.fileThumbnailLayout.setCardBackgroundColor(getColor(R.color.blue_url_file))
            }

            binding.tvName.text = content.name
            val currentLocale = AppManager.currentLocale(context)
            // The date is formatted in the app's current locale rather than the device default.
            binding.tvDate.text = DateTimeUtils.formatDate(submittedDate, currentLocale)
        }
    }
}
