/*
 * Binds a huddle item into the shared content row layout, showing its name, its small thumbnail
 * and its bookmark state. Taps on the thumbnail open the item. Taps on the bookmark icon report
 * the item together with its adapter position. Both go through the optional listener.
 */
package com.ralrovex.saleshoodlib.views.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.LayoutContentEventBinding
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.models.Content
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class ContentHuddleViewHolder(
        private val binding: LayoutContentEventBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(
        huddle: Content,
        listener: LibraryContentAdapter.OnContentSelectedListener?,
        position: Int
    ) {
        binding.tvName.text = huddle.name
        binding.tvName.setTextColor(SettingManager.getInstance().textColor)

        val small = huddle.thumbnailUrl.small

        // The small thumbnail URL is loaded without any emptiness check, and the gray placeholder
        // is shown while the load is pending.
        itemView.context.let {
            ImageLoader.with(it)
                    .load(small.url)
                    .placeholder(R.drawable.ic_default_logo_gray)
                    .into(binding.ivThumbnail)
        }

        binding.ivThumbnail.isClickable = true
        binding.ivThumbnail.tag = huddle
        binding.ivThumbnail.setOnClickListener {
            listener?.onContentSelected(huddle)
        }

        binding.ivBookmark.isClickable = true
        // Selection state is reset on every bind so a recycled row never keeps the previous item's
        // bookmark look.
        binding.ivBookmark.isSelected = huddle.isBookmarked
        binding.ivBookmark.setOnClickListener {
            listener?.onContentBookmarkClick(huddle, position)
        }

        binding.ivBookmark.visibility = View.VISIBLE
    }
}
