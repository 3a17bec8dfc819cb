/*
 * Base fragment that shows a paged list in the rvActivities RecyclerView, with pull-to-refresh and
 * an empty or error message. A subclass passes its adapter to loadAdapter or setupAdapter. Either
 * method stores it in baseAdapter and registers a listener that forwards the adapter's fetch
 * callbacks to onBeginFetch, onCompleteFetch and onHasException. Those callbacks turn the
 * SwipeRefreshLayout spinner on and off and set the tvEmpty and ivEmpty views, while a swipe calls
 * onRefreshRequested to refresh the stored adapter.
 */
package com.ralrovex.saleshoodlib.ui.main.myactivities

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.heapanalytics.android.internal.HeapInternal
import com.ralrovex.core.kotlin.presentation.BaseRecyclerAdapter
import com.ralrovex.core.kotlin.presentation.FetchableAdapter
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.fragments.BaseFragment

open class BaseRecyclerListFragment: BaseFragment() {
    /**
     * Only loadAdapter and setupAdapter write this. onCompleteFetch reads it with !!, so an
     * adapter must be set before any fetch callback arrives.
     */
    var baseAdapter: BaseRecyclerAdapter<*, *>? = null
        private set

    @LayoutRes
    protected open fun getLayoutId(): Int {
        return R.layout.fragment_my_activities_tab_base
    }

    /**
     * Because ?: binds tighter than ||, this is true when there is no activity, when the activity
     * is destroyed, or when the view is gone. Fetch callbacks can arrive after any of these and
     * then return early.
     */
    private val isDestroyed: Boolean
        get() = activity?.isDestroyed ?: true || view == null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The refresh layout is looked up as nullable, so layouts supplied by an overridden
        // getLayoutId may leave it out.
        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout?>(R.id.swipeRefresh)
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener { onRefreshRequested() }
            swipeRefresh.setColorSchemeResources(R.color.primaryColor)
        }
    }

    protected open fun onRefreshRequested() {
        baseAdapter?.refresh()
    }

    /**
     * Unlike setupAdapter, this also starts loading. An empty adapter that reports more pages
     * fetches; otherwise onCompleteFetch runs at once so the message views match the data already
     * present.
     */
    protected fun loadAdapter(adapter: BaseRecyclerAdapter<*, *>?) {
        baseAdapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvActivities).adapter = adapter
        if (adapter != null) {
            adapter.context = activity
            adapter.setFetchingListener(object : FetchableAdapter.FetchingListener {
                override fun onCompleteFetch() {
                    this@BaseRecyclerListFragment.onCompleteFetch()
                }

                override fun onBeginFetch() {
                    this@BaseRecyclerListFragment.onBeginFetch()
                }

                override fun hasException(e: Exception) {
                    this@BaseRecyclerListFragment.onHasException(e)
                }
            })
            if (adapter.empty && adapter.canNext) {
                adapter.fetch()
            } else {
                onCompleteFetch()
            }
        }
    }

    /**
     * Wires the adapter the same way as loadAdapter but starts no fetch, so the first load is left
     * to the caller.
     */
    protected fun setupAdapter(adapter: BaseRecyclerAdapter<*, *>?) {
        baseAdapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvActivities).adapter = adapter
        if (adapter != null) {
            adapter.context = activity
            adapter.setFetchingListener(object : FetchableAdapter.FetchingListener {
                override fun onCompleteFetch() {
                    this@BaseRecyclerListFragment.onCompleteFetch()
                }

                override fun onBeginFetch() {
                    this@BaseRecyclerListFragment.onBeginFetch()
                }

                override fun hasException(e: Exception) {
                    this@BaseRecyclerListFragment.onHasException(e)
                }
            })
        }


    }

    open fun emptyString(): String {
        return getString(R.string.text_empty_message)
    }

    fun setEmptyImage(drawable: Int) {
        requireView().findViewById<ImageView>(R.id.ivEmpty).setBackgroundResource(drawable)
    }

    protected open fun onBeginFetch() {
        if (isDestroyed) return
        requireView().findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE

        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout?>(R.id.swipeRefresh)
        if (swipeRefresh != null) {
            swipeRefresh.isRefreshing = true
        }
    }

    /**
     * An exception message takes priority over the empty text. After a failed fetch tvEmpty shows
     * localizedMessage; with no error and no items it shows emptyString(); with items the message
     * stays "" and both text and image are hidden. A null localizedMessage also counts as empty
     * for TextUtils.isEmpty.
     */
    protected open fun onCompleteFetch() {
        if (isDestroyed) return
        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout?>(R.id.swipeRefresh)
        if (swipeRefresh != null) {
            swipeRefresh.isRefreshing = false
        }

        val adapter = baseAdapter!!
        var message: String? = ""

        val currentException: Exception? = adapter.currentException
        if (currentException != null) {
            message = currentException.localizedMessage
        } else if (adapter.empty) {
            message = emptyString()
        }
        requireView().findViewById<TextView>(R.id.tvEmpty).text = message
        requireView().findViewById<TextView>(R.id.tvEmpty).visibility =
            if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivEmpty).visibility =
            if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
    }

    protected fun onHasException(e: Exception) {
    }

    override fun screenName(): String? {
        return "BaseRecyclerListFragment"
    }
}
