/*
 * Serves as a base RecyclerView adapter driven by a flat list of BaseItem entries, each pairing a
 * type code with a data payload. getItemViewType reads an entry's type, onCreateViewHolder passes
 * it to getViewHolder to inflate the matching holder, and onBindViewHolder hands the entry's data
 * to that holder. Subclasses fill items and can override getViewHolder to add more types. Any
 * unknown type code gets a space holder.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.databinding.ItemSimpleHeaderBinding
import com.ralrovex.saleshoodlib.databinding.ItemSubmitBinding
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.HeadersAndDetailButtonViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.commonviewholders.SimpleHeaderViewHolder
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.common.viewholder.SubmitViewHolder
import com.ralrovex.shcomponents.databinding.ItemDividerBinding
import com.ralrovex.shcomponents.databinding.ItemHeaderAccessoryBinding
import com.ralrovex.shcomponents.databinding.ItemSpaceBinding
import com.ralrovex.shcomponents.views.viewholder.BaseHeader
import com.ralrovex.shcomponents.views.viewholder.BaseItem
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import com.ralrovex.shcomponents.views.viewholder.DividerViewHolder
import com.ralrovex.shcomponents.views.viewholder.SpaceViewHolder

abstract class BaseAdapter(
    val context: Context
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    fun getString(@StringRes resId: Int): String = context.resources.getString(resId)

    /**
     * Backs the item count, the view types and the binding, so any change to it must be followed
     * by the matching adapter notification.
     */
    val items: MutableList<BaseItem> = ArrayList()

    /**
     * Created from context the first time a view holder is inflated.
     */
    val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    companion object {
        /**
         * These codes run from 500 to 504, so subclass codes outside that range will not be caught
         * by getViewHolder's cases.
         */
        const val TYPE_DIVIDER = 500
        const val TYPE_SPACE = 501
        const val TYPE_HEADER = 502
        const val TYPE_SMALL_HEADER = 503
        const val TYPE_SUBMIT = 504
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return getViewHolder(parent, viewType)
    }

    class ScrollToPositionEvent(val position: Int)

    /**
     * A subclass override can handle its own codes and call super for these five.
     */
    open fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            TYPE_DIVIDER -> DividerViewHolder(
                ItemDividerBinding.inflate(inflater, parent, false)
            )
            TYPE_SPACE -> SpaceViewHolder(ItemSpaceBinding.inflate(inflater, parent, false))
            TYPE_HEADER -> HeadersAndDetailButtonViewHolder(
                ItemHeaderAccessoryBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            TYPE_SMALL_HEADER -> SimpleHeaderViewHolder(
                ItemSimpleHeaderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            // The submit button gets an empty click listener here, so tapping it does nothing
            // unless a subclass builds this holder itself.
            TYPE_SUBMIT -> SubmitViewHolder(
                binding = ItemSubmitBinding.inflate(inflater, parent, false),
                clickListener = {}
            )
            else -> SpaceViewHolder(ItemSpaceBinding.inflate(inflater, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val data = items[position].data
        // Dispatch goes by holder class rather than by type code, and any holder not listed is
        // left unbound. The two header casts throw ClassCastException on mismatched data, while
        // the submit cast yields null instead.
        when (holder) {
            is DividerViewHolder -> holder.bind(data)
            is SpaceViewHolder -> holder.bind(data)
            is SimpleHeaderViewHolder -> holder.setData(data as SimpleHeaderViewHolder.Data)
            is HeadersAndDetailButtonViewHolder -> holder.setData(data as BaseHeader)
            is SubmitViewHolder -> holder.bind(data as? Pair<String, Int>)
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<*>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A bind with payloads does nothing, so partial updates leave the holder's current views
        // untouched; only payload-free binds run the full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
