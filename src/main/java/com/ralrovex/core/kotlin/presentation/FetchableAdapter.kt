/*
 * Contract for adapters that load items in pages and can refresh, reset or report their loading
 * state.
 */
package com.ralrovex.core.kotlin.presentation

import android.content.Context

interface FetchableAdapter {

    fun reset(keyword: String)

    val empty: Boolean

    fun reset()

    fun refresh(): Boolean

    fun setFetchingListener(listener: FetchingListener)

    fun isFetching():Boolean

    fun fetch()

    var context: Context?

    fun notifyDataSetChanged()

    /**
     * Callbacks around each page load, including its failure.
     */
    interface FetchingListener {

        fun onBeginFetch()

        fun onCompleteFetch()

        fun hasException(e: Exception)

    }

}
