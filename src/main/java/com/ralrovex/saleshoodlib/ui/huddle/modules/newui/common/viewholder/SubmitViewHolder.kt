/*
 * A list row with a submit button and an error line. The click listener is attached once at
 * construction; bind sets the label and the error text from a Pair, and bindStatus enables or
 * disables the button.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.viewholder

import android.view.View

import com.ralrovex.saleshoodlib.databinding.ItemSubmitBinding
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

open class SubmitViewHolder(
    val binding: ItemSubmitBinding,
    val clickListener: View.OnClickListener?
) : BaseViewHolder<Any?>(binding.root) {

    init {
        binding.btnSubmit.setOnClickListener(clickListener)
    }

    override fun bind(data: Any?) {
        // The generic bind casts the data to a label/error Pair and delegates to the typed
        // overload.
        bind(data as Pair<String, String>?)
    }

    open fun bind(data: Pair<String, String>?) {
        // Null data leaves the views as the previous bind left them.
        data?.also {
            binding.btnSubmit.text = it.first
            binding.tvErrorMessage.text = it.second
            binding.tvErrorMessage.visibility = if (it.second.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    fun bindStatus(enable: Boolean) {
        binding.btnSubmit.isEnabled = enable
    }

}
