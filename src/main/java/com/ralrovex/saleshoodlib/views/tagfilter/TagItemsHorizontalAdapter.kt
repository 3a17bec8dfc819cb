/*
 * Feeds the selected tags into a horizontal RecyclerView, where each row shows a tag name and a
 * delete button. Items live in the BaseRecyclerAdapter storage, which tagItems reads and replaces.
 * Delete taps go through deleteTagItem to the TagItemListener without changing the stored items.
 */
package com.ralrovex.saleshoodlib.views.tagfilter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.core.kotlin.inflater
import com.ralrovex.core.kotlin.presentation.BaseRecyclerAdapter
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.models.TagItem

class TagItemsHorizontalAdapter(private val mContext: Context, val listener: TagItemListener?) : BaseRecyclerAdapter<TagItem, TagItemsHorizontalAdapter.VH>() {

    /**
     * Setting a value clears the old items and adds the new ones, then redraws every row. Setting
     * null leaves the list empty.
     */
    var tagItems: List<TagItem>?
        get() {
            return items
        }
        set(value) {
            clear()
            if (value != null) {
                addAll(value)
            }

            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(this, parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Runs the base adapter's binding first, then fills the row from the item at this
        // position.
        super.onBindViewHolder(holder, position)

        holder.bindData(get(position))
    }

    fun deleteTagItem(tagItem: TagItem) {
        listener?.onDeleteTag(tagItem)
    }

    /**
     * Holds the adapter so the row's delete button can call deleteTagItem.
     */
    class VH(private val horizontalAdapter: TagItemsHorizontalAdapter, parent: ViewGroup) : RecyclerView.ViewHolder(parent.context.inflater.inflate(R.layout.viewholder_tags_selected_allow_delete, parent, false)) {

        fun bindData(tagItem: TagItem) {
            val tvTagName = itemView.findViewById<TextView>(R.id.tvTagName)
            tvTagName.text = tagItem.tagName

            // The click listener is set again on every bind, so a recycled row deletes the tag it
            // now shows and not one it showed before.
            itemView.findViewById<ImageButton>(R.id.buttonDelete).setOnClickListener {
                horizontalAdapter.deleteTagItem(tagItem)
            }
        }
    }
}
