/*
 * Fetches the trash listing page by page through the shared comm service and publishes the results
 * for the activity. fetchTrashList resets the request to its first page, feeds trashItems and
 * stores totalPages for canLoadMore. loadMoreTrashes advances one page and feeds
 * loadMoreTrashItems. Both use one tag, so starting either cancels whichever request is still in
 * flight, and both send failures to handleTrashDataErrorResponse.
 */
package com.ralrovex.saleshoodlib.ui.main.library.trash

import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.trash.TrashContentRequest
import com.ralrovex.saleshoodlib.models.trash.TrashContents
import com.ralrovex.saleshoodlib.models.trash.TrashItem
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

class TrashViewModel : BaseViewModel() {

    /**
     * Shared by the first-page and next-page calls, so a single cancelRequests stops either one.
     */
    private val fetchTrashTag = "fetchTrashTag"

    val trashItems by lazy {
        MutableLiveData<List<TrashItem>>()
    }

    val loadMoreTrashItems by lazy {
        MutableLiveData<List<TrashItem>>()
    }

    val onErrorLoadingTrashItems by lazy {
        SingleLiveEvent<Any>()
    }

    /**
     * Holds the paging position and totalPages that both fetch paths read and change.
     */
    private val trashContentsRequest: TrashContentRequest by lazy {
        TrashContentRequest()
    }

    fun canLoadMore(): Boolean {
        return trashContentsRequest.canLoadMore()
    }

    fun fetchTrashList() {
        // Cancelling first keeps an older request's response from landing on top of this fresh
        // first page.
        AppManager.getInstance().commService.cancelRequests(fetchTrashTag)
        trashContentsRequest.resetParams()
        AppManager.getInstance().commService.getTrashItems(
                fetchTrashTag,
                trashContentsRequest.getParams(),
                object : DataResponseListener<TrashContents> {
                    override fun onResponse(result: TrashContents) {
                        showProgress.value = false
                        trashItems.value = result.deletedItems
                        // Saved after each first page so canLoadMore can use it for later pages.
                        trashContentsRequest.totalPages = result.totalPages
                    }

                    override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                        showProgress.value = false
                        // A missing error yields an empty message. isCancelled is not consulted,
                        // so a cancellation is reported the same way as a failure.
                        val errorMsg = networkError?.errorMessage ?: ""
                        handleTrashDataErrorResponse(errorMsg)
                    }
                })
    }

    fun loadMoreTrashes() {
        AppManager.getInstance().commService.cancelRequests(fetchTrashTag)
        // Advances before the request so that getParams carries the next page number.
        trashContentsRequest.nextPage()

        AppManager.getInstance().commService.getTrashItems(
                fetchTrashTag,
                trashContentsRequest.getParams(),
                object : DataResponseListener<TrashContents> {
                    override fun onResponse(result: TrashContents) {
                        // Only the new page is published; the activity appends it to the list it
                        // already holds.
                        loadMoreTrashItems.value = result.deletedItems
                    }

                    override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                        // Step back so the failed page is requested again next time
                        trashContentsRequest.previousPage()
                        val errorMsg = networkError?.errorMessage ?: ""
                        handleTrashDataErrorResponse(errorMsg)
                    }
                })
    }

    private fun handleTrashDataErrorResponse(errorMsg: String) {
        // Fired as a single-shot event so the activity stops its indicators once for each failure.
        onErrorLoadingTrashItems.call()
        showError.value = errorMsg
    }

    fun cancelAllRequests() {
        AppManager.getInstance().commService.cancelRequests(fetchTrashTag)
    }
}
