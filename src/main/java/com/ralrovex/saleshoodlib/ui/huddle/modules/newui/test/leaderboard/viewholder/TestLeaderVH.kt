/*
 * Binds one leader row of a test leaderboard from a submission, showing the name, the avatar, the
 * attempts text and the score percent, colored by comparing the score with the minimum required
 * score. For users at manager level or above, a tap posts a submission-clicked event on the bus
 * when the submission is viewable. If it was submitted but is not viewable, the tap shows a
 * no-permission toast instead. Other users get no click handling.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.leaderboard.viewholder

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemTestLeaderboardLeaderBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.TestSummarySubmission
import com.ralrovex.saleshoodlib.models.eventBus.TestEvent
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class TestLeaderVH(private val binding: ItemTestLeaderboardLeaderBinding) :
    BaseViewHolder<TestSummarySubmission>(binding.root) {
    /**
     * Evaluated on first access and then kept for the life of this holder, so a later change to
     * the user's role is not seen by holders that already exist.
     */
    private val isManagerOrAbove by lazy {
        val user = AppManager.getInstance().userManager.user
        user.isManagerAndAbove()
    }

    override fun bind(data: TestSummarySubmission?) {
        data?.apply {
            binding.tvLeaderName.text = participant?.fullName
            binding.vLeaderAvatar.avatar = participant?.avatar
            with(binding.tvLeaderScore) {
                text = scorePercent
                setTextColor(Utils.getScorePercentageColor(itemView.context, score, minimumRequiredScore))
            }
            binding.tvLeaderAttempts.text = attemptsTakenText
            if (isManagerOrAbove) {
                binding.root.setOnClickListener {
                    if (isViewable) {
                        EventBus.getDefault()
                            .post(TestEvent.setLeaderboardSubmissionClickedEvent(submissionId))
                    } else if (!isNotSubmitted) {
                        Utils.showShortToast(
                            itemView.context,
                            itemView.context.getString(R.string.general_no_permissions_access_content)
                        )
                    }
                }
            } else {
                // Clears any listener left by an earlier bind, because holders are reused across
                // rows.
                binding.root.setOnClickListener(null)
            }
        }
    }
}
