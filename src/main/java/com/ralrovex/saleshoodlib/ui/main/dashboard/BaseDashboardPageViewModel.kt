/*
 * Holds the shared state for dashboard pages that page through calendar events and let the user
 * remove bookmarks. loadEventData and loadMoreEventData set isLoadingData and either reset or
 * advance the page in calendarEventRequestParam. They are open so a subclass can issue the actual
 * request. The handle methods then clear the loading flag and progress, and publish results on the
 * single-shot LiveData fields. The error handler also steps the page back.
 */
package com.ralrovex.saleshoodlib.ui.main.dashboard

import com.ralrovex.core.kotlin.append
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.HomeCalendar
import com.ralrovex.saleshoodlib.models.eventBus.BookmarkMessageEvent
import com.ralrovex.saleshoodlib.models.request.CalendarEventRequestParam
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import org.greenrobot.eventbus.EventBus

open class BaseDashboardPageViewModel : BaseViewModel() {

    private val tagHomeRemoveBookmark = "tagHomeRemoveBookmark"
    /**
     * Blocks canLoadMore while a request is in flight. The two load methods set it to true; each
     * handler and cancelRequests set it back to false.
     */
    var isLoadingData: Boolean

    val calendarEventRequestParam: CalendarEventRequestParam by lazy { CalendarEventRequestParam() }
    /**
     * Carries the server's result, the affected calendar and its list position, so the view can
     * update that exact row.
     */
    val bookmarkResult: SingleLiveEvent<Triple<Boolean, HomeCalendar, Int>> by lazy { SingleLiveEvent<Triple<Boolean, HomeCalendar, Int>>() }
    val events: SingleLiveEvent<List<HomeCalendar>> by lazy { SingleLiveEvent<List<HomeCalendar>>() }
    val loadMoreEvents: SingleLiveEvent<List<HomeCalendar>> by lazy { SingleLiveEvent<List<HomeCalendar>>() }

    init {
        isLoadingData = false
    }

    /**
     * Sends the request under tagHomeRemoveBookmark with the bookmark flag set to false, so
     * cancelRequests can cancel it by that tag.
     */
    fun removeBookmark(calendar: HomeCalendar, position: Int) {
        AppManager.getInstance()
            .commService
            .setBookmark(
                tagHomeRemoveBookmark,
                calendar.id.toString(),
                calendar.getSHContentType(),
                false,
                object : DataResponseListener<Boolean> {
                    override fun onResponse(result: Boolean?) {
                        // The result is unwrapped with !!, so the service must deliver a non-null
                        // Boolean here.
                        bookmarkResult.value = Triple(result!!, calendar, position)

                        if (calendar.isCategory) {
                            // Posted as sticky, so an EventBus subscriber that registers later
                            // still receives the category bookmark change.
                            EventBus.getDefault().postSticky(BookmarkMessageEvent("BOOKMARK_CATEGORY"))
                        }
                    }

                    override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                        showError.value = networkError.errorMessage
                    }
                })
    }

    protected open fun loadEventData(dataCacheKey: String, apiCacheKey: String) {
        isLoadingData = true
        calendarEventRequestParam.resetParams()
    }

    protected open fun loadMoreEventData() {
        isLoadingData = true
        calendarEventRequestParam.nextPage()
    }

    /**
     * For example, this returns false while a page is loading, even if the request param reports
     * more pages.
     */
    fun canLoadMore(): Boolean {
        return !isLoadingData && calendarEventRequestParam.canLoadMore()
    }

    fun resetRequestParams() {
        calendarEventRequestParam.resetParams()
    }

    fun handleEventsResponse(response: List<HomeCalendar>) {
        isLoadingData = false
        showProgress.value = false
        events.value = response
    }

    fun handleLoadMoreEventsResponse(response: List<HomeCalendar>) {
        isLoadingData = false
        loadMoreEvents.value = response
        // Merges the new page into the list already held by events. If events has never received a
        // value, nothing is merged.
        events.value?.append(response)
        showProgress.value = false
        calendarEventRequestParam.setLoadMore(response.size)
    }

    fun handleResponseError(errorMessage: String) {
        isLoadingData = false
        showProgress.value = false
        // Undoes the nextPage step from loadMoreEventData, so a retry asks for the same page
        // again.
        calendarEventRequestParam.previousPage()
        showError.value = errorMessage
    }

    /**
     * Cancels only requests carrying the bookmark tag. Subclasses can override this to cancel
     * their own requests as well.
     */
    protected open fun cancelRequests() {
        AppManager.getInstance()
            .commService
            .cancelRequests(tagHomeRemoveBookmark)

        isLoadingData = false
        showProgress.value = false
    }
}
