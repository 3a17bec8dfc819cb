/*
 * Loads paged lists of participants in one module's exercise, combining a debounced search term,
 * user-chosen filters and a fixed filter into one paging request. setParams must run before any
 * load, since building the filter string reads the lateinit fixedFilter. A first-page load resets
 * the request, while load-more advances the page. Each load bumps requestId so that callbacks from
 * superseded requests are dropped. Results are sent out through a single-live event, and the
 * totals they carry feed canLoadMore.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.participants

import androidx.lifecycle.viewModelScope
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.FilterSearchingPagingRequest
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.participants.viewmodels.ExerciseParticipantResponse
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ExerciseParticipantsViewModel : BaseParameterViewModel() {

    companion object {
        const val TAG_EXERCISE_PARTICIPANTS = "TAG_EXERCISE_PARTICIPANTS"
        const val SEARCH_PARTICIPANTS_DELAY_MS = 1500L
    }

    /**
     * Stays -1 until setParams assigns it.
     */
    var moduleId: Int = -1
    private lateinit var fixedFilter: String
    private var isFetchingData = false
    private var searchText = ""
    private var searchJob: Job? = null
    /**
     * Increases once per load, and each callback compares it with the id captured for its own
     * request.
     */
    private var requestId = 0

    val participantsFilters: MutableList<String> by lazy { arrayListOf() }
    private val pagingRequest: FilterSearchingPagingRequest by lazy { FilterSearchingPagingRequest() }

    val participants: SingleLiveEvent<ExerciseParticipantResponse> by lazy { SingleLiveEvent() }

    val isFilteringMyTeam: Boolean get() = participantsFilters.contains("my_team")
    val isFilteringNotSubmitted: Boolean get() = participantsFilters.contains("not_submitted")

    val filterCount: Int get() = participantsFilters.count()

    val canLoadMore: Boolean
        get() {
            // Blocks load-more while any request is in flight, which stops the page from being
            // advanced twice.
            return !isFetchingData && pagingRequest.canLoadMore()
        }

    val isManagerOrAbove: Boolean
        get() = AppManager.getInstance().userManager.user.isManagerAndAbove()

    override fun setParams(params: List<Any>) {
        // Expects the Int module id first and the String fixed filter second; any other types
        // throw ClassCastException.
        moduleId = params[0] as Int
        fixedFilter = params[1] as String
    }

    /**
     * Replaces the filters rather than merging them, then reloads from the first page.
     */
    fun applyFilter(filters: List<String>) {
        participantsFilters.clear()
        participantsFilters.addAll(filters)
        getParticipants()
    }

    fun getParticipants() {
        getParticipants(true)
    }

    fun getMoreParticipants() {
        getParticipants(false)
    }

    private fun getParticipants(isFirstPage: Boolean) {
        if (isFirstPage) {
            pagingRequest.resetParams()
            pagingRequest.setTerm(searchText)
            pagingRequest.filter = getFilterString()
        } else {
            pagingRequest.nextPage()
        }
        isFetchingData = true
        // Captured per call so each listener knows whether it still belongs to the newest request.
        val currentRequestId = ++requestId

        AppManager.getInstance().commService.getExerciseParticipants(
            TAG_EXERCISE_PARTICIPANTS,
            moduleId,
            pagingRequest.getParams(),
            object : DataResponseListener<ExerciseParticipantResponse> {
                override fun onResponse(result: ExerciseParticipantResponse) {
                    // A stale response returns before clearing isFetchingData, so the flag stays
                    // set until the newer request finishes.
                    if (currentRequestId != requestId) return
                    participants.value = result
                    // These totals let pagingRequest.canLoadMore decide whether another page
                    // exists.
                    pagingRequest.totalResults = result.totalResults
                    pagingRequest.totalPages = result.totalPages
                    isFetchingData = false
                }

                override fun onError(
                    networkError: NetworkResponseError,
                    isCancelled: Boolean
                ) {
                    if (currentRequestId != requestId) return
                    // Steps back the page advanced for this load, so the next load-more asks again.
                    if (!isFirstPage) pagingRequest.previousPage()
                    showNetworkError(networkError)
                    isFetchingData = false
                }
            })
    }

    // Debounces typing: only the last search text within the delay triggers a request.
    fun searchParticipant(searchText: String) {
        searchJob?.cancel();
        searchJob = viewModelScope.launch {
            delay(SEARCH_PARTICIPANTS_DELAY_MS)
            // The term is stored only after the delay, so the first-page load right after it picks
            // it up.
            this@ExerciseParticipantsViewModel.searchText = searchText
            getParticipants()
        }
    }

    /**
     * For filters ["my_team", "not_submitted"] and fixedFilter "x", this returns
     * "my_team,not_submitted,x". With an empty fixedFilter, it returns "my_team,not_submitted".
     */
    private fun getFilterString(): String {
        if (fixedFilter.isEmpty()) {
            return participantsFilters.joinToString(",")
        }

        val results = arrayListOf<String>()
        results.addAll(participantsFilters)
        results.add(fixedFilter)
        return results.joinToString(",")
    }
}
