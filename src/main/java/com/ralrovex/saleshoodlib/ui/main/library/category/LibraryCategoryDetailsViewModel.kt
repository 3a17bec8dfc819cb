/*
 * A view model for a library listing screen that loads a category's or a folder's contents page by
 * page, and handles bookmarks, huddle event lookups, content previews and prerequisite checks.
 * loadCategoryData or loadFolderData must run first: each resets the shared ContentRequest,
 * fetches the first page and stores the page and result totals in it. loadMoreForCategory and
 * loadMoreForFolder then advance that same request object and append to libraryContent. Every call
 * goes through AppManager's commService and replies by callback. Results reach the screen through
 * LiveData fields, one-shot SingleLiveEvents and the inherited showProgress and showToastMessage.
 */
package com.ralrovex.saleshoodlib.ui.main.library.category

import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.AllPrerequisiteEventsCompletion
import com.ralrovex.saleshoodlib.models.Breadcrumb
import com.ralrovex.saleshoodlib.models.Content
import com.ralrovex.saleshoodlib.models.ContentRequest
import com.ralrovex.saleshoodlib.models.HuddleEvent
import com.ralrovex.saleshoodlib.models.LPEventWrapper
import com.ralrovex.saleshoodlib.models.LibraryContents
import com.ralrovex.saleshoodlib.models.Material
import com.ralrovex.saleshoodlib.models.eventBus.BookmarkMessageEvent
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import org.greenrobot.eventbus.EventBus

class LibraryCategoryDetailsViewModel : BaseViewModel() {
    /**
     * Tags passed as the first argument of the commService calls below; getHuddleEvent is the only
     * call that passes no tag.
     */
    companion object {
        private const val TAG_CATEGORY_BOOKMARK = "TAG_CATEGORY_BOOKMARK"
        private const val TAG_CONTENT_IN_LIST_BOOKMARK = "TAG_CONTENT_IN_LIST_BOOKMARK"
        private const val TAG_MATERIAL_DETAILS = "TAG_MATERIAL_DETAILS"
        private const val TAG_FETCH_PREREQUISITE_EVENT_COMPLETION = "TAG_FETCH_PREREQUISITE_EVENT_COMPLETION"
    }

    /**
     * True while a next-page request is running and false once it ends, whether it succeeded or
     * failed.
     */
    var loadingMoreState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Outcome of the last load-more request: true on a response, false on an error.
     */
    var loadingMoreResultState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Holds the accumulated listing. A first-page load replaces it, and load-more appends pages
     * into the same object.
     */
    var libraryContent: MutableLiveData<LibraryContents> = MutableLiveData()

    /**
     * Shared by all four content loads, for category and folder, first page and load-more alike.
     */
    private val requestTag = "TAG_LIBRARY_CONTENT"
    /**
     * Shared paging state. First-page loads reset it and write the totals from the response;
     * load-more reads canLoadMore on it and then advances it with nextPage.
     */
    val contentRequestParams = ContentRequest()
    var selectedPitch: Content? = null

    /**
     * Written only after a successful category load; loadFolderData never changes it.
     */
    var breadcrumbId = 0

    /**
     * Carries the breadcrumb's new bookmark state, or on failure the state from before the toggle.
     */
    val onBreadcrumbBookmarkChanged: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Carries the list position whose bookmark request finished, on success or failure, so that
     * row can be redrawn.
     */
    val onContentBookmarkChanged: MutableLiveData<Int> = MutableLiveData()

    val onGetHuddleEventSucceed: SingleLiveEvent<HuddleEvent> = SingleLiveEvent()

    /**
     * The error is paired with the id of the content whose event lookup failed.
     */
    val onGetHuddleEventFailed: SingleLiveEvent<Pair<NetworkResponseError, Int>> = SingleLiveEvent()

    val onLoadContentMaterialSucceed: SingleLiveEvent<Material> = SingleLiveEvent()

    val onFetchPrerequisiteEventsOrOpenHuddleEventNormallySucceed: SingleLiveEvent<LPEventWrapper> = SingleLiveEvent()

    val onGetCategoryDataFailed: SingleLiveEvent<NetworkResponseError> = SingleLiveEvent()

    val onGetFolderDataFailed: SingleLiveEvent<NetworkResponseError> = SingleLiveEvent()

    var currentBreadcrumb: Breadcrumb? = null
    /**
     * Compared ignoring case by the two type checks below. An empty value matches neither, so both
     * return false.
     */
    var huddleDetailType: String = ""

