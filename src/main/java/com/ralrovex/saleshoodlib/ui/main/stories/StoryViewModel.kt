/*
 * Holds the story feed's state: paged story lists for normal browsing and for search, the pending
 * video uploads, and the story-type filter. Each fetch goes through AppManager's commService with
 * a tag, fills `stories` or `searchingStories`, copies the paging totals into the matching request
 * object, and reports the outcome through SingleLiveEvent or LiveData fields. Only the tags
 * applied into `filterTags` become the types sent with requests. `explorerMode` decides which list
 * the update and remove helpers edit. `mergeStories` puts the pending uploads ahead of a fetched
 * list, and `saveRecordToDownloadFolder` zips a recording folder into the downloads folder.
 */
package com.ralrovex.saleshoodlib.ui.main.stories

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.GenericStory
import com.ralrovex.saleshoodlib.models.GenericStoryUploading
import com.ralrovex.saleshoodlib.models.SearchStoryRequest
import com.ralrovex.saleshoodlib.models.StoryContent
import com.ralrovex.saleshoodlib.models.TagItem
import com.ralrovex.saleshoodlib.models.VideoUploadInfo
import com.ralrovex.saleshoodlib.models.request.StoryRequestParam
import com.ralrovex.saleshoodlib.utils.DateFormatFactory
import com.ralrovex.saleshoodlib.utils.FileUtil
import com.ralrovex.saleshoodlib.utils.Log
import com.ralrovex.saleshoodlib.utils.ZipFileAsyncTask
import com.ralrovex.saleshoodlib.utils.file.FileOperations
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import java.io.File
import java.util.Collections
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Sets the inherited `showProgress`, `showError` and `showToastMessage` live data from
 * BaseViewModel.
 */
class StoryViewModel : BaseViewModel() {
    companion object {
        const val LOG_TAG = "StoryViewModel"
    }

    /**
     * Request tags for commService. `getStories` and `getMoreStories` share `tagGetStories`, and
     * both search calls share `tagSearchStories`, so one cancel call stops every request in that
     * group.
     */
    private val bookmarkTag = "bookmarkTag"
    private val updatePreferenceTag = "updatePreferenceTag"
    private val tagGetStoryDetail = "tagGetStoryDetail"
    private val tagSearchStories = "tagSearchStories"
    private val tagGetStories = "tagGetStories"

    var isStoriesLoading = false
    /**
     * Is cleared when a `getMoreSearchingStories` response or error arrives, but is not set to
     * true anywhere in this class.
     */
    var isSearchingStoriesLoading = false

    /**
     * Rebuilt by `mergeStories`: the pending uploads first, then the given stories. `addAll`
     * copies references, so the story objects are shared with the source lists.
     */
    val mergedStories: LinkedList<GenericStory> by lazy {
        LinkedList<GenericStory>()
    }
    /**
     * Filled only by `loadAllPendingUploads`, which clears it first.
     */
    val uploadingStories: LinkedList<GenericStory> by lazy {
        LinkedList<GenericStory>()
    }
    /**
     * Regular-mode results: `getStories` replaces the contents and `getMoreStories` appends to
     * them.
     */
    val stories: LinkedList<GenericStory> by lazy {
        LinkedList<GenericStory>()
    }
    /**
     * Search-mode results: `searchStories` replaces the contents and `getMoreSearchingStories`
     * appends to them.
     */
    val searchingStories: LinkedList<GenericStory> by lazy {
        LinkedList<GenericStory>()
    }
    /**
     * Carries the selected types and the paging totals, which are copied from each regular-mode
     * response.
     */
    var storyRequestParam = StoryRequestParam()

    /**
     * The search equivalent of `storyRequestParam`, updated from each search response.
     */
    var searchingStoryRequest = SearchStoryRequest()

    var isStoriesLoaded = false
    val onGetStoriesSucceed: SingleLiveEvent<Unit> = SingleLiveEvent()
    val onGetStoriesFailed: SingleLiveEvent<Unit> = SingleLiveEvent()
    /**
     * Emits only the newly fetched page rather than the whole list, so the observer can append
     * rows.
     */
    val onGetMoreStoriesSucceed: SingleLiveEvent<LinkedList<GenericStory>> = SingleLiveEvent()
    val onGetMoreStoriesFailed: SingleLiveEvent<Unit> = SingleLiveEvent()
    val onGetSearchingStoriesSucceed: SingleLiveEvent<Unit> = SingleLiveEvent()
    val onGetMoreSearchingStoriesSucceed: SingleLiveEvent<LinkedList<GenericStory>> =
        SingleLiveEvent()
    val onGetMoreSearchingStoriesFailed: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * A plain MutableLiveData, unlike the events above, so it keeps its last value for observers
     * that attach later.
     */
    val onGetStoryDetail: MutableLiveData<Pair<Int, GenericStory>> = MutableLiveData()
    /**
     * Carries the adapter position of the item whose bookmark state changed.
     */
    val onHandleBookmark = MutableLiveData<Int>()
    val onSaveRecordToDownloadFolder: SingleLiveEvent<Pair<GenericStoryUploading, Boolean>> =
        SingleLiveEvent()

