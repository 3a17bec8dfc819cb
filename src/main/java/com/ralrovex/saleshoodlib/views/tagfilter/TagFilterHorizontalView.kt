/*
 * Builds a horizontal filter bar with a scrolling row of selected tags, a filter button with a
 * count badge, an external-facing toggle and a bookmark button, and reports taps on them to an
 * outside TagFilterListener. The caller pushes state in through setTagsSelected, setFacing and
 * setBookmarkState, and the view never changes its own selection. A delete tap in the tag row goes
 * from the adapter to onDeleteTag, which hands the listener a shorter list. The row only changes
 * once the caller sets that list back.
 */
package com.ralrovex.saleshoodlib.views.tagfilter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.core.kotlin.presentation.BaseRecyclerAdapter
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.models.TagItem
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.views.toggle.ToggleLongTextButton

class TagFilterHorizontalView : LinearLayout, TagItemListener {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The other constructors delegate to this one, so init runs once, after the LinearLayout
     * superclass is set up.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    var listener: TagFilterListener? = null
    /**
     * Set in init to a TagItemsHorizontalAdapter, and the methods below cast it to that type.
     */
    var baseAdapter: BaseRecyclerAdapter<*, *>? = null
        private set

    lateinit var listView: RecyclerView
        private set
    lateinit var llBookmark: ViewGroup
    lateinit var viewBadgeNumber: ViewGroup
    lateinit var tvBadgeNumber: TextView

    lateinit var buttonExternalFacing: ToggleLongTextButton
    lateinit var buttonFilter: Button
    lateinit var buttonBookmark: ImageView

    private fun init() {
        // Inflates with this view as parent, so the layout's children attach to this LinearLayout
        // and the lookups below find them.
        val view = View.inflate(context, R.layout.layout_tagfilter_horizontal, this)

        listView = view.findViewById<RecyclerView>(R.id.rvTagList)
        listView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        baseAdapter = TagItemsHorizontalAdapter(context, this)
        listView.adapter = baseAdapter

        val filterIcon = ContextCompat.getDrawable(context, R.drawable.ic_filter_stroke)
        val filterIconChanged = Utils.changeDrawableColor(filterIcon, ContextCompat.getColor(context, R.color.primaryTextColor))
        val filterButton = view.findViewById<Button>(R.id.buttonFilter)
        filterButton.setCompoundDrawablesWithIntrinsicBounds(filterIconChanged, null, null, null)
        // The whole llFilter container takes the tap, not just the button inside it.
        view.findViewById<LinearLayout>(R.id.llFilter).setOnClickListener {
            listener?.onTappingOnFilterButton()
        }

        llBookmark = view.findViewById(R.id.llBookmark)
        viewBadgeNumber = view.findViewById(R.id.viewBadgeNumber)
        tvBadgeNumber = view.findViewById(R.id.tvBadgeNumber)
        viewBadgeNumber.background = Utils.changeDrawableColor(ContextCompat.getDrawable(context, R.drawable.bg_badge), ContextCompat.getColor(context, R.color.primaryColor))
        tvBadgeNumber.setTextColor(Color.WHITE)

        buttonExternalFacing = view.findViewById(R.id.btnFacing)
        buttonExternalFacing.setOnClickListener{
            listener?.onExternalFacingChanged(buttonExternalFacing.isChecked)
        }

        // This is the same button found as filterButton above, kept in a field for the padding
        // change in setTagsSelected.
        buttonFilter = view.findViewById(R.id.buttonFilter)

        buttonBookmark = view.findViewById<ImageView>(R.id.buttonBookmark)
        buttonBookmark.setOnClickListener {
            // Blocks more taps until setBookmarkState makes the button clickable again, so
            // repeated taps don't reach the listener while the caller handles the first one.
            it.isClickable = false
            listener?.onTappingOnBookmarkButton()
        }
    }

    fun showBookmarkIcon(shown: Boolean) {
        llBookmark.visibility = if (shown) View.VISIBLE else View.GONE
    }

    /**
     * Replaces the row's items and updates the badge. For three tags the badge shows "3" with zero
     * icon padding. For null or an empty list the badge is hidden and the small_s_space padding
     * goes back beside the filter icon.
     */
    fun setTagsSelected(tagItems: List<TagItem>?) {
        (baseAdapter as TagItemsHorizontalAdapter).tagItems = tagItems
        val totalTagsSelected = tagItems?.size ?: 0
        tvBadgeNumber.text = totalTagsSelected.toString()
        viewBadgeNumber.visibility = if (totalTagsSelected == 0) View.GONE else View.VISIBLE
        buttonFilter.compoundDrawablePadding = if (viewBadgeNumber.visibility == View.GONE) resources.getDimensionPixelSize(R.dimen.small_s_space) else 0
        onDataChanged()
    }

    fun setFacing(facing: Boolean) {
        buttonExternalFacing.isChecked = facing
    }

    /**
     * Also makes the button clickable again after the bookmark tap disabled it.
     */
    fun setBookmarkState(isBookmarked: Boolean) {
        buttonBookmark.isClickable = true
        buttonBookmark.isSelected = isBookmarked
    }

    /**
     * Hides the tag row when the adapter holds no items or null.
     */
    fun onDataChanged() {
        val tagItemList = (baseAdapter as TagItemsHorizontalAdapter).tagItems
        val isEmpty = tagItemList.isNullOrEmpty()
        listView.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Leaves the adapter untouched and passes the listener a new list with every item of the same
     * id removed, so duplicates of that id all go. The row updates only if the caller passes that
     * list back to setTagsSelected.
     */
    override fun onDeleteTag(tagItem: TagItem) {
        val newTagItemList = ArrayList<TagItem>()
        (baseAdapter as TagItemsHorizontalAdapter).tagItems?.forEach {
            if (it.id != tagItem.id) {
                newTagItemList.add(it)
            }
        }
        listener?.onSelectedTagItemsChanged(newTagItemList)
    }
}
