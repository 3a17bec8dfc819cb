/*
 * Loads bookmarked calendar events for the dashboard through the shared communication service and
 * hands the results to the base view model's handlers. The first load and load-more both carry
 * bookmarkTag, so one cancelRequests call stops whichever request is still in flight.
 */
package com.ralrovex.saleshoodlib.ui.main.dashboard.bookmark

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.response.CalendarBookmarks
import com.ralrovex.saleshoodlib.ui.main.dashboard.BaseDashboardPageViewModel

class DashboardBookmarksPageViewModel : BaseDashboardPageViewModel() {

    private val bookmarkTag = "bookmarkTag"

    override fun loadEventData(dataCacheKey: String, apiCacheKey: String) {
        super.loadEventData(dataCacheKey, apiCacheKey)

        // The same listener fills both listener slots, so every outcome of the first load reaches
        // either handleEventsResponse or handleResponseError.
        AppManager.getInstance().commService.getCalendarBookmarks(bookmarkTag,
            calendarEventRequestParam.params, dataCacheKey, apiCacheKey, dataResponseListener, dataResponseListener)
    }

    override fun loadMoreEventData() {
        super.loadMoreEventData()

        // Empty cache keys and a null fifth argument replace the first-load values. Results go to
        // handleLoadMoreEventsResponse rather than handleEventsResponse.
        AppManager.getInstance().commService.getCalendarBookmarks(bookmarkTag,
            calendarEventRequestParam.params, "", "", null, object : DataResponseListener<CalendarBookmarks> {
                override fun onResponse(result: CalendarBookmarks) {
                    handleLoadMoreEventsResponse(result.events)
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    // Errors reported as cancelled are dropped here, so cancelling a load-more
                    // shows no error message.
                    if (!isCancelled) {
                        handleResponseError(networkError.errorMessage)
                    }
                }
            })
    }

    override fun cancelRequests() {
        super.cancelRequests()
        AppManager.getInstance().commService.cancelRequests(bookmarkTag)
    }
    private val dataResponseListener = object : DataResponseListener<CalendarBookmarks> {
        override fun onResponse(result: CalendarBookmarks) {
            handleEventsResponse(result.events)
        }

        override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
            handleResponseError(networkError.errorMessage)
        }
    }
}
