/*
 * Keeps a RecyclerView adapter's items in a list and fills it a page at a time from realizeItems,
 * which subclasses override. fetch requests the page after the last one loaded, appends the result
 * and stops paging once a page is empty or fails. refresh restarts from the first page but keeps
 * the old items until that page succeeds. The fetching flag turns overlapping fetch calls into
 * no-ops, and the listener hears of each load's start, completion and failure. Direct edits such
 * as add or remove do not notify the view.
 */
package com.ralrovex.core.kotlin.presentation

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.core.kotlin.begin

@Suppress("NotifyDataSetChanged")
abstract class BaseRecyclerAdapter<T : Any, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>(), FetchableAdapter,
        Iterable<T> {

    val items = ArrayList<T>()

    private var autoLoad = false

    private var fetching = false

    var canNext = true
        private set

    // Set by refresh(); the items are cleared only once the next fetch succeeds.
    private var pendingCleared = false

    var currentException: Exception? = null
        private set

    private var fetchingListener: FetchableAdapter.FetchingListener? = null

    override var context: Context? = null

    /**
     * Last page loaded; requests use page + 1, so pages start at 1.
     */
    private var page = 0

    protected open suspend fun realizeItems(page: Int): List<T> {
        return emptyList()
    }

    fun enableAutoLoad(enabled: Boolean) {
        this.autoLoad = enabled
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * When auto-load is on, binding the last row triggers the next fetch; subclasses that override
     * this must call super to keep that.
     */
    override fun onBindViewHolder(viewHolder: VH, position: Int) {
        if (autoLoad && position == size() - 1) {
            fetch()
        }
    }

    override val empty: Boolean
        get() = items.isEmpty()

    /**
     * Returns false and does nothing while a fetch is running.
     */
    override fun refresh(): Boolean {
        if (!fetching) {
            canNext = true
            page = 0
            pendingCleared = true
            fetch()
            return true
        }
        return false
    }

    override fun reset(keyword: String) {
        throw UnsupportedOperationException()
    }

    override fun fetch() {
        if (canNext && !fetching) {
            fetching = true

            fetchingListener?.onBeginFetch()

            begin {
                var ex: Exception? = null
                var data = emptyList<T>()

                try {
                    data = realizeItems(page + 1)
                } catch (e: Exception) {
                    ex = e
                }

                val wasFetching = fetching
                fetching = false
                // A failure counts as no more data, so canNext drops to false and later fetch
                // calls do nothing until refresh, clear or reset sets it back.
                var hasMore = ex == null
                if (ex != null) {
                    currentException = ex
                    onHasException(ex)
                } else {
                    // clear also sets page to 0, so after page++ below, page is 1 again.
                    if (pendingCleared) {
                        clear()
                    }
                    currentException = null
                    hasMore = data.isNotEmpty()
                    if (hasMore) {
                        addAll(data)
                    }
                }
                page++
                canNext = canNext && hasMore
                pendingCleared = false

                if (wasFetching) {
                    notifyDataSetChanged()
                    onCompleteFetch()
                }
            }
        }
    }

    override fun isFetching(): Boolean {
        return fetching
    }

    override fun setFetchingListener(listener: FetchableAdapter.FetchingListener) {
        this.fetchingListener = listener
    }

    /**
     * Unlike refresh, this empties the list and notifies before the load starts.
     */
    override fun reset() {
        clear()
        notifyDataSetChanged()
        fetch()
    }

    fun size(): Int {
        return items.size
    }

    fun clear() {
        canNext = true
        page = 0
        items.clear()
    }

    open fun get(position: Int): T {
        return items[position]
    }

    open fun add(item: T) {
        items.add(requireNotNull(item) { "item is added to collection cannot be null" })
    }

    fun addFirst(item: T) {
        items.add(0, item)
    }

    protected open fun onHasException(ex: Exception) {
        fetchingListener?.hasException(ex)
    }

    override fun iterator(): Iterator<T> = items.iterator()

    protected open fun onCompleteFetch() {
        fetchingListener?.onCompleteFetch()
    }

    fun removeIf(predicate: T.() -> Boolean): Boolean {
        return items.removeAll(predicate)
    }

    fun replace(element: T, position: Int) {
        items[position] = element
    }

    fun toList(): List<T> {
        return items.toList()
    }

    fun add(index: Int, item: T) {
        items.add(index, item)
    }

    fun remove(index: Int) = items.removeAt(index)

    /**
     * Goes through add, so subclass overrides of add also apply to fetched items.
     */
    fun addAll(data: Iterable<T>) {
        data.forEach { add(it) }
    }
}
