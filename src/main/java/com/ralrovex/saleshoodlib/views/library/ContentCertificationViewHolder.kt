/*
 * Binds a certification Content into a row built from the event layout, showing its name and small
 * thumbnail. The name is tinted with the text colour from SettingManager. A thumbnail tap hands
 * the item to the adapter's listener, and the bookmark icon is always hidden because this row
 * offers no bookmarking.
 */
package com.ralrovex.saleshoodlib.views.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.LayoutContentEventBinding
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.models.Content
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class ContentCertificationViewHolder(private val binding: LayoutContentEventBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(certification: Content, listener: LibraryContentAdapter.OnContentSelectedListener?, position: Int) {

        with(binding) {
            tvName.text = certification.name
            tvName.setTextColor(SettingManager.getInstance().textColor)
            // The small variant of the thumbnail URL is used, with the gray default logo shown
            // until it loads or if loading fails.
            val media = certification.thumbnailUrl.small
            ImageLoader.with(itemView.context)
                .load(media.url)
                .placeholder(R.drawable.ic_default_logo_gray)
                .into(ivThumbnail)

            ivThumbnail.apply {
                isClickable = true
                // The Content itself is stored as the view tag, so code holding only the view can
                // recover the bound item.
                tag = certification
                setOnClickListener {
                    listener?.onContentSelected(certification)
                }
            }

            ivBookmark.visibility = View.GONE
        }
    }
}
