/*
 * Loads a paged pitch leaderboard for one module and publishes it through LiveData.
 * getPitchLeaderboard fetches page 1 and replaces leaderboard. getMorePitchLeaderboard appends the
 * next page into that same leaderboard and posts the new page on its own to
 * moreLeaderboardParticipant. Both requests build their query from searchTerm and
 * leaderboardFilters through getQueryParams, and both set isFetchingData, which canLoadMore
 * checks. setParams must set moduleId before any fetch, and a first page must have loaded before
 * more can be fetched.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.pitch.leaderboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.pitchmodule.PitchLeaderboard
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class PitchLeaderboardViewModel : BaseParameterViewModel() {
    private val GET_PITCH_LEADERBOARD_TAG = "GET_PITCH_LEADERBOARD_TAG"
    var moduleId = -1
    var isFetchingData: Boolean = false
    private val GET_MORE_PITCH_LEADERBOARD_TAG = "GET_MORE_PITCH_LEADERBOARD_TAG"

    var leaderboard = MutableLiveData<PitchLeaderboard>()
    var moreLeaderboardParticipant = MutableLiveData<PitchLeaderboard>()
    var searchLeaderboard = MutableLiveData<PitchLeaderboard>()

    /**
     * The getter ignores the backing field: it is true only when the app-wide flag is set and the
     * user is manager or above. The setter also writes the app-wide flag, so the choice outlives
     * this view model.
     */
    var isFilteringMyTeam = false
        get() {
            return AppManager.getInstance().isFilterMyTeam && AppManager.getInstance().userManager.user.isManagerAndAbove()
        }

        set(value) {
            field = value
            AppManager.getInstance().isFilterMyTeam = value
        }

    val isFilteringNotSubmitted: Boolean
        get() = leaderboardFilters.contains("not_submitted")

    val isFilteringNotReviewed: Boolean
        get() = leaderboardFilters.contains("not_reviewed")

    val filterCount: Int
        get() = leaderboardFilters.size

    private var searchJob: Job? = null
    private var searchTerm = ""

    /**
     * Built once, on first access, and starts with "my_team" only if the team filter is active
     * then. applyFilter later changes this same list in place.
     */
    val leaderboardFilters by lazy {
        val filters = mutableListOf<String>()
        if (isFilteringMyTeam && AppManager.getInstance().userManager.user.isManagerAndAbove()) {
            filters.add("my_team")
        }
        filters
    }

    override fun setParams(params: List<Any>) {
        moduleId = params[0] as Int
    }

    /**
     * Each call cancels the pending job, so only text left unchanged for 1.5 seconds triggers a
     * reload. searchTerm changes only once that delay completes.
     */
    fun searchParticipant(searchText: String) {
        searchJob?.cancel()
        // Debounce typing before reloading the leaderboard
        searchJob = viewModelScope.launch {
            delay(1500)
            searchTerm = searchText
            getPitchLeaderboard()
        }
    }

    /**
     * Replaces the whole set and reloads page 1. For example, ["not_submitted"] makes
     * isFilteringNotSubmitted true and filterCount 1.
     */
    fun applyFilter(filters: List<String>) {
        leaderboardFilters.clear()
        leaderboardFilters.addAll(filters)
        getPitchLeaderboard()
    }

    fun getPitchLeaderboard() {
        isFetchingData = true
        // Drops any in-flight next-page request so its rows are not appended onto the new first
        // page.
        AppManager.getInstance().commService.cancelRequests(GET_MORE_PITCH_LEADERBOARD_TAG)

        val queryParams = getQueryParams(1)

        AppManager.getInstance().commService.getHuddleEventModulePitchLeaderboard(
            GET_PITCH_LEADERBOARD_TAG,
            moduleId.toString(),
            queryParams,
            object : DataResponseListener<PitchLeaderboard> {
                override fun onResponse(result: PitchLeaderboard?) {
                    isFetchingData = false
                    leaderboard.value = result
                }

                override fun onError(
                    networkError: NetworkResponseError?,
                    isCancelled: Boolean
                ) {
                    isFetchingData = false
                    showToastMessage.value = networkError?.errorMessage
                }
            })
    }

    fun getMorePitchLeaderboard() {
        isFetchingData = true

        // Throws if no leaderboard or page info has loaded yet.
        val page = leaderboard.value!!.page!!.nextPage()
        val queryParams = getQueryParams(page)

        AppManager.getInstance().commService.getHuddleEventModulePitchLeaderboard(
            GET_MORE_PITCH_LEADERBOARD_TAG,
            moduleId.toString(),
            queryParams,
            object : DataResponseListener<PitchLeaderboard> {
                override fun onResponse(result: PitchLeaderboard) {
                    isFetchingData = false
                    // Appends into the current leaderboard's list in place without reassigning
                    // leaderboard, so its observers get no update; the new rows are announced
                    // through moreLeaderboardParticipant.
                    leaderboard.value?.getSubmissions()?.addAll(result.getSubmissions() ?: arrayListOf())
                    moreLeaderboardParticipant.value = result
                }

                override fun onError(
                    networkError: NetworkResponseError?,
                    isCancelled: Boolean
                ) {
                    // A cancel comes from a new first-page load, so isFetchingData is left set
                    // while that load is still running.
                    if (isCancelled) return
                    isFetchingData = false
                    showToastMessage.value = networkError?.errorMessage
                }
            })
    }

    /**
     * Blocks paging while any request is running or before the first page arrives.
     */
    fun canLoadMore() = !isFetchingData && leaderboard.value != null && leaderboard.value!!.canLoadMore()

    /**
     * For example, page 2, term "ann" and filters [my_team, not_reviewed] give page 2, term "ann",
     * per_page 30 and filter "my_team,not_reviewed"; no filters give an empty filter string.
     */
    fun getQueryParams(page: Int): JSONObject {
        val filterString = leaderboardFilters.joinToString(",")
        val paramObject = JSONObject()
        try {
            paramObject.put("page", page)
            paramObject.put("term", searchTerm)
            paramObject.put("per_page", 30)
            paramObject.put("filter", filterString)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return paramObject
    }
}
