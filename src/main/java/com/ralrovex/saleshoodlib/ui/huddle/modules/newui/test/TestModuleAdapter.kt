/*
 * Builds the list of rows for a test module screen: init adds a fixed top block (title, summary,
 * spacing, description, dividers), and renderQuestions appends a question section after it. The
 * title and summary rows are updated in place at indexes 0 and 1, while resetQuestions removes the
 * question section and builds it again. For multiple-choice and checkbox questions, the view type
 * holds the option count, so getItemViewType and getViewHolder must use the same arithmetic.
 * resetToRetake and cancelRetake refresh the top rows and then rebuild the questions. submitTest
 * checks the answers, then either posts a scroll event or calls onSubmitListener.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test

import android.content.Context
import android.view.ViewGroup

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemHuddleDescriptionBinding
import com.ralrovex.saleshoodlib.databinding.ItemModuleDetailTitleBinding
import com.ralrovex.saleshoodlib.databinding.ItemQuestionBinding
import com.ralrovex.saleshoodlib.databinding.ItemSimpleHeaderBinding
import com.ralrovex.saleshoodlib.databinding.ItemSubmitTestBinding
import com.ralrovex.saleshoodlib.databinding.ItemTestModuleSummaryBinding
import com.ralrovex.saleshoodlib.models.Description
import com.ralrovex.saleshoodlib.models.HuddleTestQuestion
import com.ralrovex.saleshoodlib.models.HuddleTestSubmission
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.HeadersAndDetailButtonViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.ModuleScoreTitleViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.ModuleTitleViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.SimpleHeaderViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseModuleDetailAdapter
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.TestQuestionItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.viewholders.CheckBoxesQuestionViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.viewholders.MultipleChoiceQuestionViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.viewholders.ShortAnswerQuestionViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.viewholders.SubmitTestViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.viewholders.TestQuestionViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.viewholders.TestSummaryViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.overview.viewholders.DescriptionViewHolder
import com.ralrovex.shcomponents.databinding.ItemHeaderAccessoryBinding
import com.ralrovex.shcomponents.views.viewholder.BaseHeader
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

import org.greenrobot.eventbus.EventBus

open class TestModuleAdapter(context: Context,
                             val huddleId: Int,
                             module: Module,
                             testQuestions: List<HuddleTestQuestion>,
                             isHuddleTemplate: Boolean) : BaseModuleDetailAdapter(context, module, isHuddleTemplate) {

    /**
     * Once the option count is added, multiple-choice types fall in 100 until 200 and checkbox
     * types in 200 until 300, and getViewHolder subtracts the base to get the count back.
     * TYPE_SUBMIT_TEST (301) lies just above the 100..300 question range that submitTest scans.
     */
    companion object {
        const val TYPE_TEST_TITLE = 1
        const val TYPE_TEST_SUMMARY = 2
        private const val TYPE_QUESTION_HEADER = 99
        private const val TYPE_MULTIPLE_CHOICE_QUESTION = 100
        private const val TYPE_CHECKBOXES_QUESTION = 200
        const val TYPE_SHORT_ANSWER_QUESTION = 300
        private const val TYPE_SUBMIT_TEST = 301
    }

    /**
     * Index 0 matches the title row, which init adds first; the summary row is added second, so it
     * sits at index 1.
     */
    private var testHeaderIndex: Int = 0
    private val testSummaryIndex = 1
    /**
     * These are the questions that renderQuestions shows; resetToRetake clears the user's input in
     * each one.
     */
    var testQuestions: List<HuddleTestQuestion> = testQuestions

    var onSubmitListener: OnSubmitListener? = null

    /**
     * renderQuestions sets this to the item count just before it appends the question header, so
     * resetQuestions can cut the list from here to the end.
     */
    private var questionsStartIndex = 0

    /**
     * The order here fixes the title at index 0 and the summary at index 1. No questions are added
     * here; renderQuestions must be called afterwards. The summary starts in SUBMIT_DISABLED mode.
     */
    init {
        items.add(BaseItem(TYPE_TEST_TITLE, ModuleTitleViewHolder.ModuleTitle(module, isHuddleTemplate)))
        items.add(BaseItem(TYPE_TEST_SUMMARY, TestData(module, testQuestions.size, QuestionViewMode.SUBMIT_DISABLED)))
        items.add(BaseItem(TYPE_SPACE, context.resources.getDimension(R.dimen.large_x_space).toInt()))
        items.add(BaseItem(TYPE_DIVIDER))

        // The module description is passed twice: as one Description entry with an empty title,
        // and as raw text.
        val descriptionData = DescriptionViewHolder.DescriptionData(context.getString(R.string.general_description),
                context.getString(R.string.general_no_description), arrayListOf(Description("", module.description)), module.description)
        items.add(BaseItem(TYPE_DESCRIPTION, descriptionData))

        items.add(BaseItem(TYPE_DIVIDER))
    }

    /**
     * Only the module inside the existing title data is replaced, so the row stays at index 0 and
     * one change notification is enough.
     */
    fun resetScore(module: Module) {
        (items[testHeaderIndex].data as ModuleTitleViewHolder.ModuleTitle).module = module
        notifyItemChanged(testHeaderIndex)
    }

    open fun setTestSubmissionResult(submission: HuddleTestSubmission?, viewMode: QuestionViewMode) {
        // If the summary slot holds some other data, nothing is updated, but the row is still
        // notified.
        if (items[testSummaryIndex].data is TestData) {
            (items[testSummaryIndex].data as TestData).testSubmission = submission
            (items[testSummaryIndex].data as TestData).questionViewMode = viewMode
        }
        notifyItemChanged(testSummaryIndex)
    }


    /**
     * Example: a multiple-choice question with 4 options gives 104, and a checkbox question with 3
     * options gives 203. All other rows use the base type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        return if (item.type == TYPE_MULTIPLE_CHOICE_QUESTION || item.type == TYPE_CHECKBOXES_QUESTION) {
            val testQuestion = (item.data as TestQuestionItem).question
            item.type + testQuestion.options.size
        } else {
            super.getItemViewType(position)
        }
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            TYPE_TEST_TITLE -> ModuleScoreTitleViewHolder(ItemModuleDetailTitleBinding.inflate(inflater, parent, false))
            TYPE_TEST_SUMMARY -> TestSummaryViewHolder(ItemTestModuleSummaryBinding.inflate(inflater, parent, false))
            TYPE_HEADER -> HeadersAndDetailButtonViewHolder(ItemHeaderAccessoryBinding.inflate(inflater, parent, false))
            TYPE_DESCRIPTION -> DescriptionViewHolder(ItemHuddleDescriptionBinding.inflate(inflater, parent, false))
            TYPE_QUESTION_HEADER -> SimpleHeaderViewHolder(ItemSimpleHeaderBinding.inflate(inflater, parent, false))
            in TYPE_MULTIPLE_CHOICE_QUESTION..TYPE_SHORT_ANSWER_QUESTION -> {
                val binding = ItemQuestionBinding.inflate(inflater, parent, false)

                // The view type carries the number of options on top of the base question type
                when (viewType) {
                    in TYPE_CHECKBOXES_QUESTION until TYPE_SHORT_ANSWER_QUESTION -> {
                        // Example: view type 203 gives 203 - 200 = 3 checkbox options.
                        val optionsCount = viewType - TYPE_CHECKBOXES_QUESTION

                        CheckBoxesQuestionViewHolder(binding, optionsCount)
                    }
                    in TYPE_MULTIPLE_CHOICE_QUESTION until TYPE_CHECKBOXES_QUESTION -> {
                        // Example: view type 104 gives 104 - 100 = 4 options.
                        val optionsCount = viewType - TYPE_MULTIPLE_CHOICE_QUESTION

                        MultipleChoiceQuestionViewHolder(binding, optionsCount)
                    }
                    else -> ShortAnswerQuestionViewHolder(binding)
                }
            }
            TYPE_SUBMIT_TEST -> SubmitTestViewHolder(ItemSubmitTestBinding.inflate(inflater, parent, false))
            else -> super.getViewHolder(parent, viewType)
        }
    }

    /**
     * Each holder class is matched to the data type stored for its row. The submit row's data is
     * the Boolean flag that submitTest sets.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = items[position]
        when (holder) {
            is ModuleScoreTitleViewHolder -> holder.bind(item.data as ModuleTitleViewHolder.ModuleTitle)
            is TestSummaryViewHolder -> holder.bind(item.data as TestData)
            is HeadersAndDetailButtonViewHolder -> holder.bind(item.data as BaseHeader)
            is SimpleHeaderViewHolder -> holder.setData(item.data as SimpleHeaderViewHolder.Data)
            is TestQuestionViewHolder -> holder.setData(item.data as TestQuestionItem)
            is SubmitTestViewHolder -> holder.setData(item.data as Boolean)
            else -> super.onBindViewHolder(holder, position)
        }
    }

    /**
     * Only the first payload is read. ANSWER_REQUIRED casts the holder to TestQuestionViewHolder,
     * which works because submitTest sends this payload only to question positions.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when (payloads[0] as Payload) {
                Payload.ANSWER_REQUIRED -> (holder as TestQuestionViewHolder).showAnswerRequired()

            }
        }
    }


    /**
     * First the answers are cleared, then the title gets a zeroed copy of the module, then the
     * summary loses its submission. Finally the questions are rebuilt in RETAKING mode, which adds
     * the submit row and scrolls to the questions.
     */
    fun resetToRetake() {
        testQuestions.forEach { question ->
            question.clearUserInput()
        }
        val viewMode = QuestionViewMode.RETAKING
        // The clone keeps the adapter's own module unchanged, so cancelRetake can put it back with
        // resetScore(module).
        val module = module.clone()
        module.setGraded(false)
        module.progress = 0
        module.setLastSubmittedTime(0)
        resetScore(module)
        setTestSubmissionResult(null, viewMode)

        resetQuestions(viewMode)
    }

    /**
     * Restores the stored module and the cached submission in SUBMISSION_RESULT mode, which
     * renderQuestions draws without a submit row.
     */
    fun cancelRetake(cachedSubmission: HuddleTestSubmission) {
        val viewMode = QuestionViewMode.SUBMISSION_RESULT
        resetScore(module)
        setTestSubmissionResult(cachedSubmission, viewMode)

        resetQuestions(viewMode, cachedSubmission)
    }

    private fun resetQuestions(viewMode: QuestionViewMode, cachedSubmission: HuddleTestSubmission? = null) {
        // Everything from questionsStartIndex to the end is the question section that the last
        // renderQuestions call appended.
        val subList = items.subList(questionsStartIndex, items.size)
        val removedCount = subList.size
        items.removeAll(subList)
        notifyItemRangeRemoved(questionsStartIndex, removedCount)

        notifyItemRangeChanged(questionsStartIndex, itemCount)

        // After the removal the list ends at questionsStartIndex again, so renderQuestions appends
        // the new section in the same place.
        renderQuestions(viewMode, cachedSubmission)
    }

    /**
     * Appends a header with the question count, then one row per question numbered from 1, with a
     * divider between each pair, then a submit row in SUBMIT_ENABLED or RETAKING mode.
     */
    open fun renderQuestions(viewMode: QuestionViewMode, submission: HuddleTestSubmission? = null) {
        val oldIndex = items.size
        questionsStartIndex = oldIndex

        items.add(BaseItem(TYPE_QUESTION_HEADER, SimpleHeaderViewHolder.Data(context.getString(R.string.tab_questions), testQuestions.size)))

        // With no questions only the header is appended, and the method returns before the insert
        // notification and the scroll.
        if (testQuestions.isEmpty())
            return

        testQuestions.forEachIndexed { index, question ->
            val type = when {
                // The one-answer check comes first, so a question that reports both kinds gets the
                // multiple-choice type.
                question.isOneAnswerType -> TYPE_MULTIPLE_CHOICE_QUESTION
                question.isMultipleAnswerType -> TYPE_CHECKBOXES_QUESTION
                else -> TYPE_SHORT_ANSWER_QUESTION
            }
            items.add(BaseItem(type, TestQuestionItem(index + 1, question, submission, viewMode)))

            if (index != testQuestions.lastIndex)
                items.add(BaseItem(TYPE_DIVIDER))
        }

        val showSubmitButton = viewMode == QuestionViewMode.SUBMIT_ENABLED || viewMode == QuestionViewMode.RETAKING
        if (showSubmitButton)
            items.add(BaseItem(TYPE_SUBMIT_TEST, false))
        // The count is n questions + (n - 1) dividers + 1 header + the optional submit row.
        // Example: 3 questions with submit gives 3*2 - 1 + 1 + 1 = 7.
        notifyItemRangeInserted(oldIndex, testQuestions.size * 2 - 1 + 1 + (if (showSubmitButton) 1 else 0))

        if (viewMode == QuestionViewMode.RETAKING)
            // This scrolls to the question header so the retake starts at the top of the
            // questions.
            EventBus.getDefault().post(ScrollToPositionEvent(questionsStartIndex))
    }

    /**
     * Collects the adapter positions of unanswered questions. Every question row gets the
     * ANSWER_REQUIRED payload, answered or not.
     */
    fun submitTest() {
        val answerRequiredQuestions = ArrayList<Int>()
        items.forEachIndexed { index, baseItem ->
            if (baseItem.type in TYPE_MULTIPLE_CHOICE_QUESTION..TYPE_SHORT_ANSWER_QUESTION) {
                val questionItem = (baseItem.data as TestQuestionItem)
                if (!questionItem.isAnswered())
                    answerRequiredQuestions.add(index)

                notifyItemChanged(index, Payload.ANSWER_REQUIRED)
            }
        }

        // Takes the last row to be the submit row. Its flag is true when any question is
        // unanswered, and the flag is rebound through onBindViewHolder.
        items[items.size - 1].data = answerRequiredQuestions.isNotEmpty()
        notifyItemChanged(items.size - 1)

        // The list scrolls to the first unanswered question by adapter position. The listener is
        // called only when every question has an answer.
        if (answerRequiredQuestions.isNotEmpty())
            EventBus.getDefault().post(ScrollToPositionEvent(answerRequiredQuestions[0]))
        else
            onSubmitListener?.onSubmit()
    }


    /**
     * This is the summary row's data. numberOfQuestions is fixed when init builds it, while the
     * view mode and submission are changed in place by setTestSubmissionResult.
     */
    data class TestData(val module: Module,
                        val numberOfQuestions: Int,
                        var questionViewMode: QuestionViewMode,
                        var testSubmission: HuddleTestSubmission? = null)

    /**
     * submitTest calls this only after it finds no unanswered question rows.
     */
    interface OnSubmitListener {
        fun onSubmit()
    }
}
