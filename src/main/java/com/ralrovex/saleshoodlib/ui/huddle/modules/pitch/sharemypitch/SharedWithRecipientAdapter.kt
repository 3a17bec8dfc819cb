/*
 * Binds each person a pitch was shared with to a list row showing their avatar, full name and
 * share date. The adapter inflates one row binding per view holder and passes the recipient at the
 * holder's position to setData. The holder loads the avatar through ImageLoader with a
 * placeholder, and it formats the share date in a locale resolved per bind.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch

import android.content.Context
import android.view.ViewGroup
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemRecipientSharedWithBinding
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.pitchmodule.Recipient
import com.ralrovex.saleshoodlib.utils.DateTimeUtils
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder
import java.util.Date
import java.util.Locale

class SharedWithRecipientAdapter :
    BaseRecipientAdapter<ItemRecipientSharedWithBinding, Recipient>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Recipient> {
        return RecipientViewHolder(
            ItemRecipientSharedWithBinding.inflate(
                getLayoutInflater(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Recipient>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Indexes recipients, inherited from BaseRecipientAdapter, by the holder's current adapter
        // position rather than the position argument.
        val item = recipients[holder.adapterPosition]
        holder.setData(item)
    }

    class RecipientViewHolder(val binding: ItemRecipientSharedWithBinding) :
        BaseViewHolder<Recipient>(binding.root) {

        private lateinit var locale: Locale

        override fun bind(data: Recipient?) {
            // A null recipient leaves the row's views unchanged.
            data?.let { recipient ->

                ImageLoader.with(context)
                    .load(recipient.user.avatar)
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .into(binding.ivAvatar)
                binding.textName.text = recipient.user.fullName
                // Date expects milliseconds, so sharedDate is treated as seconds. For example, 60
                // becomes 60000 ms, one minute after the epoch.
                binding.textSharedDate.text = DateTimeUtils.formatDate(Date(recipient.sharedDate*1000), getLocale(context))
            }
        }

        /**
         * locale is never assigned in this class, so each call falls back to
         * AppManager.currentLocale for the given context.
         */
        private fun getLocale(context: Context): Locale {
            return if (this::locale.isInitialized) {
                locale
            } else {
                AppManager.currentLocale(context)
            }
        }

    }
}
