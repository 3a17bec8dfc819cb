/*
 * Loads the people a submission was shared with, one page at a time, and publishes each page to
 * the screen. The first-page request resets paging, publishes through sharedWithRecipients and
 * stores the total page count. Load-more advances the page first and publishes through
 * loadMoreSharedWithRecipients. Both requests use one tag, so starting either one cancels any
 * pending request under that tag. Errors go to showNetworkError, and a failed load-more steps the
 * page back so the same page is requested again next time.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.SimplePagingRequest
import com.ralrovex.saleshoodlib.models.pitchmodule.Recipient
import com.ralrovex.saleshoodlib.models.pitchmodule.RecipientResponse
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

class SharedWithViewModel : BaseParameterViewModel() {
    companion object {
        /**
         * Both the first-page and load-more requests use this tag, so cancelling it affects both.
         */
        private const val TAG_GET_SHARED_WITH_RECIPIENTS = "TAG_GET_SHARED_WITH_RECIPIENTS"
    }

    /**
     * These stay -1 until setParams runs.
     */
    private var moduleId = -1
    private var submissionId = -1

    private val pagingRequest by lazy { SimplePagingRequest() }

    /**
     * The two streams are kept separate so the screen can replace the list for a first page and
     * append for later pages.
     */
    val sharedWithRecipients by lazy { SingleLiveEvent<List<Recipient>>() }
    val loadMoreSharedWithRecipients by lazy { SingleLiveEvent<List<Recipient>>() }

    override fun setParams(params: List<Any>) {
        // The casts expect at least two Int entries. Fewer entries or another type throws.
        moduleId = params[0] as Int
        submissionId = params[1] as Int
    }

    fun getSharedWithRecipients() {
        // Pending requests are cancelled before the paging state is reset for a fresh first page.
        cancelAllRequests()

        pagingRequest.resetParams()
        AppManager.getInstance().commService.getSharedWithRecipients(
            TAG_GET_SHARED_WITH_RECIPIENTS,
            moduleId,
            submissionId,
            pagingRequest.getParams(),
            object : DataResponseListener<RecipientResponse> {
                override fun onResponse(result: RecipientResponse?) {
                    // A null result publishes an empty list and sets totalPages to 0. The page
                    // count is stored after the list is published.
                    sharedWithRecipients.value = result?.recipients ?: emptyList()
                    pagingRequest.totalPages = result?.totalPages ?: 0
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    showNetworkError(networkError)
                }

            }
        )

    }

    fun loadMoreSharedWithRecipients() {
        // Return if can't load more.
        if (!pagingRequest.canLoadMore()) {
            return
        }

        cancelAllRequests()

        // The page is advanced before getParams so the request carries the new page. onError
        // reverts it.
        pagingRequest.nextPage()
        AppManager.getInstance().commService.getSharedWithRecipients(
            TAG_GET_SHARED_WITH_RECIPIENTS,
            moduleId,
            submissionId,
            pagingRequest.getParams(),
            object : DataResponseListener<RecipientResponse> {
                override fun onResponse(result: RecipientResponse?) {
                    // Load-more responses do not update totalPages, so the count from the first
                    // page stays in force.
                    loadMoreSharedWithRecipients.value = result?.recipients ?: emptyList()
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    // set the previous page.
                    pagingRequest.previousPage()
                    showNetworkError(networkError)
                }

            }
        )
    }

    /*
    * UTILS METHODS
    * */

    /**
     * Cancels all pending requests.
     */
    private fun cancelAllRequests() {
        // This cancels every pending request under the shared tag, whether it was a first-page
        // load or a load-more.
        AppManager.getInstance().commService.cancelRequests(TAG_GET_SHARED_WITH_RECIPIENTS)

    }
}
