/*
 * Shows a bottom sheet for scoring and commenting on one essay answer of a test submission, then
 * moves on to the next ungraded answer, shows a short completion dialog, or submits updated
 * grades. The fragment takes the shared TestSubmissionViewModel from the activity and builds its
 * own GradingViewModel from that model's questions and submission, so the shared submission must
 * already be set when the view is created. displayEssay fills the form from the view model's
 * current answer, and saving stores a local grade on that answer before choosing the next step.
 * Closing the sheet asks the shared model to refresh its questions, and unsaved edits first bring
 * up a confirmation dialog.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.grader

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.DialogCompleteGradingBinding
import com.ralrovex.saleshoodlib.databinding.DialogLeaveEditingGradingBinding
import com.ralrovex.saleshoodlib.databinding.FragmentGradingBinding
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.testresult.TestSubmissionViewModel
import com.ralrovex.saleshoodlib.utils.LayoutFactory
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory

class GradingFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * How long the completion dialog stays up before it and this sheet close themselves.
         */
        private const val COMPLETE_GRADING_DIALOG_SHOWING_MS = 1000L
        private const val ARGUMENT_QUESTION_ID = "ARGUMENT_QUESTION_ID"

        /**
         * The question id travels in the arguments bundle; onViewCreated reads it back with -1 as
         * the missing default.
         */
        fun newInstance(questionId: Int) = GradingFragment().apply {
            arguments = Bundle().also { it.putInt(ARGUMENT_QUESTION_ID, questionId) }
        }
    }

    private lateinit var binding: FragmentGradingBinding
    /**
     * These read the form's live input and are compared against the stored grading info to detect
     * unsaved edits.
     */
    private val score get() = binding.graderScoreView.score
    private val comment get() = binding.edtComment.text.toString()
    /**
     * Set in onCreateView; reading it before then throws.
     */
    lateinit var sharedViewModel: TestSubmissionViewModel
    private lateinit var viewModel: GradingViewModel

    override fun getTheme() = R.style.BottomSheetDialogThemeNoMargin

    /**
     * Sends the system back button through handleBackPressed, so unsaved edits raise a prompt
     * instead of closing the sheet directly.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = object : BottomSheetDialog(requireContext(), theme) {
        override fun onBackPressed() {
            handleBackPressed()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        sharedViewModel = ViewModelProviders.of(requireActivity()).get(TestSubmissionViewModel::class.java)
        // testSubmission!! throws if the shared model has no submission yet; the factory hands the
        // questions and submission to GradingViewModel.
        viewModel = ViewModelProviders.of(
                this,
                ParameterViewModelProviderFactory(sharedViewModel.questions, sharedViewModel.testSubmission!!)
        ).get(GradingViewModel::class.java)
        binding = FragmentGradingBinding.inflate(inflater, container, false).apply {
            bntClose.setOnClickListener(onClickListener)
            btnSave.setOnClickListener(onClickListener)
            // Keep the scrollable comment box from handing its drags to the bottom sheet
            edtComment.setOnTouchListener(View.OnTouchListener { v, event ->
                if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
                    // This only applies while the box can scroll in either direction: on down the
                    // parent stops intercepting, and on up interception is allowed again.
                    // Returning false leaves the event to the EditText itself.
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> v.parent.requestDisallowInterceptTouchEvent(true)
                        MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                false
            })
        }
        return binding.root
    }

    /**
     * Only btnSave saves; bntClose and any other view using this listener take the back-press
     * path.
     */
    private val onClickListener = View.OnClickListener {
        when (it.id) {
            binding.btnSave.id -> saveGradeInfo()
            else -> handleBackPressed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Open the sheet at full screen height
        dialog?.setOnShowListener {
            // The !! throws if the dialog has no design_bottom_sheet container; requestLayout on
            // the coordinator's parent makes the new peek height take effect.
            val bottomSheet = (it as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val coordinatorLayout = bottomSheet.parent as CoordinatorLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.peekHeight = resources.displayMetrics.heightPixels
            coordinatorLayout.parent.requestLayout()
        }
        // A value of true means grading continues. The id comes from nextQuestionInfo, set in
        // showNextGradingQuestionDialog, and that field is cleared before the form reloads. A
        // value of false closes the sheet and refreshes the questions.
        viewModel.onGradingNextQuestion.observe(viewLifecycleOwner, Observer {
            if (it) {
                val questionId = viewModel.nextQuestionInfo!!.question.id
                viewModel.nextQuestionInfo = null
                displayEssay(questionId)
            } else {
                dismiss()
                sharedViewModel.onRefreshQuestions.call()
            }
        })
        // This fires for the UPDATE_GRADE path; the submitted dialog's callback closes the sheet
        // and reloads the submission.
        sharedViewModel.onGradeUpdated.observe(viewLifecycleOwner, Observer<Void> {
            LayoutFactory.showSubmittedDialog(requireContext(), Runnable {
                dismiss()
                sharedViewModel.onReloadSubmission.call()
            })
        })
        val questionId = requireArguments().getInt(ARGUMENT_QUESTION_ID, -1)
        // With no question id there is nothing to show, so the sheet closes at once.
        if (questionId == -1) dismiss() else displayEssay(questionId)
    }

    private fun displayEssay(questionId: Int) {
        // For an unknown id the pair is null and the form stays as it was. The index is
        // zero-based, so index 2 is shown as question "3".
        viewModel.getQuestionPair(questionId)?.let { (index, question) ->
            val questionNumber = index + 1
            viewModel.currentAnswer = viewModel.submission.getAnswerByQuestionId(questionId)
            binding.tvQuestionNumber.text = questionNumber.toString()
            binding.tvQuestionTitle.fromHtml(question.content)
            binding.tvAnswer.text = viewModel.currentAnswer?.essayAnswer
            // An answer with either a server grade or a local grade from an earlier save counts as
            // graded, so the title and button read as edit and update.
            val graded = viewModel.currentAnswer?.isGraded == true || viewModel.currentAnswer?.hasLocalGrade() == true
            binding.tvTitle.setText(if (graded) R.string.test_edit_grade else R.string.test_grade)
            binding.btnSave.setText(if (graded) R.string.general_update else R.string.general_done_verb)
            // The same grading info is the baseline that isUserEditingGrading compares against.
            val (score, comment) = viewModel.currentGradingInfo
            binding.graderScoreView.score = score
            binding.edtComment.setText(comment)
        }
    }

    private fun showNextGradingQuestionDialog() {
        val nextGradingAnswer = viewModel.submission.nextNotGradedAnswer
        // The !! assumes the next ungraded answer's question is in the list; this is only called
        // when notGradedAnswerCount is above zero.
        val (questionIndex, question) = viewModel.getQuestionPair(nextGradingAnswer.questionId)!!
        val notGradingQuestionsCount = viewModel.submission.notGradedAnswerCount
        // Stored on the view model, where the onGradingNextQuestion observer later reads the
        // question id back.
        viewModel.nextQuestionInfo = GradingViewModel.QuestionInfo(
                notGradingQuestionsCount,
                questionIndex + 1,
                question,
                nextGradingAnswer
        )
        NextGradingQuestionDialogFragment().show(childFragmentManager, null)
    }

    private fun showCompleteGradingDialog() {
        AlertDialog.Builder(requireContext())
                .run {
                    val dialogBinding = DialogCompleteGradingBinding.inflate(layoutInflater)
                    setView(dialogBinding.root)
                    // The dialog can't be cancelled, so it can't be dismissed before the timed
                    // close.
                    setCancelable(false)
                    create()
                        .also {
                            it.setOnShowListener { dialog ->
                                it.window?.setBackgroundDrawableResource(R.drawable.background_common_dialog)
                                // After COMPLETE_GRADING_DIALOG_SHOWING_MS the questions refresh,
                                // then both the dialog and the sheet close.
                                dialogBinding.root.postDelayed({
                                    sharedViewModel.onRefreshQuestions.call()
                                    dialog.dismiss()
                                    dismiss()
                                }, COMPLETE_GRADING_DIALOG_SHOWING_MS)
                            }
                            it.show()
                        }
                }
    }

    private fun handleBackPressed() {
        if (isUserEditingGrading()) showLeaveEditingGradingDialog()
        else {
            sharedViewModel.onRefreshQuestions.call()
            dismiss()
        }
    }

    private fun isUserEditingGrading(): Boolean {
        val (score, comment) = viewModel.currentGradingInfo
        // A difference in either field counts as editing; for example, a stored score of 5 with
        // the view now at 7 returns true.
        return score != this.score || comment != this.comment
    }

    private fun showLeaveEditingGradingDialog() {
        AlertDialog.Builder(requireContext())
            .run {
                val dialogBinding = DialogLeaveEditingGradingBinding.inflate(layoutInflater)
                setView(dialogBinding.root)
                create()
                    .also {
                        it.setOnShowListener { _ ->
                            it.window?.setBackgroundDrawableResource(R.drawable.background_common_dialog)
                        }
                        dialogBinding.btnCancel.setOnClickListener { _ -> it.dismiss() }
                        // Leave discards the edits, refreshes, and closes both the dialog and the
                        // sheet; Cancel closes only the dialog.
                        dialogBinding.btnLeave.setOnClickListener { _ ->
                            sharedViewModel.onRefreshQuestions.call()
                            it.dismiss()
                            dismiss()
                        }
                        it.show()
                    }
            }
    }

    private fun saveGradeInfo() {
        // An invalid score shows the required hint and saves nothing.
        val isScoreValid = binding.graderScoreView.isScoreValid
        binding.tvRequiredGrader.isVisible = !isScoreValid
        if (isScoreValid) {
            viewModel.currentAnswer?.setLocalGrade(score, comment)
            // An answer that already had a grade is submitted at once as an update; a new grade
            // stays local, and the flow goes on to the next ungraded answer or to the completion
            // dialog.
            if (viewModel.currentAnswer?.isGraded == true) {
                sharedViewModel.submitGrades(requireContext(), TestSubmissionViewModel.GradeMode.UPDATE_GRADE)
            } else {
                if (viewModel.submission.notGradedAnswerCount > 0) showNextGradingQuestionDialog()
                else showCompleteGradingDialog()
            }
        } else {
            // Scroll down so the "required" hint is visible
            binding.root.post {
                binding.root.fullScroll(View.FOCUS_DOWN)
            }
        }
    }

}
