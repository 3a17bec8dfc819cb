package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.grader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.DialogNextGradingQuestionBinding
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class NextGradingQuestionDialogFragment : DialogFragment() {

	private lateinit var binding : DialogNextGradingQuestionBinding
	private lateinit var sharedViewModel : GradingViewModel

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
		isCancelable = false

		sharedViewModel = ViewModelProviders.of(this.requireParentFragment()).get(GradingViewModel::class.java)

		binding = DialogNextGradingQuestionBinding.inflate(inflater, container, false)

		binding.btnCancel.setOnClickListener(onClickListener)
		binding.btnOpen.setOnClickListener(onClickListener)

		binding.tvAnswer.onSeeMoreClickListener = View.OnClickListener {
			dismiss()
			sharedViewModel.onGradingNextQuestion.value = true
		}

		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		dialog?.let {
			if(it.window != null) {
				val margin = resources.getDimensionPixelSize(R.dimen.medium_xx_space)
				val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
				layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, margin)
			}
		}

		val binding = binding
		val sharedViewModel = sharedViewModel
		val nextQuestionInfo = sharedViewModel.nextQuestionInfo!!

		binding.tvRemainingGrading.text = getString(R.string.test_next_grade_title_format, nextQuestionInfo.notGradedCount)
		ImageLoader.with(requireContext())
			.placeholder(R.drawable.ic_avatar_placeholder)
			.load(sharedViewModel.submission.submitter.avatar)
			.into(binding.ivAvatar)
		binding.tvName.text = sharedViewModel.submission.submitter.fullName
		binding.tvQuestionNumber.text = nextQuestionInfo.questionNumber.toString()
		binding.tvQuestionTitle.fromHtml(nextQuestionInfo.question.content)
		binding.tvAnswer.setLongText(nextQuestionInfo.answer.essayAnswer)
	}

	private val onClickListener = object : View.OnClickListener {
		override fun onClick(v: View) {
			sharedViewModel.onGradingNextQuestion.value = (v.id != R.id.btnCancel)
			dismiss()
		}
	}
}
