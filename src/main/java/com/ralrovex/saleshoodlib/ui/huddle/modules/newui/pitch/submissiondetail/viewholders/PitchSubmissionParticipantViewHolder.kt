/*
 * Binds one pitch submission row: the participant's name and avatar, a crown on the avatar for the
 * top submission, and at most one of two score views. Mandatory graders select the grader average
 * view, otherwise a score card selects the plain average score view, and with neither both stay
 * hidden. Crown size and both visibilities are set on every non-null bind, so a recycled holder
 * doesn't keep the previous row's state.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.submissiondetail.viewholders

import android.util.Size
import androidx.core.view.isVisible
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemPitchSubmissionParticipantBinding
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class PitchSubmissionParticipantViewHolder(
    val binding: ItemPitchSubmissionParticipantBinding
) : BaseViewHolder<HuddleEventPitchSubmission>(binding.root) {

    /**
     * Resolved once on first use and used only for the unreviewed placeholder score.
     */
    private val defaultScoreColor by lazy { getColor(R.color.dark_blue_500) }

    /**
     * Avatar size is fixed once per holder, and the crown starts at zero size until a bind asks
     * for one.
     */
    init {
        binding.vLeaderAvatar.avatarSize =
            context.resources.getDimensionPixelSize(R.dimen.avatar_size_submission_result)
        binding.vLeaderAvatar.crownSize = Size(0, 0)
    }

    override fun bind(data: HuddleEventPitchSubmission?) {
        // A null submission leaves all views as they were.
        if (data != null) {
            binding.tvUserName.text = data.user.fullName
            binding.vLeaderAvatar.avatar = data.user.thumbnailUrlInString

            if (data.isTopSubmission) {
                val crownWidth = context.resources
                    .getDimensionPixelSize(R.dimen.crown_width_submission_result)
                val crownHeight = context.resources
                    .getDimensionPixelSize(R.dimen.crown_height_submission_result)

                binding.vLeaderAvatar.crownSize = Size(crownWidth, crownHeight)
            } else {
                // Hide the crown left over from a recycled top submission
                binding.vLeaderAvatar.crownSize = Size(0, 0)
            }

            // Mandatory graders take precedence over a score card, so the two views are never
            // visible together.
            binding.vGraderAverageScore.isVisible = data.hasMandatoryGraders()
            binding.vAverageScore.isVisible =
                data.hasMandatoryGraders().not() && data.hasScoreCard()

            if (data.hasMandatoryGraders()) {
                binding.vGraderAverageScore.setSubmission(data)
            } else if (data.hasScoreCard()) {
                // A reviewed submission shows displayScore over ten, so a displayScore of 8 reads
                // "8 / 10", but the color comes from the raw score; an unreviewed one shows "-- /
                // 10" in the default color.
                if (data.isReviewed) {
                    binding.vAverageScore.scoreText = "${data.displayScore} / 10"
                    binding.vAverageScore.setScoreColor(
                        Utils.getScoreColor(context, data.score)
                    )
                } else {
                    binding.vAverageScore.scoreText = "-- / 10"
                    binding.vAverageScore.setScoreColor(
                        defaultScoreColor
                    )
                }

                // The subtitle is set in both the reviewed and the unreviewed branch.
                binding.vAverageScore
                    .scoreSubtitleText = getString(R.string.general_avg_score)
            }
        }
    }
}
