/*
 * Binds a list of badges into RecyclerView rows, each showing title, description, criteria groups,
 * thumbnail, earned count, awarded date and, when allowed, an add-to-LinkedIn button. The view
 * holder is an inner class because it reads the adapter's badges list, isMyProfile and userName
 * while binding. A row tap reports only its position to the optional ProfileBadgesAdapterCallback,
 * so the receiver has to index the same list the adapter was built with.
 */
package com.ralrovex.saleshoodlib.ui.user.badges

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.core.kotlin.presentation.BaseRecyclerAdapter
import com.ralrovex.saleshoodlib.databinding.ItemBadgeBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.profile.Badge
import com.ralrovex.saleshoodlib.utils.DateTimeUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.views.custom.BadgeCriteriaGroupView
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

import java.util.Date

class ProfileBadgesAdapter(
    private val isMyProfile: Boolean,
    private val userName: String,
    private val badges: MutableList<Badge>,
    internal val listener: ProfileBadgesAdapterCallback? = null
) : BaseRecyclerAdapter<Badge, ProfileBadgesAdapter.ProfileBadgeVH>() {
    /**
     * Row count comes from the badges list given to the constructor.
     */
    override fun getItemCount(): Int {
        return badges.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileBadgeVH {
        val binding = ItemBadgeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProfileBadgeVH(binding)
    }

    override fun onBindViewHolder(viewHolder: ProfileBadgeVH, position: Int) {
        // The base adapter's binding runs first, then bindData fills this row.
        super.onBindViewHolder(viewHolder, position)

        viewHolder.bindData(position)
    }

    inner class ProfileBadgeVH(private val binding: ItemBadgeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindData(position: Int) {
            val badge: Badge = badges[position]

            binding.tvBadgeTitle.text = badge.title
            binding.tvBadgeDescription.text = badge.description

            // Rows are recycled, so criteria views left by a previous badge must be cleared here
            // or they would pile up under this badge's groups.
            binding.llProgramsCompleted.removeAllViews()

            for(criteriaGroup in badge.criteriaGroups) {
                val badgeItem = BadgeCriteriaGroupView(itemView.context)

                badgeItem.init(criteriaGroup)

                // Each criteria group is aligned to the start edge inside this list.
                badgeItem.setContentGravity(Gravity.START)

                binding.llProgramsCompleted.addView(badgeItem)
            }

            // The inactive label shows only when isActive is false.
            binding.tvInactive.isVisible = !badge.isActive

            ImageLoader.with(itemView.context)
                .load(badge.thumbnailUrl)
                .placeholder(com.ralrovex.saleshoodlib.R.drawable.ic_default_logo_gray)
                .into(binding.ivBadgeThumbnail)

            binding.tvBadgeEarnedCount.text = getTotalBadgeEarnedText(badge.totalOtherUsersEarned)
            // awardedOn is scaled by 1000, treating it as seconds for a millisecond Date, then
            // formatted in the app's current locale.
            binding.tvAwardedDate.text = String.format(
                itemView.context.getString(com.ralrovex.saleshoodlib.R.string.badge_awarded_on),
                DateTimeUtils.formatDate(
                    Date(badge.awardedOn * 1000),
                    AppManager.currentLocale(itemView.context)
                )
            )

            // The button shows only when all three hold: the badge is external, its LinkedIn URL
            // is not null or blank, and this is the viewer's own profile; the else branch hides it
            // again for recycled rows.
            if (badge.isExternal && !badge.linkedInUrl.isNullOrBlank() && isMyProfile) {
                binding.clAddToLinkedIn.isVisible = true

                binding.clAddToLinkedIn.setOnClickListener {
                    Utils.openLinkByBrowser(badge.linkedInUrl, itemView.context)
                }
            } else {
                binding.clAddToLinkedIn.isVisible = false
            }

            // The position is captured at bind time; with no listener set, a tap does nothing.
            itemView.setOnClickListener {
                listener?.onBadgeItemClicked(
                    position
                )
            }
        }

        /**
         * With zero others, returns the only-you text on your own profile or the only-this-person
         * text with userName otherwise; any other count, e.g. 5, is formatted into the
         * others-earned text.
         */
        private fun getTotalBadgeEarnedText(othersEarnedCount: Int): String {
            if (othersEarnedCount == 0) {
                return if (isMyProfile) itemView.context.getString(com.ralrovex.saleshoodlib.R.string.badge_only_you_earned_this_badge) else
                    String.format(
                        itemView.context.getString(com.ralrovex.saleshoodlib.R.string.badge_only_person_earned_this_badge),
                        userName
                    )
            } else {
                return String.format(
                    itemView.context.getString(com.ralrovex.saleshoodlib.R.string.badge_others_earned_this_badge),
                    othersEarnedCount
                )
            }
        }
    }
}