    /**
     * The two values `explorerMode` takes. `isRegularMode` makes the edit helpers work on
     * `stories`, and any other mode makes them work on `searchingStories`.
     */
    val regularMode = 0
    val searchMode = 1

    var explorerMode = regularMode
    /**
     * The applied subset of `storyFilter`, set only by `removeTagFilter` and
     * `applyStoryFilterState`. Until one of them runs, its value is null, so no types are sent.
     */
    val filterTags: SingleLiveEvent<List<TagItem>> by lazy {
        SingleLiveEvent<List<TagItem>>()
    }
    /**
     * Three selectable tags with ids 1 to 3, which `removeTagFilter` matches on. The labels are
     * read through AppManager when the ViewModel is constructed, so that instance must already
     * exist.
     */
    var storyFilter = listOf(
        TagItem(
            1, AppManager.getInstance().getStringResourceById(
                R.string
                    .story_type_recognition
            ), "recognition"
        ),
        TagItem(
            2, AppManager.getInstance().getStringResourceById(R.string.story_type_dealwin),
            "dealwin"
        ),
        TagItem(
            3, AppManager.getInstance().getStringResourceById(R.string.story_type_story),
            "story"
        )
    )

    // Method
    fun getStories(dataCacheKey: String, apiCacheKey: String) {
        // Types are re-read from the applied filter on every call, so a filter change takes effect
        // on the next fetch.
        storyRequestParam.setTypes(getFilteringTypes())

        // This one listener object is passed in both listener slots. It clears `stories` before
        // adding, so if it is called more than once the list holds only the latest result, not
        // duplicates.
        val getMoreStoriesListener = object : DataResponseListener<StoryContent> {
            override fun onResponse(result: StoryContent?) {
                // A null result fires neither event and leaves `showProgress` unchanged.
                if (result != null) {
                    stories.clear()
                    stories += result.stories
                    storyRequestParam.setTotalPages(result.totalPages)
                    storyRequestParam.setTotalResults(result.totalResults)
                    onGetStoriesSucceed.call()
                }
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showProgress.value = false
                onGetStoriesFailed.call()
            }
        }

        AppManager.getInstance().commService.getStories(
            tagGetStories, storyRequestParam, dataCacheKey, apiCacheKey, getMoreStoriesListener,
            getMoreStoriesListener
        )
    }

    /**
     * Maps each applied tag to its `storyFilterType`. A null `filterTags` value yields an empty
     * list.
     */
    private fun getFilteringTypes() = filterTags.value?.map { it.storyFilterType } ?: emptyList()

    fun getMoreStories() {
        storyRequestParam.setTypes(getFilteringTypes())

        // Unlike `getStories`, this passes empty cache keys and null in the first listener slot.
        // It also appends to the list instead of replacing it.
        AppManager.getInstance().commService.getStories(
            tagGetStories, storyRequestParam, "", "", null,
            object : DataResponseListener<StoryContent> {
                override fun onResponse(result: StoryContent?) {
                    if (result != null) {
                        stories += result.stories
                        storyRequestParam.setTotalPages(result.totalPages)
                        storyRequestParam.setTotalResults(result.totalResults)
                        onGetMoreStoriesSucceed.value = result.stories
                    }
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    onGetMoreStoriesFailed.call()
                }
            }
        )
    }

    /**
     * Progress is shown here and hidden on both outcomes. A failure reports its message through
     * `showError` rather than through an event.
     */
    fun searchStories() {
        showProgress.value = true
        searchingStoryRequest.setTypes(getFilteringTypes())
        AppManager.getInstance().commService.getSearchDataOnStories(
            tagSearchStories, searchingStoryRequest,
            object : DataResponseListener<StoryContent> {
                override fun onResponse(result: StoryContent?) {
                    showProgress.value = false
                    if (result != null) {
                        searchingStories.clear()
                        searchingStories += result.stories
                        searchingStoryRequest.setTotalPages(result.totalPages)
                        searchingStoryRequest.setTotalResults(result.totalResults)
                        onGetSearchingStoriesSucceed.call()
                    }
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showProgress.value = false
                    showError.value = networkError.errorMessage
                }
            }
        )
    }

