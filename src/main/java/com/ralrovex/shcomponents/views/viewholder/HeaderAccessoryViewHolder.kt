/*
 * Fills a header row from a BaseHeader, and the total in completedCounts decides whether the
 * completed-count label or the no-data message is visible. A null item changes nothing.
 */
package com.ralrovex.shcomponents.views.viewholder

import android.view.View

import com.ralrovex.shcomponents.databinding.ItemHeaderAccessoryBinding

open class HeaderAccessoryViewHolder<T : BaseHeader>(val binding: ItemHeaderAccessoryBinding) :
    BaseViewHolder<T>(binding.root){
    override fun bind(data: T?) {
        data?.let {
            binding.tvTitle.text = data.title
            binding.tvButtonText.text = data.buttonTitle
            // With a total of zero the message shows only when it is non-blank, so Pair(0, 0) with
            // blank text shows neither view.
            if (data.completedCounts.second == 0) {
                binding.tvNumberCompletedCount.visibility = View.GONE
                binding.tvNoDataMessage.visibility = if (data.noDataMessage.isNullOrBlank())
                    View.GONE
                else View.VISIBLE
            } else {
                binding.tvNumberCompletedCount.visibility = View.VISIBLE
                binding.tvNoDataMessage.visibility = View.GONE
            }
            // Text is set even when the view is hidden; for example, Pair(2, 5) gives "2/5".
            binding.tvNumberCompletedCount.text = "${data.completedCounts.first}/${data.completedCounts.second}"
            binding.tvNoDataMessage.text = data.noDataMessage
        }
    }

}
