/*
 * Shows one badge per page: each holder is an empty container that gets a fresh badge view from
 * LayoutFactory, and the dialog fragment swaps in a longer list as more badges load.
 */
package com.ralrovex.saleshoodlib.ui.user.badges.badgecontroller

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.databinding.LayoutBlankContainerBinding
import com.ralrovex.saleshoodlib.models.profile.Badge
import com.ralrovex.saleshoodlib.utils.LayoutFactory

/**
 * Kept as a var so the dialog can replace the list after loading more badges and then notify the
 * inserted range.
 */
class BadgeControllerAdapter(var badges: List<Badge>, private val isMyProfile: Boolean) :
    RecyclerView.Adapter<BadgeControllerAdapter.BadgeVH>() {

    inner class BadgeVH(val binding: LayoutBlankContainerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindData(badge: Badge) {
            // Holders are reused, so the previous badge's view must be cleared first; otherwise
            // badge views would stack up in the container.
            binding.flContainer.removeAllViews()
            binding.flContainer.addView(
                LayoutFactory
                    .createBadgeViewBinding(itemView.context, badge, isMyProfile).root
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeVH {
        return BadgeVH(
            LayoutBlankContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int = badges.size

    override fun onBindViewHolder(viewHolder: BadgeVH, position: Int) {
        viewHolder.bindData(badges[position])
    }

}
