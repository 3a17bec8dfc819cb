/*
 * Binds the top summary card of a huddle overview list: banners, thumbnail, name, category,
 * progress, and either due date plus duration or a last-updated date. Everything is read from the
 * Huddle inside a BasicInfo. The template flag comes separately from the caller. Each branch sets
 * the visibility of every section it touches, so a recycled holder does not keep a section from an
 * earlier item.
 */
package com.ralrovex.saleshoodlib.ui.huddle.overview.viewholders

import android.text.format.DateUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.LayoutHuddleBasicInfoBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.Huddle
import com.ralrovex.saleshoodlib.utils.DateTimeUtils
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class BasicInfoViewHolder(val binding: LayoutHuddleBasicInfoBinding) : BaseViewHolder<BasicInfoViewHolder.BasicInfo>(binding.root) {

    override fun bind(data: BasicInfo?) {
        // A null item leaves every view as it was, including whatever a previous bind drew.
        data?.run {
            val huddle = data.huddle
            val isHuddleTemplate = data.isHuddleTemplate
            val isHideOtherParticipantsActivities =
                huddle.isHideOtherParticipantsActivities

            // The banner container shows when either banner applies, and each banner inside is
            // toggled on its own, so a template whose huddle does not hide activities shows only
            // the template banner.
            if (isHuddleTemplate || isHideOtherParticipantsActivities) {
                binding.layoutBanners.root.visibility = View.VISIBLE
                // If the current Huddle is a Template
                binding.layoutBanners.tvTemplate.visibility =
                    if (isHuddleTemplate) View.VISIBLE else View.GONE

                // Hide other participant's activities
                binding.layoutBanners.tvHideOtherParticipantsActivities.apply {
                    visibility = if (isHideOtherParticipantsActivities) {
                        View.VISIBLE
                    } else View.GONE

                    text = huddle.hideOtherParticipantsActivitiesMessage
                }
            } else {
                binding.layoutBanners.root.visibility = View.GONE
            }

            ImageLoader.with(context)
                .load(huddle.thumbnailUrl.medium.url)
                .into(binding.imgHuddleThumbnail)
            binding.tvHuddleName.text = huddle.name
            binding.tvCategoryName.text = huddle.categoryName

            // Progress is shown only when the current user is a participant; for anyone else the
            // bar is set to GONE.
            if (huddle.currentUserIsParticipant()) {
                binding.huddleProgress.visibility = View.VISIBLE
                binding.huddleProgress.setProgress(huddle.progress)
            } else {
                binding.huddleProgress.visibility = View.GONE
            }


            // Templates swap the due-date and duration rows for a last-updated row, and the other
            // branch does the reverse, so the two kinds of row never show together.
            if (isHuddleTemplate) {
                binding.layoutDueDate.visibility = View.GONE
                binding.layoutDuration.visibility = View.GONE
                binding.layoutLastUpdated.visibility = View.VISIBLE

                // A template huddle shows its last update date instead of due date and duration
                binding.tvLastUpdated.text = DateTimeUtils.formatDate(
                    huddle.updatedAt,
                    AppManager.currentLocale(context)
                )
            } else {
                binding.layoutLastUpdated.visibility = View.GONE

                binding.layoutDueDate.visibility = View.VISIBLE
                binding.layoutDuration.visibility = View.VISIBLE

                // Due date
                if (huddle.isOpenOrTemplateHuddle) {
                    // Open huddles show a fixed label in dark blue and skip the due date entirely,
                    // even if one is set.
                    binding.tvDueDate.text = itemView.context.getString(R.string.general_open_huddle)
                    binding.tvDueDate.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.dark_blue_700
                        )
                    )
                } else {
                    if (huddle.hasDueDate()) {
                        binding.tvDueDate.text = DateTimeUtils.formatDate(
                            huddle.dueDate,
                            AppManager.currentLocale(context)
                        )
                        // Due date color
                        val color = when {
                            // The first matching case wins: overdue is red, more than a week away
                            // is dark blue, and anything else, such as a due date three days off,
                            // is yellow.
                            huddle.isOverDueDate -> com.ralrovex.shcomponents.R.color.red_500
                            huddle.isMoreThanAWeekUntilDueDate -> com.ralrovex.shcomponents.R.color.dark_blue_700
                            else -> com.ralrovex.shcomponents.R.color.yellow_500
                        }
                        binding.tvDueDate.setTextColor(getColor(color))
                    } else {
                        // A huddle that is not open and has no due date is labelled self-paced in
                        // dark blue.
                        binding.tvDueDate.text =
                            itemView.context.getString(R.string.general_self_paced)
                        binding.tvDueDate.setTextColor(getColor(R.color.dark_blue_700))
                    }
                }

                // For example, a duration of 90 becomes 90 × 60,000 = 5,400,000 ms before
                // formatting.
                val duration = huddle.duration * DateUtils.MINUTE_IN_MILLIS  // The duration was calculated in minutes
                binding.tvDuration.text = DateTimeUtils.formatDuration(context, duration)
            }
        }
    }

    /**
     * The template flag travels beside the huddle rather than being read from it, and it decides
     * which rows bind shows.
     */
    class BasicInfo(val huddle: Huddle, val isHuddleTemplate: Boolean)
}