    fun getMoreSearchingStories() {
        // The types are not re-read here, so later pages keep the types set by the last
        // `searchStories` call.
        AppManager.getInstance().commService.getSearchDataOnStories(
            tagSearchStories, searchingStoryRequest,
            object : DataResponseListener<StoryContent> {
                override fun onResponse(result: StoryContent?) {
                    isSearchingStoriesLoading = false
                    if (result != null) {
                        searchingStories += result.stories
                        searchingStoryRequest.setTotalPages(result.totalPages)
                        searchingStoryRequest.setTotalResults(result.totalResults)
                        onGetMoreSearchingStoriesSucceed.value = result.stories
                    }
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    isSearchingStoriesLoading = false
                    onGetMoreSearchingStoriesFailed.call()
                }
            }
        )
    }

    fun getStoryDetail(storyId: Int) {
        // Errors are ignored, so a failed detail request emits nothing.
        AppManager.getInstance().commService.getGenericDealDetail(tagGetStoryDetail,
            storyId.toString(), object : DataResponseListener<LinkedList<GenericStory>> {
                override fun onResponse(result: LinkedList<GenericStory>) {
                    // Only the first story of the response is used, and an empty list fires
                    // nothing. It is paired with the requested id so the observer can match it to
                    // its row.
                    result.firstOrNull()?.let {
                        onGetStoryDetail.value = Pair(storyId, it)
                    }
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                }

            })
    }

    /**
     * The bookmark is sent with the entity type "Deal". `itemPosition` is handed back through
     * `onHandleBookmark` once the server answers.
     */
    fun setBookmark(deal: GenericStory, itemPosition: Int, value: Boolean) {
        val listener = getBookmarkListener(deal, itemPosition)
        AppManager.getInstance().commService.setBookmark(
            bookmarkTag, deal.idInString, "Deal",
            value, listener
        )
    }

    /**
     * Story-detail and bookmark requests use other tags and are not cancelled here.
     */
    fun cancelFetchingStoriesRequests() {
        AppManager.getInstance().commService.cancelRequests(tagSearchStories)
        AppManager.getInstance().commService.cancelRequests(tagGetStories)
    }

    fun saveRecordToDownloadFolder(
        context: Context,
        genericStoryUploading: GenericStoryUploading
    ) {
        val user = AppManager.getInstance().userManager.getUser()
        val videoUploadInfo = genericStoryUploading.videoUploadInfo
        val recordName = videoUploadInfo.metadata.name
        val recordFolder = genericStoryUploading.uploadFolderPath
        val timestamp = DateFormatFactory.getInstance().savingVideoDateTimeFormat
            .format(System.currentTimeMillis())
        // Builds the file name as storage path, type, record name, user id and timestamp, joined
        // by underscores. All spaces in the whole string are then replaced. For example, record
        // "My clip" for user 42 gives ".../<type>_My_clip_42_<time>", and ".zip" is added when the
        // file is read.
        val zipFilePath =
            String.format(
                "%s/%s_%s_%d_%s",
                FileUtil.getStoragePath(""), genericStoryUploading.type, recordName, user.id,
                timestamp
            )
                .replace(" ", "_")

        Log.f(
            LOG_TAG,
            "Prepare to save record composition compression to download folder - " +
                    genericStoryUploading.type + "\t" + zipFilePath
        )
        // The zip is created from `recordFolder` and read back at `zipFilePath` plus ".zip`. After
        // the copy to downloads, the temporary zip is deleted in either outcome.
        ZipFileAsyncTask(object : ZipFileAsyncTask.ZipFileListener {
            override fun onCompleted() {
                // Moves to the main thread because `LiveData.value` may only be set there.
                GlobalScope.launch(Dispatchers.Main) {
                    val file = File("$zipFilePath.zip")
                    FileOperations.saveFileToDownloadsFolder(context, file)
                    onSaveRecordToDownloadFolder.value = (Pair(genericStoryUploading, true))
                    FileUtil.deleteFileAtPath("$zipFilePath.zip")
                }
            }

            override fun onFailure() {
                // Unlike `onCompleted`, this sets `value` directly, so it must be called on the
                // main thread.
                FileUtil.deleteFileAtPath("$zipFilePath.zip")
                onSaveRecordToDownloadFolder.value = (Pair(genericStoryUploading, false))
            }
        }).execute(recordFolder, zipFilePath)
    }

    fun uploadRecordInForeground(
        context: Context, recordStoryType: String,
        uploadInfo: VideoUploadInfo
    ) {
        AppManager.getInstance().uploadManager.uploadInForeground(
            recordStoryType, uploadInfo,
            context
        )
    }

    fun copyFile(srcFilePath: String, destFilePath: String) {
        FileUtil.copyFile(srcFilePath, destFilePath)
    }

    fun uploadLogFile(logFilePath: String) {
        AppManager.getInstance().uploadManager.uploadLogFile(logFilePath)
    }

    private fun getBookmarkListener(deal: GenericStory, itemPosition: Int):
            DataResponseListener<Boolean> {
        return object : DataResponseListener<Boolean> {
            override fun onResponse(result: Boolean?) {
                // The server's returned value, not the requested one, becomes the stored bookmark
                // state. A null result throws here.
                deal.isBookmarked = result!!
                onHandleBookmark.value = itemPosition
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showToastMessage.value = networkError.errorMessage
            }
        }
    }

