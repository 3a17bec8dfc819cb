/*
 * Runs a two-section recipient picker inside one flat items list: the selected header, the
 * selected recipients, the results header, then the search results. The index helpers find each
 * section by scanning for the first item of each type. Tapping a result moves its recipient into
 * selectedSet and the selected section; tapping a selected row sends it back to the results, which
 * are filtered against selectedSet and sorted by full name. Headers hide or show their section by
 * flagging items and shrinking row height to zero, not by removing rows. Binding the last row
 * while results are expanded asks onLoadMoreListener for another page, which arrives through
 * addResults.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemResultsHeaderBinding
import com.ralrovex.saleshoodlib.databinding.ItemResultsRecipientBinding
import com.ralrovex.saleshoodlib.databinding.ItemSelectedHeaderBinding
import com.ralrovex.saleshoodlib.databinding.ItemSelectedRecipientBinding
import com.ralrovex.saleshoodlib.interfaces.OnLoadMoreListener
import com.ralrovex.saleshoodlib.models.pitchmodule.Recipient
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.views.viewholder.BaseViewHolder

/**
 * itemHeightInPx is the height an expanded recipient row gets; collapsed rows get 0.
 */
class SearchingRecipientAdapter(val itemHeightInPx: Int) :
    RecyclerView.Adapter<BaseViewHolder<SearchingRecipientAdapter.Item>>() {

    companion object {
        private const val TOGGLE_RECIPIENTS_DELAY_MS = 100L

        /**
         * These values are returned from getItemViewType and select the holder class in
         * onCreateViewHolder; any unknown type falls through to the results row holder.
         */
        private const val TYPE_SELECTED_HEADER = 0
        private const val TYPE_SELECTED_RECIPIENT = 1
        private const val TYPE_RESULTS_HEADER = 2
        private const val TYPE_RESULT_RECIPIENT = 3
    }

    /**
     * Only deselectAll calls this, after the selected rows are cleared, so the caller can reload
     * results that may now include the deselected recipients.
     */
    interface OnRefreshResultListener {
        fun onRefreshResult()
    }


    var onLoadMoreListener: OnLoadMoreListener? = null

    var onRefreshResultListener: OnRefreshResultListener? = null

    /**
     * Set by the caller and used only for the results header count, after the selected count is
     * subtracted.
     */
    var totalSearchingResults: Int = 0

    private val items: MutableList<Item> = mutableListOf()
    /**
     * Holds the real selection in insertion order. The selected rows can show fewer recipients
     * while filterSelectedByTerm is in effect.
     */
    private val selectedSet: MutableSet<Recipient> = linkedSetOf()

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Both headers are added here and no shown method removes them, so getIndexOfResultsHeader
     * always finds one.
     */
    init {
        items.add(Item(TYPE_SELECTED_HEADER))
        items.add(Item(TYPE_RESULTS_HEADER))
    }

    /**
     * Returns a copy, so callers cannot change the selection through it.
     */
    fun getSelected(): List<Recipient> = ArrayList(selectedSet)

    private val indexOfSelectedHeader = 0

    private fun getStartIndexOfSelectedRecipient(): Int {
        return items.indexOfFirst { it.type == TYPE_SELECTED_RECIPIENT }
    }

    private fun getIndexOfResultsHeader(): Int {
        return items.indexOfFirst { it.type == TYPE_RESULTS_HEADER }
    }

    private fun getStartIndexOfResultsRecipient(): Int {
        return items.indexOfFirst { it.type == TYPE_RESULT_RECIPIENT }
    }

    private fun isSelectedHeaderExpanded() = items[indexOfSelectedHeader].isExpanded

    private fun isResultsHeaderExpanded() = items[getIndexOfResultsHeader()].isExpanded

    /**
     * Counts the rows between the first selected recipient and the results header, e.g. [SH, S1,
     * S2, RH, R1] gives 3 - 1 = 2. Filtered-out selections are not counted.
     */
    private fun getSelectedCount(): Int {
        return if (getStartIndexOfSelectedRecipient() != -1) {
            getIndexOfResultsHeader() - getStartIndexOfSelectedRecipient()
        } else {
            0
        }
    }

    /**
     * Clamped at zero, e.g. total 10 with 2 selected gives 8, and total 1 with 3 selected gives 0.
     */
    private fun getResultsCount(): Int {
        return Math.max(totalSearchingResults - getSelectedCount(), 0)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Item> {
        val inflater = LayoutInflater.from(parent.context)

        val holder: BaseViewHolder<Item>

        when (viewType) {
            TYPE_SELECTED_HEADER -> {
                val binding = ItemSelectedHeaderBinding.inflate(inflater, parent, false)
                holder = ItemSelectedHeaderViewHolder(binding)
            }
            TYPE_RESULTS_HEADER -> {
                val binding = ItemResultsHeaderBinding.inflate(inflater, parent, false)
                holder = ItemResultsHeaderViewHolder(binding)
            }
            TYPE_SELECTED_RECIPIENT -> {
                val binding = ItemSelectedRecipientBinding.inflate(inflater, parent, false)
                holder = ItemSelectedRecipientViewHolder(binding)
            }
            else -> {
                val binding = ItemResultsRecipientBinding.inflate(inflater, parent, false)
                holder = ItemResultsRecipientViewHolder(binding)
            }
        }

        return holder
    }

    /**
     * Reads the item through holder.adapterPosition. Reaching the last row triggers onLoadMore
     * only while the results section is expanded, so a collapsed section does not page.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<Item>, position: Int) {
        val item = items[holder.adapterPosition]
        holder.setData(item)

        val isLastPosition = holder.adapterPosition == items.size -1
        if (isLastPosition && isResultsHeaderExpanded()) {
            onLoadMoreListener?.onLoadMore()
        }
    }

    /**
     * Replaces every row from the first result to the end, drops recipients already in
     * selectedSet, and appends the rest sorted by full name. An empty list leaves only the headers
     * and any selected rows.
     */
    fun setResults(results: List<Recipient>) {
        val startIndexOfResultsRecipient = getStartIndexOfResultsRecipient()
        if (startIndexOfResultsRecipient != -1) {
            items.removeAll(items.subList(startIndexOfResultsRecipient, itemCount))
        }

        val recipientsUnique = results.filter { !selectedSet.contains(it) }

        val data = recipientsUnique
            .map { Item(TYPE_RESULT_RECIPIENT, it) }
            .sortedBy { it.recipient!!.user.fullName }
        items.addAll(data)

        notifyDataSetChanged()
    }

    /**
     * Appends a page after the existing results. Only the new page is sorted and filtered, so the
     * combined list is sorted page by page, not as a whole.
     */
    fun addResults(results: List<Recipient>) {
        val data = results
            .filter { !selectedSet.contains(it) }
            .map { Item(TYPE_RESULT_RECIPIENT, it) }
            .sortedBy { it.recipient!!.user.fullName }
        items.addAll(data)

        notifyDataSetChanged()
    }

    /**
     * Rebuilds the results from the current result rows plus the recipient, so setResults re-sorts
     * it into place. It does nothing when there are no result rows, so the recipient is not shown
     * again until the results are refreshed.
     */
    private fun addResult(recipient: Recipient) {
        val startIndexOfResultsRecipient = getStartIndexOfResultsRecipient()
        if (startIndexOfResultsRecipient != -1) {
            val recipients = items.subList(startIndexOfResultsRecipient, itemCount).toMutableList()
            recipients.add(Item(TYPE_RESULT_RECIPIENT, recipient))
            setResults(recipients.map { it.recipient!! })
        }
    }

    /**
     * The row removal is notified first; addSelected then moves the recipient into the selected
     * section and refreshes the whole list.
     */
    fun removeResult(item: Item, position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)

        val recipient = item.recipient!!
        addSelected(recipient)
    }

    /**
     * The recipient leaves selectedSet before addResult runs, because setResults would otherwise
     * filter it back out.
     */
    fun removeSelected(item: Item, position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)

        selectedSet.remove(item.recipient)
        addResult(item.recipient!!)
    }

    /**
     * Only recipients shown in the selected rows leave selectedSet; selections hidden by
     * filterSelectedByTerm stay. Nothing happens, and no refresh is requested, when no selected
     * rows exist.
     */
    fun deselectAll() {
        val startIndexOfSelectedRecipient = getStartIndexOfSelectedRecipient()
        if (startIndexOfSelectedRecipient != -1) {
            val recipients =
                items.subList(startIndexOfSelectedRecipient, getIndexOfResultsHeader())
                    .mapNotNull { it.recipient }
            selectedSet.removeAll(recipients)
            setSelected(emptyList())

            onRefreshResultListener?.onRefreshResult()
        }
    }

    /**
     * Appends the new recipient after the shown selected rows, so the selected section keeps tap
     * order and is not sorted. The new item copies the header's current expanded state.
     */
    private fun addSelected(recipient: Recipient) {
        selectedSet.add(recipient)

        val indexStart = getStartIndexOfSelectedRecipient()
        var recipients: MutableList<Item> = mutableListOf()
        if (indexStart != -1) {
            recipients.addAll(items.subList(indexStart, getIndexOfResultsHeader()))
        }
        recipients.add(Item(
            TYPE_SELECTED_RECIPIENT,
            recipient,
            isSelectedHeaderExpanded()))

        setSelected(recipients.map { it.recipient!! })
    }

    /**
     * Clears the rows between the selected header and the results header, then inserts the given
     * recipients right after the selected header. It does not change selectedSet, so callers
     * update that set themselves.
     */
    fun setSelected(selected: List<Recipient>) {
        val startIndex = getStartIndexOfSelectedRecipient()
        if (startIndex != -1) {
            items.removeAll(items.subList(
                startIndex,
                getIndexOfResultsHeader()
            ))
        }

        val position = indexOfSelectedHeader + 1
        val data = selected.map {
            Item(
                TYPE_SELECTED_RECIPIENT,
                it,
                isExpanded = isSelectedHeaderExpanded()
            )
        }
        items.addAll(position, data)

        notifyDataSetChanged()
    }

    /**
     * Case-insensitive substring match on full name, e.g. "an" matches "Jane". Only the shown rows
     * change; selectedSet keeps every selection.
     */
    fun filterSelectedByTerm(term: String) {
        val filteredSelected = selectedSet.filter { it.user.fullName.contains(term, true) }
        setSelected(filteredSelected)
    }

    // Marks every item of the given type as expanded or collapsed and refreshes those rows after a short delay.
    private fun toggleLayout(type: Int, isExpanded: Boolean) {
        items.filter { it.type == type }
            .forEach { it.isExpanded = isExpanded }

        // The start index and count are computed when the delayed runnable runs, so they match the
        // list at that time. If no rows of the type exist, the range is -1 with count 0.
        mainHandler.postDelayed({
            val startIndex = if (type == TYPE_SELECTED_RECIPIENT) {
                getStartIndexOfSelectedRecipient()
            } else {
                getStartIndexOfResultsRecipient()
            }
            notifyItemRangeChanged(startIndex, items.filter { it.type == type }.size)
        }, TOGGLE_RECIPIENTS_DELAY_MS)
    }

    /**
     * Common base for both header holders. It keeps the arrow rotation in step with the expanded
     * state and tells its subclass when that state changes.
     */
    abstract inner class BaseHeaderViewHolder<B : ViewBinding>(val binding: B) :
        BaseViewHolder<Item>(binding.root) {

        /**
         * Tracks what this holder's arrow last showed, separate from Item.isExpanded. It starts
         * false, so the first request to expand always counts as a change.
         */
        private var isExpanded = false

        /**
         * Rotates the arrow to 0 when expanded and -90 when collapsed, and calls
         * onExpandIconChanged only when the state differs from the last one, so rows are not
         * toggled twice. It returns the requested state so callers can store it on the Item.
         */
        fun toggleExpandIcon(view: ImageView, isExpanded: Boolean): Boolean {
            if (this.isExpanded != isExpanded) {
                if (isExpanded) {
                    view.rotation = 0f
                } else {
                    view.rotation = -90f
                }

                this.isExpanded = isExpanded

                onExpandIconChanged(isExpanded)
            }

            return isExpanded
        }

        abstract fun onExpandIconChanged(isExpanded: Boolean)
    }

    inner class ItemSelectedHeaderViewHolder(binding: ItemSelectedHeaderBinding) :
        BaseHeaderViewHolder<ItemSelectedHeaderBinding>(binding) {

        init {
            binding.ivExpand.setOnClickListener {
                // A tap inverts the header item's flag and stores whatever toggleExpandIcon
                // returns.
                val isExpanded = !getData().isExpanded
                getData().isExpanded = toggleExpandIcon(it as ImageView, isExpanded)
            }

            binding.textDeselectAll.setOnClickListener {
                deselectAll()
            }
        }

        override fun onExpandIconChanged(isExpanded: Boolean) {
            toggleLayout(TYPE_SELECTED_RECIPIENT, isExpanded)
        }

        override fun bind(data: Item?) {
            data?.let {
                // Forces a collapse when the section has no rows or the item is already collapsed.
                // An expanded item with rows keeps its current arrow.
                if (getStartIndexOfSelectedRecipient() == -1 || !it.isExpanded) {
                    it.isExpanded = toggleExpandIcon(binding.ivExpand, false)
                }

                // The arrow can only be tapped while the section has rows to show or hide.
                binding.ivExpand.isEnabled = getStartIndexOfSelectedRecipient() != -1

                binding.textCount.text = "(${getSelectedCount()})"
            }
        }
    }

    inner class ItemResultsHeaderViewHolder(binding: ItemResultsHeaderBinding) :
        BaseHeaderViewHolder<ItemResultsHeaderBinding>(binding) {

        init {
            binding.ivExpand.setOnClickListener {
                val isExpanded = !getData().isExpanded
                getData().isExpanded = toggleExpandIcon(it as ImageView, isExpanded)
            }
        }

        override fun onExpandIconChanged(isExpanded: Boolean) {
            toggleLayout(TYPE_RESULT_RECIPIENT, isExpanded)
        }

        override fun bind(data: Item?) {
            data?.let {
                val hasItems = getStartIndexOfResultsRecipient() != -1

                // The results section is expanded whenever it has rows and collapsed when empty,
                // regardless of the stored flag. This means each bind undoes a manual collapse
                // while results exist.
                it.isExpanded = toggleExpandIcon(binding.ivExpand, hasItems)

                binding.ivExpand.isEnabled = hasItems

                binding.textCount.text = "(${getResultsCount()})"
            }
        }
    }

    abstract inner class BaseRecipientViewHolder<B : ViewBinding>(val binding: B) :
        BaseViewHolder<Item>(binding.root) {

        /**
         * Hides a row by giving it zero height rather than removing it, so adapter positions stay
         * the same.
         */
        fun toggleLayout(isExpanded: Boolean) {
            binding.root.layoutParams.height =
                if (isExpanded) itemHeightInPx else 0
        }
    }

    inner class ItemSelectedRecipientViewHolder(binding: ItemSelectedRecipientBinding) :
        BaseRecipientViewHolder<ItemSelectedRecipientBinding>(binding) {

        init {
            binding.root.setOnClickListener {
                // The position check skips taps that arrive while the row is being removed or
                // rebound.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // removeSelected takes the position of the tapped row, so it removes the row
                    // that was tapped.
                    removeSelected(getData(), adapterPosition)
                }
            }
        }

        override fun bind(data: Item?) {
            data?.let {
                ImageLoader.with(binding.root.context)
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .load(it.recipient!!.user.avatar)
                    .into(binding.ivAvatar)
                binding.textName.text = data.recipient!!.user.fullName
                binding.textShared.visibility =
                    if (data.recipient!!.isShared()) View.VISIBLE else View.GONE

                toggleLayout(data.isExpanded)
            }
        }
    }

    inner class ItemResultsRecipientViewHolder(binding: ItemResultsRecipientBinding) :
        BaseRecipientViewHolder<ItemResultsRecipientBinding>(binding) {

        init {
            binding.root.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // Moves this result into the selected section, using the tapped row's current
                    // position.
                    removeResult(getData(), adapterPosition)
                }
            }
        }

        override fun bind(data: Item?) {
            data?.let {
                ImageLoader.with(binding.root.context)
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .load(it.recipient!!.user.avatar)
                    .into(binding.ivAvatar)
                binding.textName.text = data.recipient!!.user.fullName
                binding.textShared.visibility =
                    if (data.recipient!!.isShared()) View.VISIBLE else View.GONE

                toggleLayout(data.isExpanded)
            }
        }
    }

    /**
     * One row in items. Headers carry no recipient. Recipient rows start expanded unless a caller
     * passes the header's state.
     */
    class Item(
        val type: Int,
        val recipient: Recipient? = null,
        var isExpanded: Boolean = true
    ) {
        // Equality ignores the expanded state.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Item

            if (type != other.type) return false
            if (recipient != other.recipient) return false

            return true
        }

        /**
         * Uses the same fields as equals, so two items that differ only in isExpanded also hash
         * the same.
         */
        override fun hashCode(): Int {
            var result = type
            result = 31 * result + (recipient?.hashCode() ?: 0)
            return result
        }
    }
}
