/*
 * Fills an expandable header row from a BaseExpandableHeader: the title, the item total, a chevron
 * drawable chosen by the expanded flag, and an optional left icon. A null item changes nothing, so
 * a recycled holder keeps what it last showed.
 */
package com.ralrovex.shcomponents.views.viewholder

import android.view.View

import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.databinding.ItemHeaderIconLozengeExpandableViewBinding

open class ExpandableHeaderIconLozengeViewHolder<T : BaseExpandableHeader>(val binding: ItemHeaderIconLozengeExpandableViewBinding) :
    BaseViewHolder<T>(binding.root) {
    override fun bind(data: T?) {
        data?.let {
            binding.tvTitle.text = data.title
            // This is the totalItems value that BaseExpandableHeader stores as
            // completedCounts.second.
            binding.tvNumberItems.text = data.completedCounts.second.toString()
            binding.btnChevron.setBackgroundResource(
                when (data.expanded) {
                    true -> R.drawable.ic_chevron_down
                    false -> R.drawable.ic_chevron_up
                }
            )
            // An icon id of zero hides the icon view, and any other id is loaded into it.
            when (data.iconResId) {
                0 -> {
                    binding.ivLeftIcon.visibility = View.GONE
                }
                else -> {
                    binding.ivLeftIcon.visibility = View.VISIBLE
                    binding.ivLeftIcon.setImageResource(data.iconResId)
                }
            }
        }
    }

}
