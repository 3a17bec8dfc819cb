/*
 * Binds activity events into list rows and reports row taps through an item listener. Subclasses
 * provide the events by overriding realizeItems, since the base returns none. Each row holder
 * takes the adapter's context and listener when it is built, and bind switches the row between
 * pending and completed layouts on every call. ActivityResponseListener bridges a callback-style
 * data request to a waiting caller: it stores the result or an error message, then passes the
 * shared lock to Utils.unLockObject.
 */
package com.ralrovex.saleshoodlib.ui.main.myactivities

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.core.kotlin.begin
import com.ralrovex.core.kotlin.inflate
import com.ralrovex.core.kotlin.presentation.BaseRecyclerAdapter
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.ActivityEvent
import com.ralrovex.saleshoodlib.models.ActivityResultParser
import com.ralrovex.saleshoodlib.utils.DateTimeUtils
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

import de.hdodenhof.circleimageview.CircleImageView

abstract class BaseMyActivitiesAdapter(
    protected val listener: ItemListener
) : BaseRecyclerAdapter<ActivityEvent, BaseMyActivitiesAdapter.BaseVH>() {

    /**
     * Receives the event shown in the tapped row.
     */
    interface ItemListener {
        fun onClick(item: ActivityEvent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH {
        // Every view type gets the same row holder, and the adapter is passed in so the holder can
        // take its context and listener.
        return VH(this, parent)
    }

    override fun onBindViewHolder(viewHolder: BaseVH, position: Int) {
        // The base adapter's own binding runs before the row is filled with the item at this
        // position.
        super.onBindViewHolder(viewHolder, position)
        val item = get(position)
        viewHolder.bind(item)
    }

    // No items by default; subclasses supply the actual pages.
    override suspend fun realizeItems(page: Int): List<ActivityEvent> {
        return emptyList()
    }

    class VH(prototype: BaseMyActivitiesAdapter, parent: ViewGroup) : BaseVH(
        parent.inflate(R.layout.layout_activity_item)
    ) {
        /**
         * Set on each bind and read by the click handler at tap time, so a recycled row reports
         * the event it currently shows.
         */
        private lateinit var item: ActivityEvent

        private val textFullName: TextView = itemView.findViewById(R.id.txtName)
        private val imageAvatar: CircleImageView = itemView.findViewById(R.id.ivAvatar)
        private val imageViewedState: ImageView = itemView.findViewById(R.id.viewedStateId)
        private val txtPendingDate: TextView = itemView.findViewById(R.id.txtPendingDate)
        private val buttonPendingAction: Button = itemView.findViewById(R.id.btnPendingAction)
        private val txtCompletedDate: TextView = itemView.findViewById(R.id.txtCompletedDate)
        private val buttonCompletedAction: Button = itemView.findViewById(R.id.btnCompletedAction)

        /**
         * The adapter's context must already be non-null when rows are created, otherwise
         * construction throws.
         */
        private val context: Context = prototype.context!!
        private val listener: ItemListener = prototype.listener

        private val onClickListener = View.OnClickListener {
            begin {
                listener.onClick(item)
            }
        }

        init {
            itemView.setOnClickListener(onClickListener)

            // Date colours are read from settings once per holder, not on every bind.
            txtPendingDate.setTextColor(SettingManager.getInstance().secondaryTextColor)
            txtCompletedDate.setTextColor(SettingManager.getInstance().secondaryTextColor)
        }

        override fun bind(item: ActivityEvent) {
            this.item = item
            // Both date labels get the same relative time, and only the one matching the item's
            // state is made visible below.
            txtPendingDate.text = DateTimeUtils.relativeDateTime(item.activityDate(), AppManager.currentLocale(context))
            txtCompletedDate.text = DateTimeUtils.relativeDateTime(item.activityDate(), AppManager.currentLocale(context))
            // The placeholder stays when the user has no thumbnail, so a reused row drops the last user's picture.
            ImageLoader
                .with(context)
                .load(item.user?.getThumbnailUrlInString())
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(imageAvatar)
            textFullName.setText(item.activityContent(), TextView.BufferType.SPANNABLE)
            buttonPendingAction.text = item.activityAction()
            buttonCompletedAction.text = (" " + item.activityAction())
            // The unviewed marker shows only for an item that is neither viewed nor completed:
            // isViewed false and completed false gives VISIBLE, and either one true gives GONE.
            imageViewedState.visibility = if (item.isViewed || item.completed) View.GONE else View.VISIBLE
            // Both branches set all four views because holders are reused, so a row moved from a
            // completed item to a pending one must hide the completed views again.
            if (item.completed) {
                txtPendingDate.visibility = View.GONE
                buttonPendingAction.visibility = View.GONE
                txtCompletedDate.visibility = View.VISIBLE
                buttonCompletedAction.visibility = View.VISIBLE
            } else {
                txtPendingDate.visibility = View.VISIBLE
                buttonPendingAction.visibility = View.VISIBLE
                txtCompletedDate.visibility = View.GONE
                buttonCompletedAction.visibility = View.GONE
            }
        }
    }

    /**
     * The nullable view is asserted non-null before it reaches RecyclerView.ViewHolder.
     */
    abstract class BaseVH(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        abstract fun bind(item: ActivityEvent)
    }

    /**
     * lock and lockKey are handed unchanged to Utils.unLockObject in both callbacks, and lockKey
     * is public so the caller can reach the same array.
     */
    class ActivityResponseListener(
        private val lock: Any,
        val lockKey: BooleanArray
    ) : DataResponseListener<ActivityResultParser> {

        var result: ActivityResultParser? = null
        var errorMessage: String? = null

        override fun onResponse(result: ActivityResultParser?) {
            // The result is stored before the unlock, so code released by that call can read it.
            this.result = result
            Utils.unLockObject(lock, lockKey)
        }

        override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
            // After an error, errorMessage is never null and falls back to an empty string when
            // there is no error or message, while result keeps its previous value.
            errorMessage = networkError?.errorMessage ?: ""
            Utils.unLockObject(lock, lockKey)
        }
    }
}
