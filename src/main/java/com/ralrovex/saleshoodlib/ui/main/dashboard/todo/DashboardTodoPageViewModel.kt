package com.ralrovex.saleshoodlib.ui.main.dashboard.todo

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.response.CalendarTodoEvent
import com.ralrovex.saleshoodlib.ui.main.dashboard.BaseDashboardPageViewModel

class DashboardTodoPageViewModel : BaseDashboardPageViewModel() {

    private val todoTag = "todoTag"

    override fun loadEventData(dataCacheKey: String, apiCacheKey: String) {
        super.loadEventData(dataCacheKey, apiCacheKey)

        // Forwards the caller's cache keys together with the current request params.
        AppManager.getInstance().commService.getCalendarTodoEvents(todoTag, calendarEventRequestParam.params, dataCacheKey, apiCacheKey, dataResponseListener, dataResponseListener)
    }

    override fun loadMoreEventData() {
        super.loadMoreEventData()

        // The params are read at call time, so any change the base loadMoreEventData makes to them
        // is included.
        AppManager.getInstance().commService.getCalendarTodoEvents(todoTag, calendarEventRequestParam.params, "", "", null, object :
                DataResponseListener<CalendarTodoEvent> {
            override fun onResponse(result: CalendarTodoEvent) {
                handleLoadMoreEventsResponse(result.events)
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                handleResponseError(networkError.errorMessage)
            }
        })
    }

    override fun cancelRequests() {
        super.cancelRequests()

        // Cancels by tag after the base class's own cancellation.
        AppManager.getInstance().commService.cancelRequests(todoTag)
    }

    private val dataResponseListener = object : DataResponseListener<CalendarTodoEvent> {
        override fun onResponse(result: CalendarTodoEvent) {
            handleEventsResponse(result.events)
        }

        override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
            handleResponseError(networkError.errorMessage)
        }
    }
}
