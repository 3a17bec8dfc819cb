/*
 * Keeps the shared recipient list behind the recipient RecyclerView adapters and turns list edits
 * into matching change notifications. Binding the last row asks the optional listener to load
 * another page, which then arrives through addRecipients.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ralrovex.saleshoodlib.interfaces.OnLoadMoreListener
import com.ralrovex.saleshoodlib.models.pitchmodule.Recipient
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

abstract class BaseRecipientAdapter<B : ViewBinding, D : Recipient>
    : RecyclerView.Adapter<BaseViewHolder<D>>() {

    /**
     * Changing this list directly skips the notify calls that setRecipients, addRecipients and
     * removeAt make.
     */
    val recipients: MutableList<D> = mutableListOf()
    var onLoadMoreListener: OnLoadMoreListener? = null

    private lateinit var inflater: LayoutInflater

    fun isEmpty(): Boolean {
        return recipients.isEmpty()
    }

    override fun getItemCount(): Int {
        return recipients.size
    }

    fun getLayoutInflater(context: Context): LayoutInflater {
        return if (::inflater.isInitialized) inflater else LayoutInflater.from(context)
    }

    fun setRecipients(recipients: List<D>) {
        this.recipients.clear()
        this.recipients.addAll(recipients)
        notifyDataSetChanged()
    }

    fun addRecipients(recipients: List<D>) {
        // New rows start at the old size: with 20 rows and 10 added, rows 20 to 29 are reported as
        // inserted.
        val lastIndex = this.recipients.size
        this.recipients.addAll(recipients)
        notifyItemRangeInserted(lastIndex, recipients.size)
    }

    fun removeAt(position: Int) {
        recipients.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<D>, position: Int) {
        //load next page
        if (holder.adapterPosition == recipients.lastIndex) {
            onLoadMoreListener?.onLoadMore()
        }
    }
}
