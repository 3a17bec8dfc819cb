/*
 * Binds a ContentFolder into a recycled row, showing its name, icon and bookmark state. Name
 * colour comes from SettingManager. Tapping the icon reports the folder through onContentSelected.
 * Tapping the bookmark reports the folder and its adapter position through onContentBookmarkClick.
 */
package com.ralrovex.saleshoodlib.views.library

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.LayoutContentFolderBinding
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.models.Content
import com.ralrovex.saleshoodlib.models.ContentFolder
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class ContentFolderViewHolder(private val binding: LayoutContentFolderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(content: Content, listener: LibraryContentAdapter.OnContentSelectedListener?, position: Int) {

        with(binding) {
            // Throws ClassCastException for any Content that is not a ContentFolder, so the
            // adapter must send only folders here.
            val folder = content as ContentFolder
            tvName.text = folder.name
            tvName.setTextColor(SettingManager.getInstance().textColor)
            ImageLoader.with(itemView.context)
                .load(folder.iconUrl)
                .placeholder(R.drawable.ic_default_logo_gray)
                .into(ivThumbnail)

            ivThumbnail.apply {
                isClickable = true
                tag = folder
                setOnClickListener {
                    listener?.onContentSelected(folder)
                }
            }

            // Unlike the file row, clickability stays on after a tap, so repeated taps each reach
            // the listener.
            ivBookmark.apply {
                isClickable = true
                isSelected = folder.isBookmarked
                setOnClickListener {
                    listener?.onContentBookmarkClick(folder, position)
                }
                // Visibility is set on every bind so a recycled view that had hidden the bookmark
                // shows it again.
                visibility = View.VISIBLE
            }
        }
    }
}
