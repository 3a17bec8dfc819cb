/*
 * Binds one participant row of the test leaderboard from a submission. It loads the avatar with a
 * placeholder and shows the score and attempts. The grading state decides whether the stats, the
 * not-graded lozenge and the chevron are shown. Users at manager level or above get a chevron and
 * a row tap that opens viewable submissions or warns about missing permission, while other users
 * get neither.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.leaderboard.viewholder

import android.view.View
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemTestLeaderboardParticipantBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.TestSummarySubmission
import com.ralrovex.saleshoodlib.models.eventBus.TestEvent
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class TestParticipantVH(private val binding: ItemTestLeaderboardParticipantBinding) :
    BaseViewHolder<TestSummarySubmission>(binding.root) {
    private val isManagerOrAbove by lazy {
        val user = AppManager.getInstance().userManager.user
        user.isManagerAndAbove()
    }

    /**
     * Resolved the first time an ungraded row is bound, then reused for every later ungraded row
     * in this holder.
     */
    private val defaultScoreColor by lazy { getColor(R.color.dark_blue_600) }

    override fun bind(data: TestSummarySubmission?) {
        data?.apply {
            ImageLoader
                .with(context)
                .load(participant?.avatar)
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(binding.ivParticipantAvatar)
            binding.tvParticipantName.text = participant?.fullName
            // Reset to visible on every bind, because the last grading branch below hides it and a
            // reused holder would otherwise stay hidden.
            binding.llParticipantStat.visibility = View.VISIBLE
            binding.tvParticipantScore.text = scorePercent

            // Ungraded rows use the fixed color instead of a color derived from the score against
            // the minimum required score.
            if (!isGraded) {
                binding.tvParticipantScore.setTextColor(defaultScoreColor)
            } else {
                binding.tvParticipantScore.setTextColor(
                    Utils.getScorePercentageColor(
                        context,
                        score,
                        minimumRequiredScore
                    )
                )
            }

            binding.tvParticipantAttempts.text = attemptsTakenText

            if (isGraded) {
                binding.lozengeNotGraded.visibility = View.GONE
            } else if (isNotGraded) {
                binding.lozengeNotGraded.visibility = View.VISIBLE
            } else {
                binding.llParticipantStat.visibility = View.GONE
                binding.lozengeNotGraded.visibility = View.GONE
                binding.ivChevron.visibility = View.GONE
            }

            // The chevron and listener are set in both branches on every bind, so a reused holder
            // never keeps the previous row's state.
            if (isManagerOrAbove) {
                binding.ivChevron.visibility = if (isViewable) View.VISIBLE else View.GONE

                binding.root.setOnClickListener {
                    if (isViewable) {
                        EventBus.getDefault()
                            .post(TestEvent.setLeaderboardSubmissionClickedEvent(submissionId))
                    } else if (!isNotSubmitted) {
                        Utils.showShortToast(
                            context,
                            context.getString(R.string.general_no_permissions_access_content)
                        )
                    }
                }
            } else {
                binding.ivChevron.visibility = View.GONE
                binding.root.setOnClickListener(null)
            }
        }
    }
}
