/*
 * Binds one exercise participant row. It loads the avatar with a placeholder and shows the
 * participant's name. For submitted participants it also shows the stats block, the chevron, the
 * formatted date and time of the last submission, and a row click that posts an ExerciseEvent
 * carrying that submission's id on the default EventBus. Unsubmitted rows hide those views and
 * lose the click handler.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.participants.viewholders

import android.view.View
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemExerciseParticipantBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.eventBus.ExerciseEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.participants.viewmodels.ExerciseParticipant
import com.ralrovex.saleshoodlib.utils.DateFormatFactory
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class ExerciseParticipantViewHolder(private val binding: ItemExerciseParticipantBinding) :
    BaseViewHolder<ExerciseParticipant>(binding.root) {

    /**
     * This is a getter, so it is read on each access and the date and time formats follow the app
     * locale current at bind time rather than at holder creation.
     */
    private val locale: Locale
        get() = AppManager.currentLocale(context)

    override fun bind(data: ExerciseParticipant?) {
        // A null item updates nothing, so the row keeps the views and listener from its previous
        // bind.
        data?.let { participant ->
            ImageLoader.with(context)
                .load(participant.user.avatar)
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(binding.ivParticipantAvatar)

            binding.tvParticipantName.text = participant.user.fullName

            binding.llParticipantStat.visibility =
                if (participant.isSubmitted) View.VISIBLE else View.GONE

            binding.ivChevron.visibility =
                if (participant.isSubmitted) View.VISIBLE else View.GONE

            if (participant.isSubmitted) {
                binding.tvTotalSubmissions.text = participant.totalSubmission.toString()
                // The same lastModifiedDate is formatted twice, once as a date and once as a time,
                // and both are fed into exercise_submitted_date_format.
                val lastSubmissionDate = DateFormatFactory.getInstance()
                    .defaultDateFormat(locale)
                    .format(participant.lastSubmission.lastModifiedDate)
                val lastSubmissionTime = DateFormatFactory.getInstance()
                    .defaultTimeFormat(locale)
                    .format(participant.lastSubmission.lastModifiedDate)
                binding.tvSubmittedDate.text = getString(
                    R.string.exercise_submitted_date_format,
                    lastSubmissionDate,
                    lastSubmissionTime
                )
                itemView.setOnClickListener {
                    // The holder only posts the submission id; showing the details is left to
                    // whichever subscriber handles SHOW_SUBMISSION_DETAILS.
                    EventBus.getDefault().post(
                        ExerciseEvent(
                            ExerciseEvent.Type.SHOW_SUBMISSION_DETAILS,
                            participant.lastSubmission.id
                        )
                    )
                }
            } else {
                // Holders are recycled, so a row that once showed a submitted participant would
                // otherwise keep posting that old submission id.
                itemView.setOnClickListener(null)
            }
        }
    }

}
