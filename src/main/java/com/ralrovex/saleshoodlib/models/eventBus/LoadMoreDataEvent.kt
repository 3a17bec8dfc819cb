/*
 * Event-bus message carrying the current list size and the size of the newly loaded data.
 */
package com.ralrovex.saleshoodlib.models.eventBus

class LoadMoreDataEvent(
    val currentListSize: Int,
    val moreDataSize: Int
)
