/*
 * A RecyclerView adapter that shows tag filters as check boxes. Each box writes its state straight
 * into its TagItem, so the item list itself holds the user's selection. Assigning filters replaces
 * the list. clearAllFilter unselects every item in place and redraws.
 */
package com.ralrovex.saleshoodlib.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.core.kotlin.presentation.BaseRecyclerAdapter
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.models.TagItem

class DialogStoryFiltersAdapter : BaseRecyclerAdapter<TagItem, DialogStoryFiltersAdapter.TagVH>() {

    /**
     * Assigning null leaves the list empty. The getter returns the base adapter's items.
     */
    var filters: List<TagItem>?
        set(value) {
            clear()
            value?.let { addAll(value) }
            notifyDataSetChanged()
        }
        get() = items

    /**
     * This changes the shared TagItem objects themselves. Rebinding then shows every box
     * unchecked.
     */
    fun clearAllFilter() {
        filters?.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: TagVH, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        viewHolder.bindData(get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagVH {
        return TagVH(parent)
    }

    inner class TagVH(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.layout_story_filter_item,
            parent,
            false
        )
    ) {
        fun bindData(tagItem: TagItem) {
            itemView.apply {
                findViewById<CheckBox>(R.id.cbFilter).text = tagItem.tagName
                // The old listener is removed before isChecked is set, because a recycled view's
                // listener would otherwise write the new state into the item it was last bound to.
                findViewById<CheckBox>(R.id.cbFilter).setOnCheckedChangeListener(null)
                findViewById<CheckBox>(R.id.cbFilter).isChecked = tagItem.isSelected
                findViewById<CheckBox>(R.id.cbFilter).apply {
                    setOnCheckedChangeListener { _, isChecked ->
                        tagItem.isSelected = isChecked
                    }
                }


                // The separator is hidden on the row whose id equals the last item's id. For
                // example, with ids 4, 7, 9 only the row with id 9 loses it.
                val isLast = tagItem.id == filters?.last()?.id
                findViewById<View>(R.id.vSeparator).visibility = if (isLast) View.GONE else View.VISIBLE


            }
        }
    }
}
