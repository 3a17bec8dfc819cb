/*
 * Shows a paged list of deleted items in a RecyclerView, with item storage handled by
 * BaseRecyclerAdapter. The caller replaces the whole list through trashItems or extends it through
 * appendTrashes. Binding the last row asks trashItemListener for the next page, which comes back
 * through appendTrashes. Each row is inflated and filled by the inner VH, which reads the current
 * user and locale from AppManager.
 */
package com.ralrovex.saleshoodlib.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.core.kotlin.presentation.BaseRecyclerAdapter
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.trash.TrashItem
import com.ralrovex.saleshoodlib.utils.DateTimeUtils
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import kotlinx.android.synthetic.main.layout_trash_item.view.*
import java.util.Date

/**
 * onItemClick takes no arguments, so a row click tells the caller that a row was tapped but not
 * which one.
 */
class TrashItemsAdapter(val onItemClick: () -> Unit) :
        BaseRecyclerAdapter<TrashItem, TrashItemsAdapter.VH>() {

    var trashItemListener: TrashAdapterInterface? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VH(parent)

    override fun onBindViewHolder(viewHolder: VH, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        viewHolder.bindData(get(position))

        // Binding the final row is the paging trigger, and it fires on every bind of that row, not
        // once per page.
        if (position == items.lastIndex) {
            trashItemListener?.loadMore()
        }
    }

    var trashItems: List<TrashItem>
        get() = items
        set(value) {
            // Clearing first makes the new value the whole content, and a full refresh is
            // signalled because old positions no longer line up.
            clear()
            addAll(value)
            notifyDataSetChanged()
        }

    fun appendTrashes(trashes: List<TrashItem>) {
        // The old size is read before addAll so the announced range starts at the first new row;
        // with 10 rows and 5 appended, positions 10 to 14 are inserted.
        val startAt = items.size
        addAll(trashes)
        notifyItemRangeInserted(startAt, trashes.size)
    }

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignTrashItemListener") fun setTrashItemListener(value: TrashAdapterInterface?) { trashItemListener = value }
    @JvmName("assignTrashItems") fun setTrashItems(value: List<TrashItem>) { trashItems = value }

    inner class VH(val parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_trash_item, parent, false)
    ) {

        fun bindData(trashItem: TrashItem) {
            // Bind trash name
            itemView.tvName.text = trashItem.name

            // Bind trash deleted by user name
            val user = trashItem.user
            // The row's user is compared with the signed-in user from AppManager, so the user's
            // own deletions read as the localized "you" string instead of a name.
            val deletedByName = if (user.isMe(AppManager.getInstance().userManager.user)) {
                parent.context.getString(R.string.general_you)
            } else {
                trashItem.user.fullName
            }
            itemView.tvDeletedBy.text = String.format(
                    parent.context.getString(R.string.general_deleted_by_format),
                    deletedByName
            )

            // Bind trash thumbnail url
            ImageLoader.with(parent.context)
                    .load(trashItem.thumbnailUrl)
                    .into(itemView.ivThumbnail)

            // Bind trash deleted at
            itemView.tvDeletedAt.text = DateTimeUtils.formatDate(
                    Date(trashItem.deletedAt * 1000),
                    AppManager.currentLocale(parent.context)
            )

            // Bind huddle border deal
            itemView.ivThumbnail.background = if (trashItem.isHuddle()) {
                ContextCompat.getDrawable(parent.context, R.drawable.deal_item_border)
            } else {
                // Clearing the background matters because holders are reused, and a row that last
                // showed a huddle would otherwise keep its border.
                null
            }

            itemView.setOnClickListener {
                onItemClick()
            }
        }
    }

    interface TrashAdapterInterface {
        fun loadMore()
    }
}
