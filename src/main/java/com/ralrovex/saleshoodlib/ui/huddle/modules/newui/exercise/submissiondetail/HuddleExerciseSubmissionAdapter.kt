/*
 * Adapts ExerciseModuleAdapter to show one stored exercise submission. Construction replaces the
 * parent's items with a placeholder summary, a spacer and a divider. Assigning submission then
 * adds, replaces or removes a leading user-info row depending on whether the submitter is the
 * current user. It also copies the date, attempts and submitter into the summary and builds the
 * question rows. Row positions are found by type on each access because the optional user-info row
 * shifts everything below it.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.submissiondetail

import android.content.Context
import android.view.ViewGroup
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemExerciseSubmissionUserInfoBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswerForm
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.ExerciseModuleAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.submissiondetail.viewholders.SubmissionUserInfoViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders.ExerciseSummaryViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import java.util.Date

class HuddleExerciseSubmissionAdapter(context: Context, module: Module) :
    ExerciseModuleAdapter(context, module) {

    private val currentUserId: Int by lazy {
        AppManager.getInstance().userManager.getUser().id
    }

    companion object {
        /**
         * Handled in getViewHolder before falling back to super, so the parent's own view types
         * keep their behaviour.
         */
        private const val TYPE_OTHER_USER_INFO = 100
    }

    /**
     * The list starts with a placeholder summary, then a spacer sized from large_x_space, then an
     * TYPE_DIVIDER item. setSubmission later fills in the summary.
     */
    init {
        // Clearing discards any rows set up by the parent constructor, so this adapter alone
        // decides the leading rows.
        items.clear()
        items.add(
            BaseItem(
                TYPE_EXERCISE_SUMMARY,
                // no submitted date i.e. current date
                // no attempts taken i.e. 0
                // no last person submitted
                // and can't submit i.e. SUBMIT_DISABLED
                ExerciseSummaryViewHolder.SummaryData(Date(), 0, null, QuestionViewMode.SUBMIT_DISABLED, null)
            )
        )
        items.add(
            BaseItem(
                TYPE_SPACE,
                context.resources
                    .getDimension(R.dimen.large_x_space)
                    .toInt()
            )
        )
        items.add(BaseItem(TYPE_DIVIDER))
    }

    /**
     * index of the exercise summary item, or -1 if there is none
     */
    override val exerciseSummaryIndex: Int
        get() = items.indexOfFirst { item ->
            item.type == TYPE_EXERCISE_SUMMARY
        }

    /**
     * index of the submitted user info item, or -1 if there is none
     */
    private val userInfoIndex: Int
        get() = items.indexOfFirst { item ->
            item.type == TYPE_OTHER_USER_INFO
        }

    /**
     * Stays null until submission is assigned, and it feeds the summary's submittedByUser.
     */
    override fun getSubmittedByUser(): User? {
        return submission?.user
    }

    /**
     * A submission's detail shows its answers (and its Like) whatever the viewer may submit.
     */
    override fun getViewMode(): QuestionViewMode = QuestionViewMode.SUBMISSION_RESULT

    override var submission: HuddleExerciseAnswerForm? = null
    set(answer) {
        // The field is stored first so that getSubmittedByUser below already returns the new
        // answer's user.
        field = answer
        answer?.let {
            // Your own submission needs no header. For example, switching from another person's
            // answer to your own removes the row at 0, and the summary moves from index 1 to 0.
            if (answer.user.isMe(AppManager.getInstance().userManager.getUser())) {
                val index = userInfoIndex
                if (index != -1) {
                    items.removeAt(index)
                    notifyItemRemoved(index)
                }
            } else {
                val index = userInfoIndex
                if (index != -1) {
                    // Replacing the row in place keeps its position, so a change notification is
                    // enough.
                    items[index] = BaseItem(TYPE_OTHER_USER_INFO, answer.user)
                    notifyItemChanged(index)
                } else {
                    // Inserting at 0 puts the header above the summary and shifts the summary from
                    // 0 to 1, which the type-based exerciseSummaryIndex picks up.
                    items.add(0, BaseItem(TYPE_OTHER_USER_INFO, answer.user))
                    notifyItemInserted(0)
                }
            }
            (items[exerciseSummaryIndex].data as? ExerciseSummaryViewHolder.SummaryData)?.let {
                // The SummaryData object is changed in place and then redrawn through
                // notifyItemChanged rather than replaced.
                it.submissionDate = answer.lastModifiedDate
                it.attemptsTaken = answer.totalSubmissions
                it.submittedByUser = getSubmittedByUser()
                notifyItemChanged(exerciseSummaryIndex)
            }
            setQuestions()
            // This reports questionItems.size rows as newly inserted, starting at
            // getQuestionsStartIndex().
            notifyItemRangeInserted(getQuestionsStartIndex(), questionItems.size)
        }
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            TYPE_OTHER_USER_INFO -> {
                val binding =
                    ItemExerciseSubmissionUserInfoBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                SubmissionUserInfoViewHolder(binding)
            }
            else -> super.getViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // The cast to User holds because TYPE_OTHER_USER_INFO rows are only ever built with
        // answer.user as their data.
        val item = items[position].data
        when (holder) {
            is SubmissionUserInfoViewHolder -> holder.bind(item as User)
            else -> super.onBindViewHolder(holder, position)
        }
    }

}
