/*
 * Shows one graded essay answer in a full-height bottom sheet. newInstance puts the
 * EssayAnswerDetails into the fragment arguments. onCreateView inflates the binding, stores it in
 * binding and makes the sheet open at full screen height. onViewCreated then reads the details
 * back and fills in the question, the answer and the grading section, so binding must already be
 * set before it runs.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.FragmentAnswerDetailBinding
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.EssayAnswerDetails
import com.ralrovex.saleshoodlib.utils.ViewUtils
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class AnswerDetailFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * newInstance and onViewCreated must both use this same constant, because the stored
         * details are looked up only by this key.
         */
        private const val ARGUMENT_ESSAY_ANSWER_DETAILS = "ARGUMENT_ANSWER_DETAIL"
        fun newInstance(essayAnswerDetails: EssayAnswerDetails): AnswerDetailFragment {
            return AnswerDetailFragment().also { answerDetailFragment ->
                answerDetailFragment.arguments = Bundle().also {
                    it.putParcelable(ARGUMENT_ESSAY_ANSWER_DETAILS, essayAnswerDetails)
                }
            }
        }
    }

    private lateinit var binding: FragmentAnswerDetailBinding

    override fun getTheme(): Int = R.style.BottomSheetDialogThemeNoMargin

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // This runs once the dialog is shown, when the sheet's container view exists. A peek
        // height equal to the screen height makes the sheet open fully expanded instead of partly
        // collapsed.
        dialog?.setOnShowListener {
            val dialog = it as BottomSheetDialog
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val coordinator = bottomSheet.parent as CoordinatorLayout
            val behavior =
                BottomSheetBehavior.from(bottomSheet)
            behavior.peekHeight = resources.displayMetrics.heightPixels
            // The layout is requested again so the new peek height takes effect on the sheet that
            // is already shown.
            coordinator.parent.requestLayout()
        }
        return FragmentAnswerDetailBinding.inflate(inflater, container, false)
            .apply {
                bntClose.setOnClickListener { dismiss() }
                // The score is only displayed here, so the grader score view is disabled and can't
                // be edited.
                ViewUtils.setEnabledForView(graderScoreView, false)
            }.also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The details are required: a fragment built without newInstance has no such argument, and
        // the !! throws.
        val answerDetails =
            requireArguments().getParcelable<EssayAnswerDetails>(ARGUMENT_ESSAY_ANSWER_DETAILS)!!
        binding.run {
            tvQuestionNumber.text = "${answerDetails.questionNumber}"
            tvQuestionTitle.fromHtml(answerDetails.questionTitle)
            tvAnswer.text = answerDetails.essayAnswer

            val gradeDetails = answerDetails.gradeDetails

            if (gradeDetails != null) {
                // grade scores
                graderScoreView.score = gradeDetails.score

                // A non-empty comment loads the grader's avatar, with a placeholder, and shows
                // their name and text. An empty comment hides that layout and shows the no-comment
                // view instead.
                val isThereAComment = gradeDetails.comment.isNotEmpty()
                if (isThereAComment) {
                    ImageLoader
                        .with(requireContext())
                            .placeholder(R.drawable.ic_avatar_placeholder)
                            .load(gradeDetails.grader.avatar)
                            .into(ivAvatar)

                            tvFromGrader.text = getString(R.string.test_grader_comment_format,
                    gradeDetails.grader.fullName)
                            tvGraderComment.text = gradeDetails.comment
                        }
                        layoutGraderComment.isVisible = isThereAComment
                        tvNoGraderComment.isVisible = !isThereAComment
                    }
                    // This line is outside the null check, so ungraded answers hide the whole
                    // grader section.
                    layoutGraderDetails.isVisible = gradeDetails != null
                }
            }
        }
