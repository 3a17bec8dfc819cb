/*
 * Binds a section header whose title, count label and detail button are always shown, taking its
 * values from HeaderWithCount. A null header leaves the row unchanged.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders

import android.view.View

import com.ralrovex.shcomponents.databinding.ItemHeaderAccessoryBinding
import com.ralrovex.shcomponents.views.viewholder.BaseHeader
import com.ralrovex.shcomponents.views.viewholder.HeaderAccessoryViewHolder

class HeadersCountAndDetailButtonViewHolder(
	binding: ItemHeaderAccessoryBinding,
	private val onButtonClick: (() -> Unit)? = null
) : HeaderAccessoryViewHolder<HeadersCountAndDetailButtonViewHolder.HeaderWithCount>(binding)
{
	//region Initializer
	data class HeaderWithCount(override val title: String,
		override val buttonTitle: String?,
		var count: Int,
	) : BaseHeader(title, buttonTitle, null)
	//endregion

	//region Override
	override fun bind(data: HeaderWithCount?)
	{
		data?.let {
			binding.tvNumberCompletedCount.visibility = View.VISIBLE
			binding.rightButtonContainer.visibility = View.VISIBLE

			bindCountText()
			binding.tvTitle.text = data.title
			binding.tvButtonText.text = data.buttonTitle
			binding.rightButtonContainer.setOnClickListener { onButtonClick?.invoke() }
		}
	}
	//endregion

	//region Function
	fun bindCountText(){
		binding.tvNumberCompletedCount.text = data.count.toString()
	}
	//endregion
}
