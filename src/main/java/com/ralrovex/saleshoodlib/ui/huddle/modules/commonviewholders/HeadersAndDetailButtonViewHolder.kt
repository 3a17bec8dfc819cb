/*
 * Binds a section header row with a title and an optional detail button on the right, and hides
 * the count label. A null header leaves the row unchanged.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders

import android.view.View

import com.ralrovex.shcomponents.databinding.ItemHeaderAccessoryBinding
import com.ralrovex.shcomponents.views.viewholder.BaseHeader
import com.ralrovex.shcomponents.views.viewholder.HeaderAccessoryViewHolder

class HeadersAndDetailButtonViewHolder(
	binding: ItemHeaderAccessoryBinding,
	private val onButtonClick: (() -> Unit)? = null
) : HeaderAccessoryViewHolder<BaseHeader>(binding)
{
	override fun bind(data: BaseHeader?)
	{
		data?.let {
			binding.tvNumberCompletedCount.visibility = View.GONE
			// Only an explicit true hides the button; null or false shows it.
			binding.rightButtonContainer.visibility =
				if (data.forceHidingRightButton != true) View.VISIBLE else View.GONE

			binding.tvTitle.text = data.title
			binding.tvButtonText.text = data.buttonTitle
			// Without a callback, the button stays clickable but does nothing.
			binding.rightButtonContainer.setOnClickListener { onButtonClick?.invoke() }
		}
	}
}
