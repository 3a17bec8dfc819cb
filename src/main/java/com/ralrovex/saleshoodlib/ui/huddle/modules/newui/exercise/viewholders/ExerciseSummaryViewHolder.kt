/*
 * Fills one exercise summary row with the submission count, the submission timestamp and the
 * action buttons, picking what to show from the attempt count and the view mode. Taps are not
 * handled here: each clickable view posts a type-only ExerciseEvent on the default EventBus for a
 * subscriber to act on. Button labels and the chevron are resolved once per holder and reused on
 * every rebind. Listeners that depend on the bound data are set again on each bind, while the
 * all-submissions listener is set once in init.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders

import android.view.View
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemExerciseSummaryBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.models.eventBus.ExerciseEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.saleshoodlib.utils.DateFormatFactory
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import java.util.Date
import java.util.Locale

class ExerciseSummaryViewHolder(
    private val binding: ItemExerciseSummaryBinding
) : BaseViewHolder<ExerciseSummaryViewHolder.SummaryData>(
    binding.root
) {

    data class SummaryData(
        var submissionDate: Date?,
        var attemptsTaken: Int,
        var submissionsCount: Int?,
        var viewMode: QuestionViewMode,
        var submittedByUser: User?
    )

    /**
     * Resolved on the first retaking bind, then reused for later rebinds of this holder.
     */
    private val cancelSubmitText by lazy {
        getString(R.string.exercise_cancel_submitting)
    }

    private val submitAnotherText by lazy {
        getString(R.string.general_new_submission)
    }

    private val rightChevron by lazy {
        getDrawable(R.drawable.ic_chevron_right)
    }

    /**
     * With null data nothing is touched, so the views keep whatever the previous bind set.
     */
    override fun bind(data: SummaryData?) {
        data?.let {
            val attempted = it.attemptsTaken > 0
            val retry = it.viewMode == QuestionViewMode.RETAKING
            val loggedInUser = AppManager.getInstance().userManager.user
            val title = if (loggedInUser.isMe(it.submittedByUser)) {
                getString(R.string.general_my_submissions)
            } else {
                getString(R.string.general_submissions)
            }
            binding.viewSubmission.titleText = title
            binding.viewSubmission.valueText = it.attemptsTaken.toString()
            // The chevron and click are offered only for two or more attempts, e.g. attemptsTaken
            // 1 gives no chevron and clears the listener, so a recycled holder keeps no stale
            // click.
            binding.viewSubmission.endDrawable = if (it.attemptsTaken > 1) rightChevron else null
            if (it.attemptsTaken > 1) {
                binding.viewSubmission.setOnClickListener {
                    EventBus.getDefault().post(ExerciseEvent(ExerciseEvent.Type.SHOW_ATTEMPTS_TAKEN))
                }
            } else {
                binding.viewSubmission.setOnClickListener(null)
            }

            // The date row needs at least one attempt and a mode other than RETAKING, e.g.
            // attemptsTaken 2 with RETAKING hides it.
            if (attempted && !retry) {
                val dateString = DateFormatFactory.getInstance().defaultDateFormat(locale)
                    .format(it.submissionDate)
                val timeString = DateFormatFactory.getInstance().defaultTimeFormat(locale)
                    .format(it.submissionDate)
                binding.viewDate.valueText = (
                    getString(
                        R.string.exercise_submitted_date_format,
                        dateString,
                        timeString
                    )
                )
                binding.viewDate.visibility = View.VISIBLE
            } else {
                binding.viewDate.visibility = View.GONE
            }

            // Visible only after an attempt, and only when submitting is not disabled; in that
            // disabled case the enclosing ctaButtons container is hidden below anyway.
            binding.btnRetry.visibility = if (attempted
                && it.viewMode != QuestionViewMode.SUBMIT_DISABLED
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (it.viewMode != QuestionViewMode.SUBMIT_DISABLED) {
                binding.ctaButtons.visibility = View.VISIBLE
                // While retaking, the same button becomes a cancel action posting CANCEL_RETRY,
                // and the all-submissions button is hidden.
                if (retry) {
                    binding.btnAllSubmission.visibility = View.GONE
                    binding.btnRetry.text = cancelSubmitText
                    binding.btnRetry.setOnClickListener {
                        EventBus.getDefault().post(ExerciseEvent(ExerciseEvent.Type.CANCEL_RETRY))
                    }
                } else {
                    // Only null hides the button; a count of 0 still shows it with "0" in the
                    // lozenge.
                    if (it.submissionsCount == null) {
                        binding.btnAllSubmission.visibility = View.GONE
                    } else {
                        binding.btnAllSubmission.visibility = View.VISIBLE
                        binding.btnAllSubmission.tvLozengeText.text =
                            it.submissionsCount.toString()
                    }
                    binding.btnRetry.text = submitAnotherText
                    binding.btnRetry.setOnClickListener {
                        EventBus.getDefault().post(ExerciseEvent(ExerciseEvent.Type.RETRY))
                    }
                }
            } else {
                binding.ctaButtons.visibility = View.GONE
            }
        }
    }

    /**
     * Read on every access, so each bind formats with the locale current at that moment.
     */
    private val locale: Locale
        get() = AppManager.currentLocale(context)

    init {
        // The event carries no bound data, so one listener set at creation serves every rebind.
        binding.btnAllSubmission.setOnClickListener {
            EventBus.getDefault()
                .post(ExerciseEvent(ExerciseEvent.Type.SHOW_ALL_SUBMISSIONS_OF_PARTICIPANTS))
        }
    }
}
