package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.grader

import com.ralrovex.saleshoodlib.models.HuddleTestAnswer
import com.ralrovex.saleshoodlib.models.HuddleTestQuestion
import com.ralrovex.saleshoodlib.models.HuddleTestSubmission
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.HuddleTestViewModel
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

class GradingViewModel : BaseParameterViewModel() {

	val onGradingNextQuestion : SingleLiveEvent<Boolean> by lazy { SingleLiveEvent<Boolean>() }

	var nextQuestionInfo : QuestionInfo? = null
	lateinit var questions : List<HuddleTestQuestion>
	lateinit var submission : HuddleTestSubmission

	var currentAnswer : HuddleTestAnswer? = null

	override fun setParams(params : List<Any>) {
		this.questions = params[0] as List<HuddleTestQuestion>
		this.submission = params[1] as HuddleTestSubmission
	}

	fun getQuestionPair(questionId : Int) = HuddleTestViewModel.getQuestionPair(questions, questionId)

	val currentGradingInfo : Pair<Int, String> get() {
		var currentAnswer = currentAnswer!!
		if(currentAnswer.isGraded) {
			return Pair(currentAnswer.gradeDetails!!.score, currentAnswer.gradeDetails!!.comment)
		}
		else if(currentAnswer.hasLocalGrade())
			return Pair(currentAnswer.localGrade.score, currentAnswer.localGrade.comment)
		// -25 stands for an answer that has no grade yet
		return Pair(-25, "")
	}

	class QuestionInfo(
		val notGradedCount : Int,
		val questionNumber: Int,
		val question : HuddleTestQuestion,
		val answer : HuddleTestAnswer
	){}
}
