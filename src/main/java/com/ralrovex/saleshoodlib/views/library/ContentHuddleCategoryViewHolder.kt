/*
 * Binds one folder entry of the library list into a row showing its name, thumbnail, item count
 * and bookmark state. Colors come from the shared settings singleton. Taps on the thumbnail or the
 * bookmark icon go to the adapter's optional listener, and with a null listener they do nothing.
 */
package com.ralrovex.saleshoodlib.views.library

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.LayoutHuddleCategoryItemBinding
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.models.Content
import com.ralrovex.saleshoodlib.models.ContentFolder
import com.ralrovex.saleshoodlib.utils.BrandUtil
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class ContentHuddleCategoryViewHolder(
    private val binding: LayoutHuddleCategoryItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(
        content: Content,
        listener: LibraryContentAdapter.OnContentSelectedListener?,
        position: Int
    ) {
        // Only folder items may be routed here, because any other Content subtype makes this cast
        // throw ClassCastException.
        val folder = content as ContentFolder

        binding.tvName.text = folder.name
        binding.tvName.setTextColor(SettingManager.getInstance().secondaryTextColor)

        // A null or empty URL falls through to the static default logo, which also replaces any
        // image left over in a recycled row.
        if (!TextUtils.isEmpty(folder.thumbnailUrlInString)) {
            itemView.context.let {

                ImageLoader.with(it)
                    .load(folder.thumbnailUrlInString)
                    .placeholder(R.drawable.ic_default_logo_white)
                    .into(binding.ivThumbnail)
            }

        } else {
            binding.ivThumbnail.setImageResource(R.drawable.ic_default_logo_white)
        }

        // A folder holding 12 items shows "12".
        binding.tvTotal.text = folder.numberOfItems.toString()
        binding.tvName.setTextColor(SettingManager.getInstance().textColor)

        binding.tvTotal.setTextColor(SettingManager.getInstance().primaryColor)
        BrandUtil.setStroke(binding.tvTotal, 1)

        binding.ivThumbnail.isClickable = true
        binding.ivThumbnail.tag = folder
        binding.ivThumbnail.setOnClickListener {
            listener?.onContentSelected(folder)
        }

        binding.ivBookmark.isClickable = true
        // This is set on every bind so a recycled row never keeps another folder's bookmark look.
        binding.ivBookmark.isSelected = folder.isBookmarked
        binding.ivBookmark.setOnClickListener {
            listener?.onContentBookmarkClick(folder, position)
        }

        binding.ivBookmark.visibility = View.VISIBLE
    }
}
