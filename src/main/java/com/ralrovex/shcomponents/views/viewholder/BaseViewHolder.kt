package com.ralrovex.shcomponents.views.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.shcomponents.utils.ResourceGetter

abstract class BaseViewHolder<D : Any>(itemView: View) : RecyclerView.ViewHolder(itemView), ResourceGetter {
    override val context: Context
        get() = itemView.context

    /**
     * Every assignment calls bind; reading before the first assignment throws.
     */
    lateinit var data: D
        set(value) {
            field = value
            bind(value)
        }

    abstract fun bind(data: D)


    /**
     * Created on first use from the item view's context.
     */
    val inflater:LayoutInflater by lazy {
        LayoutInflater.from(context)
    }
}
