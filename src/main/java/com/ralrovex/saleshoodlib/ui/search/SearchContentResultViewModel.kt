/*
 * Drives a content search screen: each public method sends one request through AppManager's
 * commService and reports the outcome on its own SingleLiveEvent, along with the inherited
 * showProgress and showToastMessage. Search-type requests carry string tags, and starting a
 * suggestion, recently-visited or search request first cancels every tag in that group, so older
 * requests of that kind are dropped before the new one goes out. requestParams is shared state
 * that callers must fill before calling getSearchSuggestion, getSearchData, getMoreSearchData or
 * getFilterTagByTerm. Requests for events, previews and prerequisites are independent of that
 * cancel group.
 */
package com.ralrovex.saleshoodlib.ui.search

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.AllPrerequisiteEventsCompletion
import com.ralrovex.saleshoodlib.models.HuddleEvent
import com.ralrovex.saleshoodlib.models.LPEventWrapper
import com.ralrovex.saleshoodlib.models.Material
import com.ralrovex.saleshoodlib.models.SearchContentItem
import com.ralrovex.saleshoodlib.models.SearchContentRequest
import com.ralrovex.saleshoodlib.models.SearchContentResult
import com.ralrovex.saleshoodlib.models.TagCategory
import com.ralrovex.saleshoodlib.models.TagsFilterResponse
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

class SearchContentResultViewModel : BaseViewModel() {
    /**
     * Only getSearchSuggestion and getRecentlyVisited assign a mode here, so getSearchData and
     * getMoreSearchData leave searchMode as it was.
     */
    enum class SearchMode {
        RECENTLY_VISITED, SEARCH_SUGGESTION, SEARCH_RESULT, VIEW_ALL_FILES
    }

    /**
     * Tags group in-flight requests so cancelRequests can drop them by name. Only the four search
     * tags are cancelled together.
     */
    companion object {
        private const val TAG_SEARCH_LIBRARY = "TAG_SEARCH_LIBRARY"
        private const val TAG_SEARCH_LIBRARY_MORE = "TAG_SEARCH_LIBRARY_MORE"
        private const val TAG_RECENTLY_VISITED = "TAG_RECENTLY_VISITED"
        private const val TAG_SEARCH_SUGGESTION = "TAG_SEARCH_SUGGESTION"
        private const val TAG_MATERIAL_DETAILS = "TAG_MATERIAL_DETAILS"
        private const val TAG_MARK_EXTERNAL_EVENT_COMPLETED =
            "TAG_MARK_EXTERNAL_EVENT_COMPLETED"
        private const val TAG_FETCH_PREREQUISITE_EVENT_COMPLETION =
            "TAG_FETCH_PREREQUISITE_EVENT_COMPLETION"
    }

    //live data
    val getSearchLibrarySuggestionSucceed: SingleLiveEvent<SearchContentResult> by lazy { SingleLiveEvent<SearchContentResult>() }
    /**
     * SingleLiveEvent fields carry one-shot outcomes to the screen. They are built lazily on first
     * access, so observers and the response callbacks share the same instance.
     */
    val getSearchRecentlyVisitedSucceed: SingleLiveEvent<SearchContentResult> by lazy { SingleLiveEvent<SearchContentResult>() }
    val getSearchRecentlyVisitedFailed: SingleLiveEvent<Unit> by lazy { SingleLiveEvent<Unit>() }
    val getFilterTagByTermSucceed: SingleLiveEvent<List<TagCategory>> by lazy { SingleLiveEvent<List<TagCategory>>() }
    val getSearchDataOnHuddleSucceed: SingleLiveEvent<SearchContentResult> by lazy { SingleLiveEvent<SearchContentResult>() }
    val getSearchDataOnHuddleFailed: SingleLiveEvent<Unit> by lazy { SingleLiveEvent<Unit>() }
    val getMoreSearchDataOnHuddleSucceed: SingleLiveEvent<SearchContentResult> by lazy { SingleLiveEvent<SearchContentResult>() }
    val getMoreSearchDataOnHuddleFailed: SingleLiveEvent<Unit> by lazy { SingleLiveEvent<Unit>() }
    /**
     * Carries the id from the returned event, not the id that was requested.
     */
    val getHuddleEventSucceed: SingleLiveEvent<Int> by lazy { SingleLiveEvent<Int>() }
    /**
     * Pairs the error with the requested id so the observer knows which event failed.
     */
    val getHuddleEventFailed: SingleLiveEvent<Pair<NetworkResponseError, Int>> by lazy { SingleLiveEvent<Pair<NetworkResponseError, Int>>() }
    val getContentPreviewSucceed: SingleLiveEvent<Material> by lazy { SingleLiveEvent<Material>() }
    val fetchPrerequisiteEventsOrOpenEventNormallySucceed: SingleLiveEvent<LPEventWrapper> by lazy { SingleLiveEvent<LPEventWrapper>() }

