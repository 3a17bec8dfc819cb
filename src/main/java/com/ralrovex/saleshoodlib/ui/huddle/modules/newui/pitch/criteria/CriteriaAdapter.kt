/*
 * Shows a list of criterion name strings in a RecyclerView with one row per string. Each holder
 * inflates its own row binding, and the adapter writes the string at the bound position into that
 * row's name text.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.criteria

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.saleshoodlib.databinding.ItemCriterionBinding

class CriteriaAdapter(val criteria: List<String>) : RecyclerView.Adapter<CriteriaAdapter.VH>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        // The row is not attached to the parent here, because RecyclerView adds holder views
        // itself.
        val binding: ItemCriterionBinding = ItemCriterionBinding.inflate(inflater, parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(criteria[position])
    }

    override fun getItemCount(): Int {
        return criteria.size
    }

    class VH(val binding: ItemCriterionBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(criterionName: String) {
             binding.tvCriterionName.text = criterionName
        }

    }

}