    fun isCategoryType(): Boolean {
        return huddleDetailType.equals("HuddleCategoryId", true)
    }

    /**
     * Two different strings both count as a folder; either one matches in any case.
     */
    fun isFolderType(): Boolean {
        return huddleDetailType.equals("BoxFolder", true) || huddleDetailType.equals("KEY_FOLDER_ID", true)
    }

    /**
     * Starts a fresh category listing. showLoading only controls whether the progress indicator
     * appears; the response always hides it.
     */
    fun loadCategoryData(breadcrumbId: Int, showLoading:Boolean) {
        contentRequestParams.resetParams()
        contentRequestParams.breadcrumId = breadcrumbId
        showProgress.value = showLoading
        AppManager.getInstance().commService.getLibraryContentByCategory(
            requestTag,
            contentRequestParams,
            object : DataResponseListener<LibraryContents> {
                override fun onResponse(result: LibraryContents?) {
                    showProgress.value = false
                    // A null result sets both totals to 0.
                    contentRequestParams.totalPages = result?.totalPages ?: 0
                    contentRequestParams.totalResults = result?.totalResults ?: 0
                    // Takes the last breadcrumb, the current level, off the response's list. The
                    // stored listing therefore keeps only the entries above it, and a null result
                    // or a null list leaves currentBreadcrumb null.
                    currentBreadcrumb = result?.breadcrumbs?.removeLast()
                    libraryContent.value = result
                    // Qualified because the parameter shadows the field. The field is set only
                    // once the response has arrived.
                    this@LibraryCategoryDetailsViewModel.breadcrumbId = breadcrumbId
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showProgress.value = false
                    onGetCategoryDataFailed.value = networkError
                }
            }
        )
    }

    /**
     * Same flow as loadCategoryData, but it uses the folder endpoint, reports errors through
     * onGetFolderDataFailed and leaves breadcrumbId alone.
     */
    fun loadFolderData(breadcrumbId: Int, showLoading: Boolean) {
        contentRequestParams.resetParams()
        contentRequestParams.breadcrumId = breadcrumbId
        showProgress.value = showLoading
        AppManager.getInstance().commService.getLibraryContentByFolder(
            requestTag,
            contentRequestParams,
            object : DataResponseListener<LibraryContents> {
                override fun onResponse(result: LibraryContents?) {
                    showProgress.value = false
                    contentRequestParams.totalPages = result?.totalPages ?: 0
                    contentRequestParams.totalResults = result?.totalResults ?: 0
                    currentBreadcrumb = result?.breadcrumbs?.removeLast()
                    libraryContent.value = result
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showProgress.value = false
                    onGetFolderDataFailed.value = networkError
                }
            }
        )
    }