    var currentSelectedTab = 0
    var selectedItem: SearchContentItem? = null
    var pendingSearchTerm: String? = null
    var searchMode: SearchMode = SearchMode.RECENTLY_VISITED
        set(v) {
            field = v
        }
    /**
     * Read by every search call at send time, so changing it after a call does not alter a request
     * already sent. getFilterTagByTerm uses only its term.
     */
    var requestParams: SearchContentRequest = SearchContentRequest()
        set(v) {
            field = v
        }
    var isLoadingMore: Boolean = false
        set(v) {
            field = v
        }


    /**
     * Cancels all pending search requests before asking for suggestions. A failure posts nothing
     * and shows no toast, so observers hear only about success.
     */
    fun getSearchSuggestion() {
        searchMode = SearchMode.SEARCH_SUGGESTION
        cancelAllPendingSearch()

        AppManager.getInstance().commService.getSearchLibrarySuggestion(
            TAG_SEARCH_SUGGESTION, requestParams,
            object : DataResponseListener<SearchContentResult?> {
                override fun onResponse(result: SearchContentResult?) {
                    getSearchLibrarySuggestionSucceed.value = result
                }

                override fun onError(error: NetworkResponseError, isCancelled: Boolean) {
                }

            })
    }

    /**
     * Its tag is outside the search cancel group, so a new search does not cancel it. The listener
     * ignores both outcomes, so nothing is posted to observers.
     */
    fun markHuddleEventExternalCompleted(id: Int) {
        AppManager.getInstance().commService.markHuddleEventExternalCompleted(
            TAG_MARK_EXTERNAL_EVENT_COMPLETED,
            id,
            object : DataResponseListener<Boolean?> {
                override fun onResponse(result: Boolean?) {
                }

                override fun onError(error: NetworkResponseError, isCancelled: Boolean) {
                }
            }
        )
    }

    /**
     * Switches to recently-visited mode and cancels pending searches, so a late search response
     * cannot follow this one.
     */
    fun getRecentlyVisited() {
        searchMode = SearchMode.RECENTLY_VISITED
        cancelAllPendingSearch()

        AppManager.getInstance().commService.getSearchRecentlyVisited(
            TAG_RECENTLY_VISITED,
            object : DataResponseListener<SearchContentResult?> {
                override fun onResponse(result: SearchContentResult?) {
                    getSearchRecentlyVisitedSucceed.value = result
                }

                override fun onError(error: NetworkResponseError, isCancelled: Boolean) {
                    // The toast is set before the failure event fires, so observers of both see
                    // the message first.
                    showToastMessage.value = error.errorMessage
                    getSearchRecentlyVisitedFailed.call()
                }
            })

    }

    /**
     * Uses the literal tag "FilterTag", which cancelAllPendingSearch never cancels, so filter
     * lookups survive new searches.
     */
    fun getFilterTagByTerm() {
        showProgress.value = true

        AppManager.getInstance().commService.getFilterTagByTerm(
            "FilterTag",
            requestParams.term,
            object : DataResponseListener<TagsFilterResponse?> {
                override fun onResponse(result: TagsFilterResponse?) {
                    // An empty or null category list posts nothing, but the progress indicator is
                    // still hidden below.
                    if (result != null && !result.tagCategories.isNullOrEmpty()) {
                        getFilterTagByTermSucceed.value = result.tagCategories
                    }
                    showProgress.value = false
                }

                override fun onError(error: NetworkResponseError, isCancelled: Boolean) {
                    showToastMessage.value = error.errorMessage
                    showProgress.value = false
                }

            })
    }

    /**
     * The cancel also drops any in-flight load-more request, so an old page cannot arrive after
     * fresh results.
     */
    fun getSearchData() {
        cancelAllPendingSearch()

        AppManager.getInstance().commService.getSearchDataOnHuddle(
            TAG_SEARCH_LIBRARY, requestParams,
            object : DataResponseListener<SearchContentResult?> {
                override fun onResponse(result: SearchContentResult?) {
                    getSearchDataOnHuddleSucceed.value = result
                }

                override fun onError(error: NetworkResponseError, isCancelled: Boolean) {
                    showToastMessage.value = error.errorMessage
                    getSearchDataOnHuddleFailed.call()
                }

            })
    }

