/*
 * Builds the flat row list for a pitch submission detail screen on top of PitchModuleAdapter, then
 * maps each row type to a view holder and binds it. setSubmission rebuilds the rows in a fixed
 * order: private banner, preview, stats, optional privacy toggle, participant, optional review
 * button, score details and an optional shared-with section. It then redraws the whole list. The
 * review button does not call back into the screen; it posts a PitchEvent on the default EventBus.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.submissiondetail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.FragmentSharedWithBinding
import com.ralrovex.saleshoodlib.databinding.ItemPitchSubmissionParticipantBinding
import com.ralrovex.saleshoodlib.databinding.ItemSubmitBinding
import com.ralrovex.saleshoodlib.databinding.PartialSubmissionPrivateBannerBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.pitchmodule.HuddleEventPitchSubmission
import com.ralrovex.saleshoodlib.models.eventBus.PitchEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.viewholder.SubmitViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.PitchModuleAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.submissiondetail.viewholders.PitchSubmissionParticipantViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders.PitchPrivateBannerVH
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.viewholders.ShareMyPitchViewHolder
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

internal class PitchSubmissionDetailAdapter(context: Context, module: Module) :
    PitchModuleAdapter(context, false, module) {

    /**
     * Stays -1 until addParticipant runs.
     */
    private var participantAvgScoreIndex = -1

    init {
        // The list is cleared so that rows come only from setSubmission.
        items.clear()
    }

    override fun setSubmission(huddleId: Int, submission: HuddleEventPitchSubmission) {
        // Clearing first makes a repeated call replace the rows instead of appending to them.
        items.clear()
        // The banner appears only when viewing another user's private pitch. Its data is that
        // user's full name, which onBindViewHolder casts to String for PitchPrivateBannerVH.
        if (!submission.isMyPitch && submission.isPrivate) {
            val user = submission.user
            items.add(BaseItem(TYPE_PRIVATE_BANNER, user.fullName))
            // spacing item
            items.add(
                BaseItem(
                    TYPE_SPACE,
                    context.resources.getDimension(R.dimen.large_x_space).toInt()
                )
            )
        }

        addSubmissionPreview(huddleId, submission)
        addSubmissionStat(submission)
        // The privacy toggle needs three things: the pitch is the viewer's own, the submission
        // allows keeping pitches private, and the module has a playable submission video.
        if (submission.isMyPitch && submission.isAllowParticipantsToKeepTheirPitchPrivate) {
            if (module.hasPlayableSubmissionVideo()) {
                addPitchPrivacyToggle(submission.isPrivate)
            }
        }

        addParticipant(submission)

        if (submission.canReview()) {
            addReviewButton(submission.isReviewedByYou)
        }

        addScoreDetails(submission)

        // The flag passed is true when the pitch is not private.
        if (submission.isMyPitch && !module.isHideOtherParticipantsActivities && module.hasPlayableSubmissionVideo()) {
            addSharePitchSection(!submission.isPrivate)
        }

        // A full refresh is used because every row may have changed.
        notifyDataSetChanged()
    }

    private fun addReviewButton(isReviewedByYou: Boolean) {
        val submitButtonText = if (isReviewedByYou) {
            getString(R.string.pitch_edit_review)
        } else {
            getString(R.string.pitch_review_this_pitch)
        }
        // Spacer row. getDimension gives pixels as a float, which toInt truncates.
        items.add(
            BaseItem(
                TYPE_SPACE,
                context.resources.getDimension(R.dimen.large_x_space).toInt()
            )
        )
        // The second half of the Pair is null. onBindViewHolder hands the whole Pair to
        // SubmitViewHolder.
        items.add(
            BaseItem(
                TYPE_SUBMIT_REVIEW,
                Pair(submitButtonText, null)
            )
        )
    }


    private fun addParticipant(submission: HuddleEventPitchSubmission) {
        items.add(
            BaseItem(
                TYPE_SPACE,
                context.resources.getDimension(R.dimen.medium_space).toInt()
            )
        )
        items.add(
            BaseItem(
                TYPE_PARTICIPANT,
                submission
            )
        )
        // The value is the position just after the participant row. For example, with 4 rows
        // already present, the spacer lands at 4, the participant at 5, and this becomes 6.
        participantAvgScoreIndex = items.size
    }

    /**
     * Types unknown to this adapter fall through to the base adapter's view holders.
     */
    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            TYPE_SUBMIT_REVIEW -> {
                val binding = ItemSubmitBinding.inflate(inflater, parent, false)
                // The click posts OPEN_CRITERIA_DIALOG_TO_SCORE on the default bus. Whatever is
                // subscribed there reacts to it.
                SubmitViewHolder(binding) {
                    EventBus.getDefault()
                        .post(PitchEvent(type = PitchEvent.Type.OPEN_CRITERIA_DIALOG_TO_SCORE))
                }
            }
            TYPE_PARTICIPANT -> {
                val binding =
                    ItemPitchSubmissionParticipantBinding.inflate(inflater, parent, false)
                PitchSubmissionParticipantViewHolder(binding)
            }

            TYPE_PRIVATE_BANNER -> {
                val binding = PartialSubmissionPrivateBannerBinding.inflate(inflater, parent, false)
                PitchPrivateBannerVH(binding)
            }

            // shared-with section, shown without its share button
            TYPE_SHARE_MY_PITCH -> {
                val binding = FragmentSharedWithBinding.inflate(inflater, parent, false).apply {
                    btnShareMyPitch.visibility = View.GONE
                }
                ShareMyPitchViewHolder(binding)
            }

            else -> {
                super.getViewHolder(parent, viewType)
            }
        }
    }

    /**
     * Dispatch is by holder class. Each cast relies on the data type that setSubmission stored for
     * that row.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = items[position]
        val data = item.data
        when (holder) {

            is SubmitViewHolder -> {
                // A safe cast, so data that is not a Pair binds as null instead of throwing.
                val pair = data as? Pair<*, *>
                holder.bind(pair)
            }
            is PitchSubmissionParticipantViewHolder -> {
                // This and the banner cast below throw if a row's data does not match its type.
                holder.bind(data as HuddleEventPitchSubmission)
            }

            is PitchPrivateBannerVH -> {
                holder.bind(data as String)
            }

            else -> super.onBindViewHolder(holder, position)
        }
    }

    /**
     * View type ids, which getViewHolder switches on.
     */
    companion object {
        const val TYPE_PARTICIPANT = 0x10
        const val TYPE_PRIVATE_BANNER = 0x11
        const val TYPE_SUBMIT_REVIEW = 0x190
    }
}
