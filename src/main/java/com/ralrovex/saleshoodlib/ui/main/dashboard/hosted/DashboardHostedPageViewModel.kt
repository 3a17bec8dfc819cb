/*
 * Fetches hosted-by-me calendar events through the app's comm service and passes them to
 * BaseDashboardPageViewModel's handlers. A first load goes through the shared dataResponseListener
 * into handleEventsResponse. A load-more uses a one-off listener that routes into
 * handleLoadMoreEventsResponse. Errors from either path go to handleResponseError. Every request
 * carries hostedByMeTag, which is what cancelRequests uses to stop them.
 */
package com.ralrovex.saleshoodlib.ui.main.dashboard.hosted

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.response.CalendarHostedEvent
import com.ralrovex.saleshoodlib.ui.main.dashboard.BaseDashboardPageViewModel

class DashboardHostedPageViewModel : BaseDashboardPageViewModel() {

    /**
     * One tag covers both first loads and load-more requests, so cancelling it stops both kinds.
     */
    private val hostedByMeTag = "hostedByMeTag"

    override fun loadEventData(dataCacheKey: String, apiCacheKey: String) {
        // The base call runs first, so whatever it prepares is in place before
        // calendarEventRequestParam.params is read below.
        super.loadEventData(dataCacheKey, apiCacheKey)

        AppManager.getInstance().commService.getCalendarHostedEvents(hostedByMeTag, calendarEventRequestParam.params, dataCacheKey, apiCacheKey, dataResponseListener, dataResponseListener)
    }

    override fun loadMoreEventData() {
        super.loadMoreEventData()

        // Passes empty cache keys, and null where loadEventData passes dataResponseListener, so
        // results arrive only through the inline listener below.
        AppManager.getInstance().commService.getCalendarHostedEvents(hostedByMeTag, calendarEventRequestParam.params, "", "", null, object :
                DataResponseListener<CalendarHostedEvent> {
            override fun onResponse(result: CalendarHostedEvent) {
                handleLoadMoreEventsResponse(result.events)
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                handleResponseError(networkError.errorMessage)
            }
        })
    }

    override fun cancelRequests() {
        super.cancelRequests()

        AppManager.getInstance().commService.cancelRequests(hostedByMeTag)
    }

    private val dataResponseListener = object : DataResponseListener<CalendarHostedEvent> {
        override fun onResponse(result: CalendarHostedEvent) {
            handleEventsResponse(result.events)
        }

        override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
            handleResponseError(networkError.errorMessage)
        }
    }
}
