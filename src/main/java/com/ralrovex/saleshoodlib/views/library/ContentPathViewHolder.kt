/*
 * Binds a path item into the same row layout used for huddles and adds a public or private badge.
 * The row shows the name, the small thumbnail and the bookmark state. Thumbnail and bookmark taps
 * go to the optional listener, and the bookmark tap also carries the adapter position given at
 * bind time.
 */
package com.ralrovex.saleshoodlib.views.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.LayoutContentEventBinding
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.models.Content
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class ContentPathViewHolder(
        private val binding: LayoutContentEventBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(
        path: Content,
        listener: LibraryContentAdapter.OnContentSelectedListener?,
        position: Int
    ) {
        binding.tvName.text = path.name
        binding.tvName.setTextColor(SettingManager.getInstance().textColor)

        binding.ivThumbnail.isClickable = true
        binding.ivThumbnail.tag = path
        binding.ivThumbnail.setOnClickListener {
            listener?.onContentSelected(path)
        }

        ImageLoader.with(itemView.context)
            .load(path.thumbnailUrl.small.url)
            .placeholder(R.drawable.ic_default_logo_gray)
            .into(binding.ivThumbnail)

        binding.ivBookmark.isClickable = true
        binding.ivBookmark.isSelected = path.isBookmarked
        // The position is captured when the row is bound, so the listener receives that value
        // rather than one read at click time.
        binding.ivBookmark.setOnClickListener {
            listener?.onContentBookmarkClick(path, position)
        }

        binding.ivBookmark.visibility = View.VISIBLE

        // Exactly one of the two badges is visible after each bind, so a recycled row never shows
        // both or neither.
        if (path.isPublic) {
            binding.tvPublic.visibility = View.VISIBLE
            binding.tvPrivate.visibility = View.GONE
        } else {
            binding.tvPublic.visibility = View.GONE
            binding.tvPrivate.visibility = View.VISIBLE
        }
    }
}
