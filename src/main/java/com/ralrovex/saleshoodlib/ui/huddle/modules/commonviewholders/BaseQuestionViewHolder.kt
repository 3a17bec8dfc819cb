/*
 * Base for list rows that each show one numbered question. bind builds the question body once per
 * holder through onInitQuestionContent, then refreshes the shared header and asks the subclass to
 * fill the body. QuestionItem carries the number, the required-answer flag and a prebuilt title
 * span, which subclasses keep in cachedContent.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup

import com.ralrovex.saleshoodlib.databinding.ItemQuestionBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

abstract class BaseQuestionViewHolder<D : BaseQuestionViewHolder.QuestionItem>(val binding: ItemQuestionBinding) : BaseViewHolder<D>(binding.root)
{
	//region Initialize
	abstract class QuestionItem(
		open val number            : Int,
		var showAnswerRequired     : Boolean = false,
	)
	{
		abstract var cachedContent: SpannableStringBuilder
		val context: Context by lazy { AppManager.getInstance().appContext }
	}
	//endregion

	//region Override
	override fun bind(data: D)
	{
		with(binding.questionContent) {
			// An empty container means this holder has not built its body yet. A recycled holder
			// skips the rebuild and only rebinds.
			if (childCount == 0)
				onInitQuestionContent(this)
		}
		displayQuestionHeader()
		displayQuestionContent()
	}
	//endregion

	//region Function
	open fun displayQuestionHeader(){
		val questionHeader = binding.layoutQuestionHeader
		// The header reads the holder's data property rather than a parameter, so it can be rerun
		// on its own after the item changes.
		questionHeader.tvQuestionNumber.text = data.number.toString()
		questionHeader.tvQuestionTitle.fromSpannableStringBuilder(data.cachedContent, false, false)
		showAnswerRequired()
	}

	fun showAnswerRequired(){
		binding.layoutQuestionHeader.layoutRequiredAnswer.visibility =
			if (data.showAnswerRequired) View.VISIBLE else View.GONE
	}
	//endregion

	//region Abstract Function
	abstract fun onInitQuestionContent(container: ViewGroup)

	abstract fun displayQuestionContent()
	//endregion

	//region Getter
	protected val currentUser: User
		get() = AppManager.getInstance().userManager.user
	//endregion
}
