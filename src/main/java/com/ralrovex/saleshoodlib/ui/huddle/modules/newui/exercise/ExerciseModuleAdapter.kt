/*
 * Drives a RecyclerView-style list for an exercise module: a fixed head of title, summary,
 * spacing, description and a collapsible questions header, followed by generated question rows.
 * setQuestions turns the module's questions into typed rows, prefilled from the current submission
 * unless a retake is under way. The submission setter, submitAnotherResponse and cancelRetake all
 * rebuild through it. The mode from getViewMode decides whether the rows end in a submit row or a
 * call-to-action row. Before sending, validateAnswers checks answers, retrieveFilesToUpload
 * gathers chosen files, and composeJsonObjectForSubmitting maps question ids to answer data once
 * upload asset ids are known.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise

import android.content.Context
import android.net.Uri
import android.view.ViewGroup

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemExerciseCtaBinding
import com.ralrovex.saleshoodlib.databinding.ItemExerciseSummaryBinding
import com.ralrovex.saleshoodlib.databinding.ItemQuestionBinding
import com.ralrovex.saleshoodlib.databinding.ItemSubmitTestBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.Description
import com.ralrovex.saleshoodlib.models.FileUploadInfo
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswer
import com.ralrovex.saleshoodlib.models.exercise.HuddleExerciseAnswerForm
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.ModuleTitleViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseModuleDetailAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.models.ExerciseFileQuestionItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.models.ExerciseQuestionItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders.CTAExerciseViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders.CollapsableHeaderViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders.ExerciseDateQuestionViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders.ExerciseLegacyQuestionViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders.ExerciseQuestionViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders.ExerciseRatingQuestionViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders.ExerciseSliderQuestionViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders.ExerciseSummaryViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders.ExerciseTextQuestionViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders.FileUploadQuestionViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders.SubmitExerciseViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.saleshoodlib.ui.huddle.overview.viewholders.DescriptionViewHolder
import com.ralrovex.saleshoodlib.utils.StorageMap
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.databinding.ItemCollapsableHeaderBinding
import com.ralrovex.shcomponents.views.comments.CommentPayloadType
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Row order set up in init: 0 title, 1 summary, 2 space, 3 divider, 4 description, 5 divider, 6
 * questions header, then question rows from index 7 once they are built.
 */
