/*
 * Loads completed calendar events for the dashboard through the communication service and feeds
 * the results to the base view model's handlers. The first load and load-more both use
 * getCompletedEventsTag, so one cancelRequests call stops either.
 */
package com.ralrovex.saleshoodlib.ui.main.dashboard.completed

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.response.CalendarCompletedEvent
import com.ralrovex.saleshoodlib.ui.main.dashboard.BaseDashboardPageViewModel

class DashboardCompletedPageViewModel : BaseDashboardPageViewModel() {

    private val getCompletedEventsTag = "getCompletedEventsTag"

    override fun loadEventData(dataCacheKey: String, apiCacheKey: String) {
        super.loadEventData(dataCacheKey, apiCacheKey)

        // Passes the cache keys through and puts dataResponseListener in both listener slots, so
        // one object handles first-load success and failure.
        AppManager.getInstance().commService
            .getCalendarCompletedEvents(getCompletedEventsTag,
                calendarEventRequestParam.params, dataCacheKey, apiCacheKey, dataResponseListener, dataResponseListener)
    }

    override fun loadMoreEventData() {
        super.loadMoreEventData()

        // Empty cache keys and null replace the first listener. Success goes to
        // handleLoadMoreEventsResponse instead of handleEventsResponse.
        AppManager.getInstance().commService
            .getCalendarCompletedEvents(getCompletedEventsTag,
                calendarEventRequestParam.params, "", "", null, object : DataResponseListener<CalendarCompletedEvent> {
                    override fun onResponse(result: CalendarCompletedEvent) {
                        handleLoadMoreEventsResponse(result.events)
                    }

                    override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                        // Every error is passed on here, including ones reported with isCancelled
                        // set.
                        handleResponseError(networkError.errorMessage)
                    }
                })
    }

    override fun cancelRequests() {
        super.cancelRequests()
        AppManager.getInstance().commService.cancelRequests(getCompletedEventsTag)
    }

    /**
     * Used only by the first load; its onError passes on every error and ignores isCancelled.
     */
    private val dataResponseListener = object : DataResponseListener<CalendarCompletedEvent> {
        override fun onResponse(result: CalendarCompletedEvent) {
            handleEventsResponse(result.events)
        }

        override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
            handleResponseError(networkError.errorMessage)
        }
    }
}
