/*
 * Loads a paged, filterable and searchable test leaderboard for one module and hands results to
 * the UI through single-shot events. setParams must run first to set moduleId and the minimum
 * score. getLeaderboard fetches page 1 and publishes the whole response, while
 * getMoreLeaderboardParticipants requests the page after currentPage and appends its participants
 * into the response already held. Both fetches share isFetchingData and currentPage, which
 * together gate canLoadMore.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.leaderboard

import androidx.lifecycle.viewModelScope
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.TestLeaderboardResponse
import com.ralrovex.saleshoodlib.models.TestSummarySubmission
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TestLeaderboardViewModel : BaseParameterViewModel() {

    companion object {
        const val TAG_TEST_LEADERBOARD = "TAG_TEST_LEADERBOARD"
    }

    /**
     * Set true before each request and false in both callbacks, so canLoadMore refuses to start
     * another page while one is in flight.
     */
    var isFetchingData = false
    var moduleId: Int = 0
    private var searchJob: Job? = null
    /**
     * Taken from the server's response after each fetch rather than incremented locally.
     */
    var currentPage: Int = 1
    val pageSize: Int by lazy { 30 }
    var minimumRequiredScore: Int = -1

    val leaderboardFilters: MutableList<String> by lazy {
        arrayListOf()
    }

    /**
     * Replaces the whole filter set and refetches from page 1, so pages loaded under the old
     * filters are not mixed with new ones.
     */
    fun applyFilter(filters: List<String>) {
        leaderboardFilters.clear()
        leaderboardFilters.addAll(filters)
        getLeaderboard()
    }

    val isFilteringMyTeam: Boolean
        get() = leaderboardFilters.contains("my_team")

    val isFilteringNotGraded: Boolean
        get() = leaderboardFilters.contains("not_graded")

    val filterCount: Int
        get() = leaderboardFilters.size

    /*Init test leaderboard data container*/
    val testLeaderboard: SingleLiveEvent<TestLeaderboardResponse> by lazy {
        SingleLiveEvent()
    }

    val testParticipantMoreData: SingleLiveEvent<List<TestSummarySubmission>> by lazy {
        SingleLiveEvent()
    }

    /*Search participant*/
    private var searchTerm = ""

    /*Get test leaderboard*/
    fun getLeaderboard() {
        isFetchingData = true

        // For example, ["my_team", "not_graded"] becomes "my_team,not_graded", and an empty filter
        // list gives an empty string.
        val filters = leaderboardFilters.joinToString(",")

        AppManager.getInstance()
            .commService.getHuddleEventTestLeaderboard(
                TAG_TEST_LEADERBOARD,
                moduleId,
                searchTerm,
                1,
                pageSize,
                filters,
                object : DataResponseListener<TestLeaderboardResponse> {
                    override fun onResponse(result: TestLeaderboardResponse) {
                        testLeaderboard.value = result
                        currentPage = result.currentPage
                        isFetchingData = false
                    }

                    override fun onError(
                        networkError: NetworkResponseError?,
                        isCancelled: Boolean,
                    ) {
                        showToastMessage.value = networkError?.errorMessage ?: ""
                        isFetchingData = false
                    }
                })
    }

    /*Get leaderboard pagination */
    fun getMoreLeaderboardParticipants() {
        isFetchingData = true

        val filters = leaderboardFilters.joinToString(",")

        AppManager.getInstance().commService.getHuddleEventTestLeaderboard(
            TAG_TEST_LEADERBOARD,
            moduleId,
            searchTerm,
            currentPage + 1,
            pageSize,
            filters,
            object : DataResponseListener<TestLeaderboardResponse> {

                override fun onResponse(result: TestLeaderboardResponse) {
                    val testParticipants = result.leaderboard?.participants

                    if (!testParticipants.isNullOrEmpty()) {
                        // Appends into the response already held by testLeaderboard, so a
                        // first-page result must be present before paging.
                        testLeaderboard.value!!.leaderboard?.participants?.addAll(testParticipants)
                        // Publishes only the new slice, so the UI can append it.
                        testParticipantMoreData.value = testParticipants
                    }
                    currentPage = result.currentPage
                    isFetchingData = false
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showToastMessage.value = networkError?.errorMessage ?: ""
                    isFetchingData = false
                }
            })
    }

    /**
     * With currentPage 2, totalPages 5 and no fetch running, this is true. Before any response
     * arrives, totalPages falls back to 1, so it is false.
     */
    val canLoadMore: Boolean
        get() = (isFetchingData.not() && currentPage < (testLeaderboard.value?.totalPages ?: 1))

    fun searchParticipant(searchText: String) {
        // Cancelling the pending job means only the last text typed within 1500 ms triggers a
        // fetch. Typing "a" then "ab" quickly fetches once, for "ab".
        searchJob?.cancel()

        searchJob = viewModelScope.launch {
            delay(1500)

            searchTerm = searchText
            getLeaderboard()
        }
    }

    /**
     * Expects two Int values in order: the module id, then the minimum required score.
     */
    override fun setParams(params: List<Any>) {
        moduleId = params[0] as Int
        minimumRequiredScore = params[1] as Int
    }
}
