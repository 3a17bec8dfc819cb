/*
 * Fetches one page of completed activities from the communication service and returns its events.
 */
package com.ralrovex.saleshoodlib.ui.main.myactivities

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.ActivityEvent
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.Utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class CompletedActivityAdapter(listener: BaseMyActivitiesAdapter.ItemListener) :
    BaseMyActivitiesAdapter(listener) {

    override suspend fun realizeItems(page: Int): List<ActivityEvent> {
        var items: List<ActivityEvent> = emptyList()
        // The one-element array is a mutable flag shared by reference with the parser and with
        // Utils.lockObjectAndWait. The wait blocks a Default-dispatcher thread rather than the
        // caller, and await resumes once it returns.
        val lockKey = booleanArrayOf(false)
        val lock = Any()
        val parser = ActivityResponseListener(lock, lockKey)
        GlobalScope.async(Dispatchers.Default) {
            AppManager.getInstance().commService.getCompletedActivities(page, Constant.NUMBER_OF_ITEMS_PER_PAGE, parser)
            Utils.lockObjectAndWait(lock, lockKey)
        }.await()

        // A missing result or a null event list leaves the empty list as the return value.
        parser.result?.let {
            items = it.getEvents() ?: items;
        }
        return items;
    }

}
