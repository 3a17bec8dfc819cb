/*
 * Loads a live event's attendees page by page through the shared comm service and publishes each
 * reply on attendeesResponse. setParams must run first, because liveEventId is a notNull delegate
 * that throws if it is read while unset. Each getAttendees call cancels earlier requests under one
 * tag, builds its parameters from a shared AttendeesPagingRequest, and keeps isFetchingData set
 * until a reply arrives, which lets canLoadMore block overlapping loads. Search input waits out a
 * delay before the first page reloads, while toggling the my-team filter reloads it at once.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.liveevent.attendees

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.models.attendee.AttendeesPagingRequest
import com.ralrovex.saleshoodlib.models.attendee.AttendeesResponse
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

import kotlin.properties.Delegates

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

class LiveEventAttendeesViewModel : BaseParameterViewModel() {

    /**
     * Each new term restarts this wait, so a request is sent only once a term has stayed unchanged
     * for 1.5 seconds.
     */
    private val SEARCH_PARTICIPANTS_DELAY_MS: Long = 1500
    private val getAttendeesTag = "getAttendeesTag"
    private var searchJob: Job? = null
    private var liveEventId by Delegates.notNull<Int>()
    val attendeesResponse by lazy { MutableLiveData<AttendeesResponse>() }
    val loadMoreAttendees by lazy { MutableLiveData<List<User>>() }
    val onErrorLoadingAttendees by lazy { SingleLiveEvent<Any>() }

    private var isFetchingData: Boolean = false
    private var searchText: String = ""
    private val attendeesPagingRequest by lazy { AttendeesPagingRequest() }
    fun canLoadMore(): Boolean {
        // Returns false while a request is pending, or when the paging request, using the
        // totalPages stored from the last reply, reports no further page.
        return !isFetchingData && attendeesPagingRequest.canLoadMore()
    }

    fun getAttendees(isFirstPage: Boolean) {
        cancelAllRequests()
        isFetchingData = true
        AppManager.getInstance()
            .commService
            .getLiveEventAttendees(
                getAttendeesTag,
                liveEventId,
                getRequestParams(isFirstPage),
                object : DataResponseListener<AttendeesResponse> {
                    override fun onResponse(result: AttendeesResponse) {
                        isFetchingData = false
                        attendeesResponse.value = result
                        attendeesPagingRequest.totalPages = result.totalPages
                    }

                    override fun onError(
                        networkError: NetworkResponseError?,
                        isCancelled: Boolean
                    ) {
                        // A cancelled call was replaced by a newer getAttendees, which has already
                        // set isFetchingData, so the flag is left as it is.
                        if (isCancelled) return
                        isFetchingData = false
                        // Steps back the page that nextPage advanced, so the next load retries the
                        // failed page instead of skipping it.
                        attendeesPagingRequest.previousPage()
                        showError.value = networkError?.errorMessage ?: ""
                    }

                })
    }

    fun searchAttendees(term: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // If the job is cancelled during this delay, its term is dropped: typing "a" and then
            // "ab" within 1.5 s sends only "ab".
            delay(SEARCH_PARTICIPANTS_DELAY_MS)
            searchText = term
            getAttendees(true)
        }
    }

    fun toggleFilterMyTeam() {
        searchJob?.cancel()
        // The filter state lives in AppManager, and getRequestParams reads it back when it builds
        // the first page.
        AppManager.getInstance().toggleFilterMyTeam()
        searchJob = viewModelScope.launch {
            getAttendees(true)
        }
    }

    private fun getRequestParams(isFirstPage: Boolean): JSONObject {
        attendeesPagingRequest.apply {
            // A first page resets paging and takes the current search text and team filter; later
            // pages keep these and only advance the page.
            if (isFirstPage) {
                resetParams()
                searchTerm = searchText
                // set filterMyTeam
                isFilteringMyTeam = AppManager.getInstance().isFilterMyTeam()
            } else {
                nextPage()
            }
        }
        return attendeesPagingRequest.getParams()
    }

    private fun cancelAllRequests() {
        AppManager.getInstance().commService.cancelRequests(getAttendeesTag)
    }

    override fun setParams(params: List<Any>) {
        // The live event id must be an Int in the first parameter, or the cast fails.
        liveEventId = (params[0] as Int)
    }
}
