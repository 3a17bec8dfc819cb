/*
 * Fills a participant row of the pitch leaderboard from one PitchSubmissionData, loading the
 * avatar through ImageLoader and showing the name. For uploaded submissions it reveals the stats,
 * lozenges and separator and fills the grader and average scores in the same way as the leader
 * row; otherwise those parts are hidden. The chevron and the click behaviour depend on whether the
 * submission is uploaded and viewable. Clicks either post a PitchEvent to the default EventBus or
 * show a privacy toast.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.leaderboard.viewholders

import android.view.View
import androidx.core.view.isVisible
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemPitchLeaderboardParticipantBinding
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.leaderboard.PitchLeaderboardAdapter.PitchSubmissionData
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class PitchParticipantVH(
    private val binding: ItemPitchLeaderboardParticipantBinding
) : BaseViewHolder<PitchSubmissionData>(binding.root) {

    private val notGradedGray by lazy { getColor(R.color.dark_blue_600) }
    private val defaultScore by lazy { "-- / 10" }

    override fun bind(data: PitchSubmissionData?) {
        data ?: return

        // Whole score blocks are hidden when the data reports no graders or no scorecards, apart
        // from the upload branch below.
        binding.rlAvgGraderScore.isVisible = data.hasGraders
        binding.rlAvgScore.isVisible = data.hasScorecards

        val submission = data.submission

        // The avatar is loaded again on each bind, so a recycled row gets this user's image, and
        // the request carries a placeholder drawable.
        ImageLoader
            .with(context)
            .load(submission.user.avatar)
            .placeholder(R.drawable.ic_avatar_placeholder)
            .into(binding.ivParticipantAvatar)

        binding.tvParticipantName.text = submission.user.fullName

        if (submission.isUploaded) {
            binding.llParticipantStat.isVisible = true
            binding.llLozenges.isVisible = true
            binding.vSeparator.isVisible = true

            binding.lozengePrivate.isVisible = submission.isPrivate
            binding.tvReviewsCount.text = submission.displayReviews
            // Unreviewed submissions get the gray placeholder on both scores. Reviewed ones get
            // score-based colors, except for a grader value that has not been scored.
            if (submission.isIsReviewed) {
                if (submission.graderHasScored()) {
                    binding.tvAvgGraderScore.setTextColor(
                        Utils.getScoreColor(
                            context,
                            submission.graderScore
                        )
                    )
                    binding.tvAvgGraderScore.text = submission.displayGradersScores.plus(" / 10")
                } else {
                    binding.tvAvgGraderScore.setTextColor(notGradedGray)
                    binding.tvAvgGraderScore.text = defaultScore
                }
                binding.tvAvgScore.setTextColor(Utils.getScoreColor(context, submission.score))
                binding.tvAvgScore.text = submission.displayScore.plus(" / 10")
            } else {
                binding.tvAvgGraderScore.setTextColor(notGradedGray)
                binding.tvAvgScore.setTextColor(notGradedGray)
                binding.tvAvgGraderScore.text = defaultScore
                binding.tvAvgScore.text = defaultScore
            }
            // The not-reviewed lozenge is the inverse of the review flag, so in this branch it
            // never shows alongside real scores.
            binding.lozengeNotReviewed.isVisible = !submission.isIsReviewed
            binding.ivChevron.isVisible = !submission.isPrivate
        } else {
            binding.llParticipantStat.isVisible = false
            binding.llLozenges.isVisible = false
            binding.ivChevron.isVisible = false
            // INVISIBLE rather than GONE keeps the separator's space in the layout.
            binding.vSeparator.visibility = View.INVISIBLE

        }

        // This runs after the branch above, so it decides the chevron's final state. The chevron
        // shows only for uploaded, viewable submissions; an uploaded but non-viewable one hides
        // it.
        val isClickable = submission.isUploaded && submission.isViewable
        binding.ivChevron.isVisible = isClickable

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
            // Removes a listener kept from a previous bind, so a recycled row for a non-uploaded
            // submission ignores taps.
            itemView.setOnClickListener(null)
        }
    }
}