open class ExerciseModuleAdapter(
    context: Context,
    module: Module,
    isHuddleTemplate: Boolean = false
) :
    BaseModuleDetailAdapter(context, module, isHuddleTemplate) {
    /**
     * Position of the title row, whose ModuleTitle data updateModuleProgress refreshes.
     */
    private val headerIndex = 0
    /**
     * Overridable, but init adds the summary at index 1 regardless. The setter and
     * updateSummaryContent only find SummaryData while this points there; otherwise their as? cast
     * yields null and nothing is updated.
     */
    open val exerciseSummaryIndex = 1
    /**
     * Every row generated for questions, including spacers, dividers and the closing submit or CTA
     * rows. It outlives collapsing, so collapseQuestion can remove and restore the same objects,
     * and setQuestions removes exactly these objects from items before rebuilding.
     */
    protected val questionItems = mutableListOf<BaseItem>()

    /**
     * Store scoped to this module: a module of type T with id 42 uses the key T_42. Only text
     * question holders receive it, and clearSavingText wipes it.
     */
    protected val storageMap = StorageMap(context, "${module.type}_${module.id}")

    /**
     * Set by submitAnotherResponse and cleared by cancelRetake. While true, rows are built without
     * prior answers and getViewMode may report RETAKING.
     */
    var isRetaking = false

    /**
     * Assigning this rebuilds the question rows and refreshes the summary row, so it is the entry
     * point whenever a submission is loaded or a retake starts or ends.
     */
    open var submission: HuddleExerciseAnswerForm? = null
        set(value) {
            field = value

            // Captured before setQuestions empties questionItems; it picks which notification is
            // sent at the end.
            val hadQuestionRows: Boolean = !questionItems.isEmpty()
            setQuestions()

            (items[exerciseSummaryIndex].data as? ExerciseSummaryViewHolder.SummaryData)?.apply {
                // Summary fields come from the submission when one is present. Otherwise attempts
                // fall back to the module's own count, and the earlier submissionDate is left as
                // it was.
                viewMode = this@ExerciseModuleAdapter.getViewMode()
                if (value != null) {
                    submissionDate = value.getLastModifiedDate()
                    attemptsTaken = value.getTotalSubmissions()
                } else {
                    attemptsTaken = this@ExerciseModuleAdapter.module.getAttemptsTaken()
                }
                submittedByUser = this@ExerciseModuleAdapter.getSubmittedByUser()
                notifyItemChanged(exerciseSummaryIndex)
            }

            // If rows were already shown, a full refresh follows the rebuild. On a first build the
            // new rows are announced as an insert after the header, e.g. 3 questions in
            // SUBMIT_ENABLED mode insert 12 rows at index 7.
            if (hadQuestionRows) notifyDataSetChanged()
            else notifyItemRangeInserted(getQuestionsStartIndex(), questionItems.size)
        }

    /**
     * Builds the fixed head rows; the question header carries the question count even before any
     * question rows exist.
     */
    init {
        items.add(
            BaseItem(
                TYPE_TITLE,
                ModuleTitleViewHolder.ModuleTitle(module, isHuddleTemplate)
            )
        )

        items.add(
            BaseItem(
                TYPE_EXERCISE_SUMMARY,
                ExerciseSummaryViewHolder.SummaryData(
                    module.getLastSubmittedDate(),
                    module.getAttemptsTaken(),
                    null,
                    QuestionViewMode.SUBMIT_DISABLED,
                    getSubmittedByUser()
                )
            )
        )

        // Spacer row whose data is a pixel height read from a dimension resource and truncated to
        // Int.
        items.add(
            BaseItem(
                TYPE_SPACE,
                context.resources.getDimension(R.dimen.large_x_space).toInt()
            )
        )

        items.add(BaseItem(TYPE_DIVIDER))

        items.add(
            BaseItem(
                TYPE_DESCRIPTION,
                DescriptionViewHolder.DescriptionData(
                    context.getString(R.string.general_description),
                    context.getString(R.string.general_no_description),
                    arrayListOf(
                        Description(
                            "",
                            module.description
                        )
                    ),
                    module.description
                )
            )
        )

        items.add(BaseItem(TYPE_DIVIDER))
        items.add(
            BaseItem(
                TYPE_QUESTION_HEADER, CollapsableHeaderViewHolder.Data(
                    context.getString(R.string.tab_questions),
                    module.getModuleQuestions().size
                )
            )
        )

        // For a submitted module no question rows exist until submission is assigned, and its
        // setter then builds them with the answers. No insert is announced here; the rows are part
        // of the initial list.
        if (!module.isExerciseSubmitted()) setQuestions()
    }

    /**
     * Index of the first row after the questions header, which is 7 with the head built in init.
     * If no header were present, indexOfFirst gives -1 and this returns 0.
     */
    protected fun getQuestionsStartIndex(): Int {
        var index = items.indexOfFirst { it.type == TYPE_QUESTION_HEADER }
        index++
        return index
    }

    /**
     * The submission's author when one is loaded, otherwise the user held by the app's user
     * manager.
     */
    open fun getSubmittedByUser(): User? =
        if (submission != null) submission!!.getUser()
        else AppManager.getInstance().userManager.getUser()


    /**
     * Swaps in the new module and redraws only the title row. The question rows and summary keep
     * data built from the previous module until the next rebuild.
     */
    fun updateModuleProgress(updatedModule: Module) {
        module = updatedModule

        (items[headerIndex].data as? ModuleTitleViewHolder.ModuleTitle)?.apply {
            this.module = this@ExerciseModuleAdapter.module
            notifyItemChanged(headerIndex)
        }
    }

    /**
     * Checks run in order, so the first match wins. A module that accepts responses, with 2
     * attempts taken, no retake and no submission loaded, falls through to SUBMIT_DISABLED. With
     * zero attempts it is SUBMIT_ENABLED even during a retake.
     */
    open fun getViewMode(): QuestionViewMode =
        if (!module.canSubmitResponse()) QuestionViewMode.SUBMIT_DISABLED
        else if (module.getAttemptsTaken() == 0) QuestionViewMode.SUBMIT_ENABLED
        else if (isRetaking) QuestionViewMode.RETAKING
        else if (submission != null) QuestionViewMode.SUBMISSION_RESULT
        else QuestionViewMode.SUBMIT_DISABLED

    /**
     * Collects one upload per file question that has a chosen file, keyed by question id, with the
     * content type worked out from the URI. Only rows present in items are scanned, so questions
     * hidden by collapsing are not included.
     */
    fun retrieveFilesToUpload(): List<FileUploadInfo> {
        val fileUploads = mutableListOf<FileUploadInfo>()
        for (item in items.iterator()) {
            if (item.type == TYPE_EXERCISE_QUESTION_FILE
                && (item.data as ExerciseFileQuestionItem).fileUri != null
            ) {
                fileUploads.add(
                    FileUploadInfo(
                        (item.data as ExerciseFileQuestionItem).question.getId(),
                        (item.data as ExerciseFileQuestionItem).fileUri!!,
                        Utils.getFileContentType((item.data as ExerciseFileQuestionItem).fileUri!!)
                    )
                )
            }
        }
        return fileUploads
    }

    /**
     * Takes the infos for the uploaded files. Each info's assetId is written into the editingData
     * of the file question whose id equals its key, so the JSON then carries asset ids. A null
     * list skips this step.
     */
    open fun composeJsonObjectForSubmitting(fileUploads: List<FileUploadInfo>?): JSONObject {
        fileUploads?.apply {
            for (info in this) {
                for (i in items.indices) {
                    if (items[i].type == TYPE_EXERCISE_QUESTION_FILE) {
                        val item: ExerciseQuestionItem = items[i].data as ExerciseQuestionItem
                        if (item.question.getId() == info.key) {
                            item.editingData = info.assetId
                            // Stops at the first row whose question id matches this info.
                            break
                        }
                    }
                }
            }
        }

        val jsonObject = JSONObject()
        for (i in items.indices) {
            // Only types 2 to 6 (file, string, date, slider, rating) are sent; legacy rows (7),
            // headers and spacers fall outside this range. The check relies on the constants being
            // consecutive.
            if (items[i].type < TYPE_EXERCISE_QUESTION_FILE || items[i].type > TYPE_EXERCISE_QUESTION_RATING) {
                continue
            }

            val item: ExerciseQuestionItem = items[i].data as ExerciseQuestionItem
            try {
                // Keyed by the question id as a string. With org.json, a null editingData removes
                // the key instead of storing null, so questions without data are left out.
                jsonObject
                    .put(
                        item.question.getIdInString(),
                        item.editingData
                    )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return jsonObject
    }

    /**
     * Maps this adapter's row types to holders; any other type, such as title, space, divider or
     * description, goes to the base adapter.
     */
    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
        when (viewType) {
            TYPE_EXERCISE_SUMMARY -> ExerciseSummaryViewHolder(
                ItemExerciseSummaryBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            TYPE_EXERCISE_QUESTION_FILE -> FileUploadQuestionViewHolder(
                ItemQuestionBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            TYPE_EXERCISE_QUESTION_DATE -> ExerciseDateQuestionViewHolder(
                ItemQuestionBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            TYPE_EXERCISE_QUESTION_SLIDER -> ExerciseSliderQuestionViewHolder(
                ItemQuestionBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            // Only text questions receive storageMap, the module-scoped store that clearSavingText
            // wipes.
            TYPE_EXERCISE_QUESTION_STRING -> ExerciseTextQuestionViewHolder(
                ItemQuestionBinding.inflate(inflater, parent, false),
                storageMap
            )
            TYPE_EXERCISE_QUESTION_RATING -> ExerciseRatingQuestionViewHolder(
                ItemQuestionBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            TYPE_EXERCISE_QUESTION_LEGACY -> ExerciseLegacyQuestionViewHolder(
                ItemQuestionBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            TYPE_QUESTION_HEADER -> CollapsableHeaderViewHolder(
                ItemCollapsableHeaderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            TYPE_SUBMIT_EXERCISE -> SubmitExerciseViewHolder(
                ItemSubmitTestBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            TYPE_CTA_BUTTON -> CTAExerciseViewHolder(
                ItemExerciseCtaBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            else -> super.getViewHolder(parent, viewType)
        }

    /**
     * Binds by holder class rather than by view type. Each branch casts the row data to what that
     * holder takes, so a row's data must match its type: Boolean for the submit row, the answer
     * form for the CTA row.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val data = items[position].data

        if (holder is ExerciseSummaryViewHolder) holder.bind(data as ExerciseSummaryViewHolder.SummaryData?)
        else if (holder is ExerciseQuestionViewHolder) holder.setData(data as ExerciseQuestionItem)
        else if (holder is CollapsableHeaderViewHolder) holder.setData(data as CollapsableHeaderViewHolder.Data)
        else if (holder is SubmitExerciseViewHolder) holder.setData(data as Boolean)
        else if (holder is CTAExerciseViewHolder) holder.setData(data as HuddleExerciseAnswerForm)
        else super.onBindViewHolder(holder, position)
    }

    /**
     * Partial rebind. With no payload, or a comment payload, the base class handles it.
     * ANSWER_REQUIRED only asks the question holder to show its required-answer state. Any other
     * first payload leaves the holder untouched, and only the first payload is examined.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder<*>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads)
        else (payloads[0]).run {
            when (this) {
                is CommentPayloadType -> super.onBindViewHolder(holder, position, payloads)
                Payload.ANSWER_REQUIRED -> {
                    (holder as ExerciseQuestionViewHolder).showAnswerRequired()
                }
            }
        }
    }

    /**
     * Stores the picked file on the file question at that position, where null clears it, and
     * redraws that row. The position must hold a file question row or the cast fails.
     */
    fun displaySelectedFile(position: Int, uri: Uri?) {
        val item = items[position].data as ExerciseFileQuestionItem
        item.fileUri = uri
        notifyItemChanged(position)
    }

    /**
     * Removes or restores the questionItems block just after the header. Calls must alternate,
     * since restoring while the rows are present would insert them twice.
     */
    fun collapseQuestion(collapsed: Boolean) {
        if (collapsed) {
            items.removeAll(questionItems)
            notifyItemRangeRemoved(getQuestionsStartIndex(), questionItems.size)
        } else {
            items.addAll(getQuestionsStartIndex(), questionItems)
            notifyItemRangeInserted(getQuestionsStartIndex(), questionItems.size)
        }
    }

    /**
     * isRetaking must be true before submission is assigned, because the setter's rebuild,
     * getViewMode and the answer lookup all read it; the rows then come back empty. The scroll
     * event targets the first question row.
     */
    fun submitAnotherResponse() {
        isRetaking = true
        submission = null

        EventBus.getDefault().post(ScrollToPositionEvent(getQuestionsStartIndex()))
    }

    /**
     * Assigning the submission again rebuilds rows with its answers; a null leaves them
     * unanswered.
     */
    fun cancelRetake(lastSubmission: HuddleExerciseAnswerForm?) {
        isRetaking = false
        submission = lastSubmission
    }

    /**
     * Rebuilds questionItems from the module and appends them to items. It announces the removal
     * of the old rows but not the insertion of the new ones, so the caller must do that, as the
     * submission setter does.
     */
    protected fun setQuestions() {
        val oldPosition = getQuestionsStartIndex()
        val oldItemsCount = items.size
        items.removeAll(questionItems)
        questionItems.clear()
        // The removed count is measured from the list size: with 3 questions in SUBMISSION_RESULT
        // mode, 22 items shrink to 7, so 15 rows are reported removed from index 7.
        notifyItemRangeRemoved(oldPosition, oldItemsCount - items.size)
        notifyItemRangeChanged(oldPosition, itemCount - oldPosition)

        // With no questions nothing is added, not even a submit row.
        if (module.getModuleQuestions().isEmpty()) return

        module.getModuleQuestions().forEachIndexed { index, question ->
            val questionNumber = index + 1
            var answer: HuddleExerciseAnswer? = null
            // During a retake previous answers are not carried over, so every row starts empty.
            if (!isRetaking) {
                answer = submission?.getAnswers()?.find { it.getQuestionId() == question.getId() }
            }

            // The question's type string picks the row type. An unknown type becomes a legacy row,
            // always built without an answer and left out of validation and submission.
            val view = when (question.getType()) {
                "file_upload" -> TYPE_EXERCISE_QUESTION_FILE to ExerciseFileQuestionItem(
                    questionNumber,
                    question,
                    answer,
                    getViewMode()
                )

                "datetime" -> TYPE_EXERCISE_QUESTION_DATE to ExerciseQuestionItem(
                    questionNumber,
                    question,
                    answer,
                    getViewMode()
                )

                "slider" -> TYPE_EXERCISE_QUESTION_SLIDER to ExerciseQuestionItem(
                    questionNumber,
                    question,
                    answer,
                    getViewMode()
                )

                "string" -> TYPE_EXERCISE_QUESTION_STRING to ExerciseQuestionItem(
                    questionNumber,
                    question,
                    answer,
                    getViewMode()
                )

                "star_rating" -> TYPE_EXERCISE_QUESTION_RATING to ExerciseQuestionItem(
                    questionNumber,
                    question,
                    answer,
                    getViewMode()
                )

                else -> TYPE_EXERCISE_QUESTION_LEGACY to ExerciseQuestionItem(
                    questionNumber,
                    question,
                    null,
                    getViewMode()
                )
            }

            // Each question adds four items: the question, a TYPE_SPACE item, a TYPE_DIVIDER item,
            // and another TYPE_SPACE item.
            questionItems.add(BaseItem(view.first, view.second))
            questionItems.add(
                BaseItem(
                    TYPE_SPACE,
                    context.resources.getDimension(R.dimen.medium_space).toInt()
                )
            )
            questionItems.add(BaseItem(TYPE_DIVIDER))
            questionItems.add(
                BaseItem(
                    TYPE_SPACE,
                    context.resources.getDimension(R.dimen.medium_space).toInt()
                )
            )
        }

        // The last item is the trailing space item added by the loop. In submit and retake modes
        // it is replaced by the submit row, whose Boolean data validateAnswers() later sets.
        if (getViewMode() == QuestionViewMode.SUBMIT_ENABLED || getViewMode() == QuestionViewMode.RETAKING) {
            // With 3 questions the loop gives 12 rows; the twelfth, a spacer, becomes the submit
            // row, keeping 12. validateAnswers relies on this row being the last item.
            questionItems.removeAt(questionItems.lastIndex)
            questionItems.add(
                BaseItem(
                    TYPE_SUBMIT_EXERCISE,
                    false
                )
            )
        } else if (getViewMode() == QuestionViewMode.SUBMISSION_RESULT) {
            // A result view ends with the call-to-action row carrying the submission, plus a
            // spacer and a divider, so 3 questions give 15 rows.
            questionItems.add(
                BaseItem(
                    TYPE_CTA_BUTTON,
                    submission
                )
            )
            questionItems.add(
                BaseItem(
                    TYPE_SPACE,
                    context.resources.getDimension(R.dimen.medium_space).toInt()
                )
            )
            questionItems.add(BaseItem(TYPE_DIVIDER))
        }

        // Appended at the end of items, which equals the start index only while the questions
        // header is the last head row.
        items.addAll(questionItems)
    }

    /**
     * Flags every answerable question row (types 2 to 6) with ANSWER_REQUIRED, leaving each holder
     * to decide what to show, and records the indices of unanswered ones.
     */
    fun validateAnswers(): Boolean {
        val needAnswers = mutableListOf<Int>()

        for (i in items.indices) {
            val item = items[i]
            if (item.type in TYPE_EXERCISE_QUESTION_FILE..TYPE_EXERCISE_QUESTION_RATING) {
                val questionItem = item.data as ExerciseQuestionItem
                if (!questionItem.isAnswered()) needAnswers.add(i)
                notifyItemChanged(i, Payload.ANSWER_REQUIRED)
            }
        }

        // The last row is taken to be the submit row; its Boolean becomes true when answers are
        // missing. With unanswered rows at 7 and 15, it becomes true and the list scrolls to 7.
        items.last().data = needAnswers.isNotEmpty()
        notifyItemChanged(items.size - 1)

        if (needAnswers.isNotEmpty()) {
            EventBus.getDefault().post(ScrollToPositionEvent(needAnswers.first()))
            return false
        }

        return true
    }

    /**
     * Empties the module's stored text and every answerable question's editingData. Rows are not
     * redrawn here, and file URIs are kept.
     */
    fun clearSavingText() {
        this.storageMap.clear()
        items.forEach { item ->
            if (item.type in TYPE_EXERCISE_QUESTION_FILE..TYPE_EXERCISE_QUESTION_RATING) {
                val questionItem: ExerciseQuestionItem = item.data as ExerciseQuestionItem
                questionItem.editingData = null
            }
        }
    }

    /**
     * A file question counts once it has a URI, and other question rows count once editingData is
     * non-blank. The first non-blank non-file row decides the result, and for a slider that result
     * is isDataChanged rather than true.
     */
    fun isDataEditing(): Boolean {
        items.forEach { item ->
            (item.data).run {
                if (this is ExerciseFileQuestionItem) {
                    if (this.fileUri != null) return true
                } else {
                    (this as? ExerciseQuestionItem)?.apply {
                        if (!this.editingData.isNullOrBlank()) {
                            if (item.type == TYPE_EXERCISE_QUESTION_SLIDER) return isDataChanged
                            else return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Redraws the first call-to-action row if there is one; only SUBMISSION_RESULT mode adds such
     * a row.
     */
    fun updateCTAContent() {
        val matches = items.filter { it.type == TYPE_CTA_BUTTON }

        if (matches.isNotEmpty()) {
            notifyItemChanged(items.indexOf(matches.first()))
        }
    }

    /**
     * Sets the summary's submission count in place and redraws only that row.
     */
    fun updateSummaryContent(submissionsCount: Int) {
        (items[exerciseSummaryIndex].data as? ExerciseSummaryViewHolder.SummaryData)?.apply {
            this.submissionsCount = submissionsCount
            notifyItemChanged(exerciseSummaryIndex)
        }
    }

    /**
     * Row type ids are consecutive from 1. The range checks over
     * TYPE_EXERCISE_QUESTION_FILE..TYPE_EXERCISE_QUESTION_RATING depend on this order, and
     * inserting a constant inside it would change which rows are validated and submitted.
     */
    companion object {
        const val TYPE_EXERCISE_SUMMARY = 1
        const val TYPE_EXERCISE_QUESTION_FILE = TYPE_EXERCISE_SUMMARY + 1
        const val TYPE_EXERCISE_QUESTION_STRING = TYPE_EXERCISE_QUESTION_FILE + 1
        const val TYPE_EXERCISE_QUESTION_DATE = TYPE_EXERCISE_QUESTION_STRING + 1
        const val TYPE_EXERCISE_QUESTION_SLIDER = TYPE_EXERCISE_QUESTION_DATE + 1
        const val TYPE_EXERCISE_QUESTION_RATING = TYPE_EXERCISE_QUESTION_SLIDER + 1
        const val TYPE_EXERCISE_QUESTION_LEGACY = TYPE_EXERCISE_QUESTION_RATING + 1

        const val TYPE_QUESTION_HEADER = TYPE_EXERCISE_QUESTION_LEGACY + 1

        const val TYPE_SUBMIT_EXERCISE = TYPE_QUESTION_HEADER + 1

        const val TYPE_CTA_BUTTON = TYPE_SUBMIT_EXERCISE + 1
    }
}
