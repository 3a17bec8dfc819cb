/*
 * Fills one attempt-history row from a HuddleTestSubmission: the attempt number as the title, plus
 * the score as a percentage in a matching colour. A click on the row posts a
 * SHOW_ATTEMPT_SUBMISSION TestEvent carrying the submission on the default EventBus, and
 * AttemptHistoryView listens for that event.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.attempthistory.viewholders

import androidx.core.content.ContextCompat

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemAttemptSubmissionBinding
import com.ralrovex.saleshoodlib.models.HuddleTestSubmission
import com.ralrovex.saleshoodlib.models.eventBus.TestEvent
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

import org.greenrobot.eventbus.EventBus

class AttemptSubmissionViewHolder(
    val binding: ItemAttemptSubmissionBinding
) : BaseViewHolder<HuddleTestSubmission>(binding.root) {

    override fun bind(data: HuddleTestSubmission?) {
        // A null submission leaves the row as it was, including any click listener from an earlier
        // bind.
        data?.let {
            binding.tvTitle.text = "#${it.attemptOrder}"
            // Ungraded attempts show "--%" in dark blue. Graded ones show, e.g., "80%", coloured
            // by Utils from the score against requiredMinimumScore.
            binding.tvScore.text = if (!it.isGraded) "--%" else "${it.score}%"
            // Both branches set the colour, so a recycled row never keeps the colour of the
            // previous submission.
            if (it.isGraded)
                binding.tvScore.setTextColor(
                    Utils.getScorePercentageColor(
                        binding.root.context,
                        it.score,
                        it.requiredMinimumScore
                    )
                )
            else binding.tvScore.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.dark_blue_700
                )
            )

            itemView.setOnClickListener {
                EventBus.getDefault().post(TestEvent(TestEvent.Type.SHOW_ATTEMPT_SUBMISSION, data))
            }

        }
    }
}