    /**
     * Skips cancelling so the first page and other work stay untouched. Its own tag lets the next
     * new search cancel this page load. Which page is fetched depends entirely on requestParams.
     */
    fun getMoreSearchData() {
        AppManager.getInstance().commService.getSearchDataOnHuddle(
            TAG_SEARCH_LIBRARY_MORE, requestParams,
            object : DataResponseListener<SearchContentResult?> {
                override fun onResponse(result: SearchContentResult?) {
                    getMoreSearchDataOnHuddleSucceed.value = result
                }

                override fun onError(error: NetworkResponseError, isCancelled: Boolean) {
                    showToastMessage.value = error.errorMessage
                    getMoreSearchDataOnHuddleFailed.call()
                }

            })
    }

    /**
     * Sent without a tag, so cancelRequests cannot stop it. A null result hides progress but posts
     * no event.
     */
    fun getHuddleEvent(id: Int) {
        showProgress.value = true
        AppManager.getInstance().commService.getHuddleEvent(
            id,
            object : DataResponseListener<HuddleEvent?> {
                override fun onResponse(result: HuddleEvent?) {
                    showProgress.value = false
                    if (result != null) {
                        getHuddleEventSucceed.value = result.id
                    }
                }

                override fun onError(error: NetworkResponseError, isCancelled: Boolean) {
                    showProgress.value = false
                    getHuddleEventFailed.value = Pair(error, id)
                }
            })
    }

    /**
     * A null result is still posted as is. Errors are swallowed, so observers must handle null.
     */
    fun getContentPreview(id: String) {
        AppManager.getInstance().commService.getContentPreview(
            TAG_MATERIAL_DETAILS,
            id,
            object : DataResponseListener<Material?> {
                override fun onResponse(result: Material?) {
                    getContentPreviewSucceed.value = result
                }

                override fun onError(error: NetworkResponseError, isCancelled: Boolean) {
                }
            })
    }

    /**
     * The item's onboardingEventId is sent as a string. On success, the item's ids and the
     * returned learning-path fields are merged into one wrapper.
     */
    fun fetchPrerequisiteEventsOrOpenEventNormally(item: SearchContentItem) {
        showProgress.value = true
        AppManager.getInstance().commService.fetchPrerequisiteEventCompletion(
            TAG_FETCH_PREREQUISITE_EVENT_COMPLETION,
            item.onboardingEventId.toString(),
            object : DataResponseListener<AllPrerequisiteEventsCompletion> {
                override fun onResponse(eventsCompletion: AllPrerequisiteEventsCompletion) {
                    // For example, item id 7 with onboardingEventId 42 and a completion with
                    // learningPathId 3 yields LPEventWrapper(7, 3, name, 42).
                    fetchPrerequisiteEventsOrOpenEventNormallySucceed.value =
                        LPEventWrapper(
                            item.id,
                            eventsCompletion.learningPathId,
                            eventsCompletion.learningPathName,
                            item.onboardingEventId
                        )
                    // Progress is hidden only after the event is posted. On error, only the toast
                    // is shown.
                    showProgress.value = false
                }

                override fun onError(error: NetworkResponseError, isCancelled: Boolean) {
                    showToastMessage.value = error.errorMessage
                    showProgress.value = false
                }

            })
    }

    /**
     * Public so a screen can cancel any single tag, such as the one for content preview.
     */
    fun cancelRequests(tag: String) {
        AppManager.getInstance().commService.cancelRequests(tag)
    }

    /**
     * Covers only the four search tags. Filter, event, preview, completion-marking and
     * prerequisite requests keep running.
     */
    private fun cancelAllPendingSearch() {
        cancelRequests(TAG_SEARCH_LIBRARY)
        cancelRequests(TAG_RECENTLY_VISITED)
        cancelRequests(TAG_SEARCH_LIBRARY_MORE)
        cancelRequests(TAG_SEARCH_SUGGESTION)
    }


    /**
     * Holds a completion result together with its optional item. The item defaults to null when
     * none is given.
     */
    class PrerequisiteEventsData(
        val item: SearchContentItem? = null,
        val eventsCompletion: AllPrerequisiteEventsCompletion
    )

}
