/*
 * Fills the leaderboard's leader row from one PitchSubmissionData: avatar, name, private lozenge,
 * review count and two score labels shown over 10. Score labels appear only when the data reports
 * graders or scorecards, and unscored values fall back to a gray placeholder. Clicking an uploaded
 * submission posts a PitchEvent on the default EventBus to open its detail, or shows a toast
 * naming the user when it isn't viewable.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.leaderboard.viewholders

import androidx.core.view.isVisible
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemPitchLeaderboardLeaderBinding
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.leaderboard.PitchLeaderboardAdapter.PitchSubmissionData
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class PitchLeaderVH(
    private val binding: ItemPitchLeaderboardLeaderBinding
) : BaseViewHolder<PitchSubmissionData>(binding.root) {

    /**
     * Shown in place of any score that isn't available yet; both score labels share it.
     */
    private val defaultScore by lazy { "-- / 10" }
    private val notGradedGray by lazy { getColor(R.color.dark_blue_600) }

    override fun bind(data: PitchSubmissionData?) {
        // A null item returns early and leaves the row showing whatever it was last bound to.
        data ?: return

        binding.tvTitleAvgGraderScore.isVisible = data.hasGraders
        binding.tvGraderScore.isVisible = data.hasGraders
        binding.tvTitleAvgScore.isVisible = data.hasScorecards
        binding.tvAvgScore.isVisible = data.hasScorecards

        val submission = data.submission
        binding.vLeaderAvatar.avatar = submission.user.avatar
        binding.tvLeaderName.text = submission.user.fullName
        binding.lozengePrivate.isVisible = submission.isPrivate

        binding.tvReviewCounts.text = submission.displayReviews

        // Colors are set on every path, since a recycled row would otherwise keep the color of the
        // submission it showed before.
        if (submission.isIsReviewed) {
            if (submission.graderHasScored()) {
                binding.tvGraderScore.setTextColor(Utils.getScoreColor(context, submission.graderScore))
                // The grader label is colored from graderScore on its own, and a display value of
                // 7.5 reads as "7.5 / 10".
                binding.tvGraderScore.text = submission.displayGradersScores.plus(" / 10")
            } else {
                binding.tvGraderScore.setTextColor(notGradedGray)
                binding.tvGraderScore.text = defaultScore
            }


            binding.tvAvgScore.setTextColor(Utils.getScoreColor(context, submission.score))
            binding.tvAvgScore.text = submission.displayScore.plus(" / 10")

        } else {
            binding.tvGraderScore.setTextColor(notGradedGray)
            binding.tvAvgScore.setTextColor(notGradedGray)

            binding.tvGraderScore.text = defaultScore
            binding.tvAvgScore.text = defaultScore
        }


        // Only uploaded submissions react to clicks, and viewability is checked when the click
        // happens.
        if (submission.isUploaded) {
            itemView.setOnClickListener {
                if (submission.isViewable) {
                    EventBus.getDefault().post(
                        PitchEvent(
                            PitchEvent.Type.VIEW_SUBMISSION_DETAIL,
                            data.submission.user.id
                        )
                    )
                } else {
                    Utils.showShortToast(
                        context,
                        context.getString(
                            R.string.pitch_user_chosen_to_keep_private,
                            data.submission.user.fullName
                        )
                    )
                }
            }
        } else {
            // Clears any listener left from a previous bind, so a reused row for a non-uploaded
            // submission does nothing on tap.
            itemView.setOnClickListener(null)
        }
    }

}