    fun removeTagFilter(tagItem: TagItem) {
        // `first` throws if no tag has a matching id. The flag is changed directly, without
        // `applySelectedState`, and `filterTags` is then rebuilt from it.
        storyFilter.first { it.getId() == tagItem.getId() }.apply { isSelected = false }
        filterTags.value = storyFilter.filter { it.isSelected }
    }

    fun loadAllPendingUploads() {
        // Clears the list first, so repeated calls do not pile up duplicate entries.
        removeAllPendingUploads()
        val uploadingMode = listOf(
            "DealWinMode",
            "StoryMode",
            "EmployeeRecognitionMode"
        )
        // Modes are read in this fixed order, and each is sorted newest first on its own. The
        // result is therefore grouped by mode, not sorted by date overall.
        for (mode in uploadingMode) {
            val storyVideoList = AppManager.getInstance().uploadManager
                .getPendingStoryVideos(mode)
            if (storyVideoList.isEmpty()) continue
            // Newest uploads first
            Collections.sort(storyVideoList, Comparator { item1, item2 ->
                item2.createdAt.compareTo(item1.createdAt)
            })

            for (item in storyVideoList) {
                uploadingStories.add(GenericStoryUploading(item, mode))
            }
        }
    }

    private fun removeAllPendingUploads() {
        while (uploadingStories.size > 0) {
            uploadingStories.removeFirst()
        }
    }

    fun updateDealStatsFromDeals(id: Int, name: String, viewCount: Int, commentCount: Int, isCompleted: Boolean) {
        // All three overloads edit the first story with the given id in place, or do nothing if
        // there is none. Since `mergedStories` holds the same objects, it sees the change as well.
        val dealToBeUpdated = (if (isRegularMode()) stories else searchingStories).firstOrNull { it?.getId() == id }
        dealToBeUpdated?.name = name
        dealToBeUpdated?.totalViews = viewCount
        dealToBeUpdated?.totalComments = commentCount
        dealToBeUpdated?.setCompleted(isCompleted)
    }

    fun updateDealStatsFromDeals(id: Int, name: String, viewCount: Int, commentCount: Int) {
        val dealToBeUpdated = (if (isRegularMode()) stories else searchingStories).firstOrNull { it?.getId() == id }
        dealToBeUpdated?.name = name
        dealToBeUpdated?.totalViews = viewCount
        dealToBeUpdated?.totalComments = commentCount
    }

    fun updateDealStatsFromDeals(id: Int, viewCount: Int, commentCount: Int) {
        val dealToBeUpdated = (if (isRegularMode()) stories else searchingStories).firstOrNull { it?.getId() == id }
        dealToBeUpdated?.totalViews = viewCount
        dealToBeUpdated?.totalComments = commentCount
    }

    fun updateDealBookmarkFromDeals(id: Int, isBookmarked: Boolean) {
        val dealToBeUpdated = (if (isRegularMode()) stories else searchingStories).firstOrNull { it?.getId() == id }
        dealToBeUpdated?.isBookmarked = isBookmarked
    }

    fun removeDeletedDealFromDeals(deletedDealId: Int) {
        // Removes only the first matching story, and only from the list for the current mode.
        // `mergedStories` keeps its copy until `mergeStories` runs again.
        val dealToBeRemoved = (if (isRegularMode()) stories else searchingStories).iterator()
        while (dealToBeRemoved.hasNext()) {
            val deal = dealToBeRemoved.next()
            if (deal?.getId() == deletedDealId) {
                dealToBeRemoved.remove()
                return
            }
        }
    }

    fun mergeStories(deals: LinkedList<GenericStory>) {
        // `data` is `mergedStories` itself, so observers of that list see the rebuilt contents in
        // place.
        val data = mergedStories
        data.clear()
        data.addAll(uploadingStories)
        data.addAll(deals)
    }

    fun isRegularMode() = explorerMode == regularMode

    fun isSearchMode() = explorerMode == searchMode

    /**
     * Rolls back selections made but not yet applied. `filterTags` is left unchanged.
     */
    fun discardStoryFilterStates() {
        storyFilter.forEach {
            it.discardSelectedState()
        }
    }

    /**
     * Commits the pending selections, then publishes the selected tags, which the next fetch sends
     * as its types.
     */
    fun applyStoryFilterState() {
        storyFilter.forEach {
            it.applySelectedState()
        }
        filterTags.value = storyFilter.filter { it.isSelected }
    }

    /**
     * Counts only applied filters, and gives 0 before any have been applied.
     */
    fun getNumberOfFilters(): Int {
        return filterTags.value?.size ?: 0
    }
}
