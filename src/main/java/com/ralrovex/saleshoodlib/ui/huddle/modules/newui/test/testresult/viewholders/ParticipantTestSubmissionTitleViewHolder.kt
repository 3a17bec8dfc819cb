/*
 * Fills one participant's row in the test results list with their name, avatar, score, crown and
 * attempt count. The init block sets the avatar size once for the holder and hides the crown. Each
 * bind first resets the score text and subtitle to their defaults, then overwrites them from the
 * submission when there is one. Results share the TestSubmissionTitle data type with
 * TestSubmissionTitleViewHolder.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.testresult.viewholders

import android.util.Size
import android.view.View
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemTestResultParticipantBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

class ParticipantTestSubmissionTitleViewHolder(val binding: ItemTestResultParticipantBinding) :
    BaseViewHolder<TestSubmissionTitleViewHolder.TestSubmissionTitle>(binding.root) {

    init {
        // The avatar size never changes after construction, and a zero crown size keeps the crown
        // hidden until a bind finds a top submission.
        binding.vLeaderAvatar.avatarSize = context.resources.getDimensionPixelSize(R.dimen.avatar_size_submission_result)
        binding.vLeaderAvatar.crownSize = Size(0, 0)
    }

    override fun bind(data: TestSubmissionTitleViewHolder.TestSubmissionTitle?) {
        // Defaults are written on every bind because holders are reused; they stay as they are
        // when the data or its submission is null.
        binding.scoreView.scoreSubtitleText = context.getString(R.string.general_score)
        binding.scoreView.scoreText = "--%"

        data?.testSubmission?.let { testSubmission ->
            binding.scoreView.visibility = View.VISIBLE
            // Ungraded submissions keep "--%". For example, a graded score of 85 shows "85%",
            // coloured by Utils from the score and the module's requireMinimumScore.
            if (testSubmission.isGraded) {
                binding.scoreView.scoreText = "${testSubmission.score}%"
                binding.scoreView.setScoreColor(
                    Utils.getScorePercentageColor(
                        itemView.context,
                        testSubmission.score,
                        data.module.requireMinimumScore
                    )
                )
            }
            binding.tvUserName.text = testSubmission.submitter.fullName
            binding.vLeaderAvatar.avatar = testSubmission.submitter.thumbnailUrlInString

            // Both branches set the crown size so that a reused holder does not keep a crown from
            // an earlier row.
            if (testSubmission.isTopSubmission) {
                binding.vLeaderAvatar.crownSize = (
                    Size(
                        context.resources.getDimensionPixelSize(R.dimen.crown_width_submission_result),
                        context.resources.getDimensionPixelSize(R.dimen.crown_height_submission_result)
                    )
                )
            } else {
                binding.vLeaderAvatar.crownSize = Size(0, 0)
            }

            // The subtitle changes to "your score" only when the user manager's current user
            // matches the submitter's id.
            if (AppManager.getInstance().userManager.user.isMe(testSubmission.submitter.id)) {
                binding.scoreView.scoreSubtitleText = context.getString(R.string.general_your_score)
            }

            // For example, maxAttempts 3 with 2 taken shows "2 / 3". When maxAttempts is 0 and
            // none are taken, it shows the capitalised unlimited string under the general attempts
            // title. When maxAttempts is 0 and 4 are taken, it shows "4".
            val registeredAttempts =
                if (testSubmission.maxAttempts != 0) {
                    binding.vAttempts.titleText = context.getString(R.string.test_attempts_taken)
                    "${testSubmission.attemptsTaken} / ${testSubmission.maxAttempts}"
                } else if (testSubmission.attemptsTaken == 0) {
                    binding.vAttempts.titleText = context.getString(R.string.general_attempts)
                    context.getString(R.string.general_unlimited).capitalize()
                } else {
                    binding.vAttempts.titleText = context.getString(R.string.test_attempts_taken)
                    "${testSubmission.attemptsTaken}"
                }

            binding.vAttempts.valueText = registeredAttempts
        }
    }
}
