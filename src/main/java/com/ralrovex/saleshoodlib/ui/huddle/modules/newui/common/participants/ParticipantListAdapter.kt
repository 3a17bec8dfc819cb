/*
 * Serves as a base RecyclerView adapter for participant lists, backed by BaseItem entries that
 * carry a type and data. Only the filter header gets its own holder here. TYPE_PARTICIPANT and all
 * other types fall through to a space holder unless a subclass overrides onCreateViewHolder.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.participants

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.databinding.ItemFilterHeaderBinding
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.leaderboard.viewholder.FilterHeaderViewHolder
import com.ralrovex.shcomponents.databinding.ItemSpaceBinding
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import com.ralrovex.shcomponents.views.viewholder.SpaceViewHolder

abstract class ParticipantListAdapter(
    context: Context
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    companion object {
        const val TYPE_PARTICIPANT = 1
        const val TYPE_FILTER_HEADER = 2
        const val TYPE_SPACE = 3
    }

    /**
     * Created from the constructor's context on first use.
     */
    protected val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    protected val items: MutableList<BaseItem> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            TYPE_FILTER_HEADER -> FilterHeaderViewHolder(
                binding = ItemFilterHeaderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            else -> SpaceViewHolder(ItemSpaceBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val data = items[position].data
        // The filter header cast throws if its data has another class, and holders of other
        // classes are left unbound.
        when (holder) {
            is FilterHeaderViewHolder -> holder.bind(data as FilterHeaderViewHolder.Data)
            is SpaceViewHolder -> holder.bind(data)
        }
    }

    /**
     * Only the first filter header item is updated, and its data object is changed in place. If no
     * such item exists or its data is null, nothing happens. No notify call is made, so the change
     * shows only after that row is rebound.
     */
    open fun updateParticipantCountAndFilter(size: Int, filterCount: Int) {
        (items.firstOrNull {
            it.type == TYPE_FILTER_HEADER
        }?.data as FilterHeaderViewHolder.Data?)?.also {
            it.filterCount = filterCount
            it.nameCount = size
        }
    }

}
