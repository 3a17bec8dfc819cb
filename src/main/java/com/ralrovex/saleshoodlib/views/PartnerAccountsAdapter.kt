/*
 * Shows a list of users in a RecyclerView, one row per user with name, company name and company
 * logo, and reports a tapped row's user to the listener given at construction. The list is
 * replaced wholesale through updatePartnerAccounts, which redraws every row. Text colors are
 * applied once when a holder is created, and user data is filled in each time a row is bound.
 */
package com.ralrovex.saleshoodlib.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class PartnerAccountsAdapter(
    private var partnerAccounts: List<User>,
    private var listener: OnItemClickListener) : RecyclerView.Adapter<PartnerAccountsAdapter.PartnerAccountVH>() {

    interface OnItemClickListener { fun onViewItemClick(user: User) }

    /**
     * Swaps in the new list and signals a full data change, so every visible row is rebound
     * without per-item animations.
     */
    fun updatePartnerAccounts(partnerAccounts: List<User>) {

        this.partnerAccounts = partnerAccounts
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartnerAccountVH {

        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_partner_account, parent, false)
        return PartnerAccountVH(view)
    }

    override fun getItemCount(): Int {
        return partnerAccounts.size
    }

    override fun onBindViewHolder(holder: PartnerAccountVH, position: Int) {

        val user: User = getUserBy(position)
        holder.bindDataToView(user)
    }

    private fun getUserBy(pos: Int): User {
        return partnerAccounts[pos]
    }

    inner class PartnerAccountVH(view: View) : RecyclerView.ViewHolder(view) {

        private val ivProfileImage: ImageView = itemView.findViewById(R.id.ivPrimaryProfile)
        private val tvUsername: TextView = itemView.findViewById(R.id.tvUsername)
        private val tvCompanyName: TextView = itemView.findViewById(R.id.tvCompany)

        /**
         * Colors are set once per holder rather than per bind because they do not depend on the
         * user; the name takes its color from SettingManager.
         */
        init {

            val setting = SettingManager.getInstance()
            tvUsername.setTextColor(setting.textColor)
            tvCompanyName.setTextColor(ContextCompat.getColor(itemView.context, R.color.light_gray))

        }

        fun bindDataToView(user: User) {

            tvUsername.text = user.fullName
            tvCompanyName.text = user.companyName

            ImageLoader.with(itemView.context).load(user.company.logoUrl()).placeholder(R.drawable.ic_avatar_placeholder).into(ivProfileImage)

            // The click listener is replaced on each bind so a recycled row reports the user it
            // now shows.
            itemView.setOnClickListener { listener.onViewItemClick(user) }
        }
    }
}
