/*
 * Loads pinned calendar events for the dashboard through the comm service. A full load reports
 * through dataResponseListener to handleEventsResponse. A load-more builds its own listener that
 * reports to handleLoadMoreEventsResponse instead, so the base class can treat those results as
 * additions. Both report failures to handleResponseError with the error message, whether or not
 * isCancelled is set. pinnedTag marks every request so that cancelRequests can drop them.
 */
package com.ralrovex.saleshoodlib.ui.main.dashboard.pinned

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.response.CalendarPinnedEvent
import com.ralrovex.saleshoodlib.ui.main.dashboard.BaseDashboardPageViewModel

class DashboardPinnedPageViewModel : BaseDashboardPageViewModel() {

    private val pinnedTag = "pinnedTag"

    override fun loadEventData(dataCacheKey: String, apiCacheKey: String) {
        super.loadEventData(dataCacheKey, apiCacheKey)

        // The same listener fills both listener arguments, so either callback lands in
        // handleEventsResponse.
        AppManager.getInstance().commService.getCalendarPinnedEvents(pinnedTag, calendarEventRequestParam.params, dataCacheKey, apiCacheKey, dataResponseListener, dataResponseListener)
    }

    override fun loadMoreEventData() {
        super.loadMoreEventData()

        AppManager.getInstance().commService.getCalendarPinnedEvents(pinnedTag, calendarEventRequestParam.params, "", "", null, object :
                DataResponseListener<CalendarPinnedEvent> {
            override fun onResponse(result: CalendarPinnedEvent) {
                handleLoadMoreEventsResponse(result.events)
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                handleResponseError(networkError.errorMessage)
            }
        })
    }

    override fun cancelRequests() {
        // The base cleanup runs before this model's tagged requests are cancelled.
        super.cancelRequests()

        AppManager.getInstance().commService.cancelRequests(pinnedTag)
    }

    /**
     * Kept as a property so each full load reuses one listener instead of creating a new object.
     */
    private val dataResponseListener = object : DataResponseListener<CalendarPinnedEvent> {
        override fun onResponse(result: CalendarPinnedEvent) {
            handleEventsResponse(result.events)
        }

        override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
            handleResponseError(networkError.errorMessage)
        }
    }
}