    /**
     * Does nothing when canLoadMore is false. nextPage runs before the request, so the request
     * asks for the following page.
     */
    fun loadMoreForCategory() {
        if (contentRequestParams.canLoadMore()) {
            contentRequestParams.nextPage()
            loadingMoreState.value = true
            AppManager.getInstance().commService.getLibraryContentByCategory(
                requestTag, contentRequestParams, object : DataResponseListener<LibraryContents> {
                    override fun onResponse(result: LibraryContents?) {
                        // If no first page was stored, this response becomes the whole listing.
                        if (libraryContent.value == null) {
                            libraryContent.value = result
                        } else {
                            // Appends in place. The LiveData keeps the same object, so its
                            // observers are not notified by this step, and loadingMoreResultState
                            // tells the screen to refresh.
                            libraryContent.value?.appendContent(result!!)
                        }
                        libraryContent.value?.clearAllContents()
                        loadingMoreState.value = false
                        loadingMoreResultState.value = true
                    }

                    override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                        loadingMoreState.value = false
                        loadingMoreResultState.value = false
                    }
                }
            )
        }
    }

    /**
     * Folder counterpart of loadMoreForCategory, sharing the same request object and the same
     * listing.
     */
    fun loadMoreForFolder() {
        if (contentRequestParams.canLoadMore()) {
            contentRequestParams.nextPage()
            loadingMoreState.value = true
            AppManager.getInstance().commService.getLibraryContentByFolder(
                requestTag, contentRequestParams, object : DataResponseListener<LibraryContents> {
                    override fun onResponse(result: LibraryContents?) {
                        if (libraryContent.value == null) {
                            libraryContent.value = result
                        } else {
                            libraryContent.value?.appendContent(result!!)
                        }
                        libraryContent.value?.clearAllContents()
                        loadingMoreState.value = false
                        loadingMoreResultState.value = true
                    }

                    override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                        loadingMoreState.value = false
                        loadingMoreResultState.value = false
                    }
                }
            )
        }
    }

    /**
     * Sets or clears the bookmark on the breadcrumb currently shown. value is the state being
     * requested.
     */
    fun setBreadCrumbBookmark(id: String, type: String, value: Boolean) {
        AppManager.getInstance().commService.setBookmark(
            TAG_CATEGORY_BOOKMARK,
            id,
            type,
            value,
            object :
                DataResponseListener<Boolean> {
                override fun onResponse(result: Boolean?) {
                    // Stores the server's answer on currentBreadcrumb and then emits it.
                    currentBreadcrumb?.isBookmarked = result!!
                    onBreadcrumbBookmarkChanged.value = result
                    // Posted as a sticky event, so with EventBus a subscriber that registers later
                    // still receives the latest bookmark change.
                    EventBus.getDefault().postSticky(BookmarkMessageEvent("BOOKMARK_CATEGORY"))
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showToastMessage.value = networkError.errorMessage
                    // Emits the opposite of the requested state to revert the toggle. For example,
                    // a failed request with value true emits false.
                    onBreadcrumbBookmarkChanged.value = !value
                }
            }
        )
    }

    /**
     * position is the row index of content in the list and is only echoed back through
     * onContentBookmarkChanged.
     */
    fun setContentBookmark(content: Content, position:Int ,value: Boolean) {
        AppManager.getInstance().commService.setBookmark(
            TAG_CONTENT_IN_LIST_BOOKMARK,
            content.idInString,
            content.bookmarkType,
            value,
            object :
                DataResponseListener<Boolean> {
                override fun onResponse(result: Boolean?) {
                    // A null answer changes neither the content nor the event.
                    result?.let{
                        content.isBookmarked = result
                        onContentBookmarkChanged.value = position
                    }
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showToastMessage.value = networkError.errorMessage
                    // On failure content.isBookmarked is left as it was, so redrawing the row
                    // shows the earlier state.
                    onContentBookmarkChanged.value = position
                }
            }
        )
    }

    /**
     * Results go to onGetHuddleEventSucceed or, with the content id, to onGetHuddleEventFailed.
     */
    fun getHuddleEvent(content: Content) {
        AppManager.getInstance().commService.getHuddleEvent(
            content.id, object : DataResponseListener<HuddleEvent> {
                override fun onResponse(result: HuddleEvent) {
                    onGetHuddleEventSucceed.value = result
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    onGetHuddleEventFailed.value = Pair(networkError, content.id)
                }
            }
        )
    }

    /**
     * Loads a material preview by id. Errors are ignored, so a failure emits nothing.
     */
    fun getContentPreview(id: String) {
        AppManager.getInstance().commService.getContentPreview(
            TAG_MATERIAL_DETAILS, id, object : DataResponseListener<Material?> {
                override fun onResponse(result: Material?) {
                    // May emit null, because the listener accepts a nullable Material.
                    onLoadContentMaterialSucceed.value = result
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {}
            }
        )
    }

    /**
     * Shows progress, fetches prerequisite completion for onboardingEventId and hides progress on
     * both response and error.
     */
    fun fetchPrerequisiteEventsOrOpenHuddleEventNormally(onboardingEventId: Int, eventId: Int) {
        showProgress.value = true
        AppManager.getInstance().commService.fetchPrerequisiteEventCompletion(
            TAG_FETCH_PREREQUISITE_EVENT_COMPLETION,
            "$onboardingEventId",
            object : DataResponseListener<AllPrerequisiteEventsCompletion?>{
                override fun onResponse(eventsCompletion: AllPrerequisiteEventsCompletion?) {
                    // A null completion emits no event and only hides progress.
                    eventsCompletion?.let {
                        // Combines the caller's eventId and onboardingEventId with the learning
                        // path id and name from the response.
                        onFetchPrerequisiteEventsOrOpenHuddleEventNormallySucceed.value = LPEventWrapper(
                            eventId,
                            eventsCompletion.learningPathId,
                            eventsCompletion.learningPathName,
                            onboardingEventId,
                        )
                    }
                    showProgress.value = false
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showProgress.value = false
                    showToastMessage.value = networkError.errorMessage
                }
            }
        )
    }

}
