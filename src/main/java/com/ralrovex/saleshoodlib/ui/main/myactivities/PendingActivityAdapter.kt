/*
 * Loads one page of pending activities by calling the comm service on a background dispatcher and
 * blocking until the response listener releases a shared lock. It returns the events and posts the
 * page total as a sticky count event. When the first item is added to an empty list, a placeholder
 * header is inserted ahead of it. That header gets its own view type and holder, which shows a
 * "dismiss all" row.
 */
package com.ralrovex.saleshoodlib.ui.main.myactivities

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ralrovex.core.kotlin.begin
import com.ralrovex.core.kotlin.inflate
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.ActivityEvent
import com.ralrovex.saleshoodlib.models.eventBus.PendingActivityCountEvent
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.Utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

class PendingActivityAdapter(listener: BaseMyActivitiesAdapter.ItemListener)
    : BaseMyActivitiesAdapter(listener) {

    override suspend fun realizeItems(page: Int): List<ActivityEvent> {
        var events = listOf<ActivityEvent>()

        // The same lock and flag go to both the listener and Utils.lockObjectAndWait, so the wait
        // can end once the response arrives.
        val lockKey = booleanArrayOf(false)
        val lock = Any()

        val listener = ActivityResponseListener(lock, lockKey)

        // Dispatchers.Default keeps the blocking wait off the caller's thread.
        withContext(Dispatchers.Default) {
            AppManager.getInstance().commService.getPendingActivities(page, Constant.NUMBER_OF_ITEMS_PER_PAGE, listener)
            // block until the response listener releases the lock
            Utils.lockObjectAndWait(lock, lockKey)
        }

        // A missing result or event list yields an empty page rather than failing.
        if (listener.result != null && listener.result!!.getEvents() != null)
            events = listener.result!!.getEvents()!!

        // The count is the response's page total, or 0 when the result or its page is missing.
        val count = if (listener.result != null
            && listener.result!!.getPage() != null) listener.result!!.getPage()!!.total else 0

        val event = PendingActivityCountEvent(count)
        // Posting sticky keeps the latest count for subscribers that register later.
        EventBus.getDefault().postSticky(event)
        return events
    }


    override fun add(item: ActivityEvent) {
        // Only the first item added to an empty list gets a header before it, so the header sits
        // at position 0.
        if (empty) {
            // placeholder item shown as the "dismiss all" header
            val header = ActivityEvent()
            header.type = "VIEW_TYPE_HEADER"
            super.add(header)
        }
        super.add(item)
    }

    override fun getItemViewType(position: Int): Int {
        // The header is recognized by its type string; the cast assumes every item is an
        // ActivityEvent.
        return when ((get(position) as ActivityEvent).type) {
            "VIEW_TYPE_HEADER" -> VIEW_TYPE_HEADER
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH {
        return when (viewType) {
            VIEW_TYPE_HEADER -> ViewHeaderHolder(this, parent)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    companion object {
        /**
         * Returned by getItemViewType for the header row and matched in onCreateViewHolder.
         */
        const val VIEW_TYPE_HEADER = 2
    }

    class ViewHeaderHolder(prototype: PendingActivityAdapter, parent: ViewGroup): BaseVH(parent.inflate(R.layout.layout_notification_header)) {
        private val context = prototype.context!!
        private lateinit var item: ActivityEvent
        internal val listener: ItemListener
        private val txtDismiss: TextView = itemView.findViewById(R.id.tvMarkRead) as TextView

        /**
         * Clicks send the bound header item to the adapter's listener.
         */
        private val onClickListener = View.OnClickListener { begin { listener.onClick(item)} }

        init {
            listener = prototype.listener
            itemView.setOnClickListener(onClickListener)
        }

        /**
         * Only header-type items change the text and padding; any other item is just stored.
         */
        override fun bind(item: ActivityEvent) {
            this.item = item
            if (item.type == "VIEW_TYPE_HEADER") {
                txtDismiss.text = context.getString(R.string.general_dismiss_all)
                // Only the right padding changes, set to 15dp converted to pixels.
                txtDismiss.setPadding(txtDismiss.paddingLeft,
                        txtDismiss.paddingTop,
                        Utils.getPixelUnitFromDPUnit(15f),
                        txtDismiss.paddingBottom)
            }
        }
    }

}
