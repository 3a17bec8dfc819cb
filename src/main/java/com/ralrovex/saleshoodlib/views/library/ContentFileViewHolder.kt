/*
 * Binds a ContentFile into a recycled row and chooses between two image slots. The video-style
 * slot is a thumbnail with a video marker, and the other is a plain icon. The chosen slot becomes
 * the tap target that reports the file to the listener. It also shows a linked-material marker, a
 * completion banner and a bookmark toggle. The bookmark toggle passes the adapter position back so
 * the caller can locate the row.
 */
package com.ralrovex.saleshoodlib.views.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.LayoutContentFileBinding
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.models.Content
import com.ralrovex.saleshoodlib.models.ContentFile
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class ContentFileViewHolder(private val binding: LayoutContentFileBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(content: Content, listener: LibraryContentAdapter.OnContentSelectedListener?, position: Int) {
        with(binding) {
            // The cast throws ClassCastException if the adapter routes any non-file Content here,
            // so callers must pick this holder only for ContentFile items.
            val file = content as ContentFile
            tvName.text = file.name
            tvName.setTextColor(SettingManager.getInstance().textColor)
            // All four image views are reset first, because a recycled holder may still show views
            // from its previous item; each branch then reveals only what applies.
            ivVideo.visibility = View.INVISIBLE
            ivThumbnail.visibility = View.INVISIBLE
            ivIcon.visibility = View.INVISIBLE
            ivLink.visibility = View.INVISIBLE
            val meta = file.metadata
            if (meta.isMaterialLinked){
                ivLink.visibility = View.VISIBLE
            }

            // A video file is shown in the thumbnail slot with the video marker. A video marked as
            // a material box, or a file without video, falls through to the icon slot instead.
            if (file.hasVideo() && !meta.isMaterialBox) {
                ivThumbnail.visibility = View.VISIBLE
                ivVideo.visibility = View.VISIBLE
                ImageLoader.with(itemView.context)
                    .load(file.iconUrl)
                    .placeholder(R.drawable.ic_default_logo_gray)
                    .into(ivThumbnail)
                ivThumbnail.isClickable = true
                ivThumbnail.tag = file
                ivThumbnail.setOnClickListener {
                    listener?.onContentSelected(file)
                }
            }
            else {
                ivIcon.visibility = View.VISIBLE
                ImageLoader.with(itemView.context)
                    .load(file.iconUrl)
                    .placeholder(R.drawable.ic_default_logo_gray)
                    .into(ivIcon)
                ivIcon.isClickable = true
                ivIcon.tag = file
                ivIcon.setOnClickListener {
                    listener?.onContentSelected(file)
                }
            }

            // GONE rather than INVISIBLE collapses the banner's space for incomplete files.
            doneBanner.visibility = if (file.isCompleted) View.VISIBLE else View.GONE

            ivBookmark.isSelected = file.isBookmarked
            ivBookmark.isClickable = true
            ivBookmark.setOnClickListener {
                // Clickability is turned off on tap to block repeated bookmark requests. The next
                // bindData call turns it back on, so the row must be rebound after the listener
                // finishes.
                ivBookmark.isClickable = false
                listener?.onContentBookmarkClick(file, position)
            }
            ivBookmark.visibility = View.VISIBLE
        }
    }
}
