/*
 * Declares one no-argument method, onLoadMore, for implementers to handle.
 */
package com.ralrovex.saleshoodlib.interfaces

interface OnLoadMoreListener {
    fun onLoadMore()
}
