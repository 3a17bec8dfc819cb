/*
 * Runs paged recipient searches for one module and submission and publishes each result as a
 * one-shot event. searchResults starts over from the current term and emits on recipients.
 * loadMoreResults requests the next page and emits on loadMoreRecipients. Both share one
 * SearchingPagingRequest for paging state, and each first cancels requests under the single shared
 * tag before sending its own.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.SearchingPagingRequest
import com.ralrovex.saleshoodlib.models.pitchmodule.Recipient
import com.ralrovex.saleshoodlib.models.pitchmodule.RecipientResponse
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

class SearchRecipientsViewModel : BaseParameterViewModel() {

    companion object {

        private const val TAG_GET_RECIPIENTS = "TAG_GET_RECIPIENTS"
    }

    private var moduleId = -1
    private var submissionId = -1
    var term = ""

    private val searchingPagingRequest: SearchingPagingRequest by lazy { SearchingPagingRequest() }
    val recipients: SingleLiveEvent<List<Recipient>> by lazy { SingleLiveEvent<List<Recipient>>() }
    val loadMoreRecipients: SingleLiveEvent<List<Recipient>> by lazy { SingleLiveEvent<List<Recipient>>() }
    /**
     * Updated only when a fresh search succeeds, never by later pages. The fragment reads it
     * inside the recipients observer.
     */
    val totalResults get() = searchingPagingRequest.totalResults

    // params: module id, submission id
    override fun setParams(params: List<Any>) {
        // Throws if params has fewer than two entries or they are not Int. The fragment passes
        // listOf(moduleId, submissionId).
        moduleId = params[0] as Int
        submissionId = params[1] as Int
    }

    fun searchResults() {
        cancelAllRequests()
        // Resets paging with the current term, so term must be assigned before this is called.
        searchingPagingRequest.resetParams(term)
        AppManager.getInstance().commService.searchRecipients(
                TAG_GET_RECIPIENTS,
                moduleId, submissionId, searchingPagingRequest.getParams(),
                object : DataResponseListener<RecipientResponse> {
                    override fun onResponse(result: RecipientResponse) {
                        // Totals are stored before recipients is emitted because the fragment's
                        // observer reads totalResults when the event is delivered.
                        searchingPagingRequest.totalPages = result.totalPages
                        searchingPagingRequest.totalResults = result.totalResult
                        recipients.value = result.recipients
                    }

                    override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                        showNetworkError(networkError)
                    }
                }
        )
    }


    fun loadMoreResults() {
        // Returns without sending a request once canLoadMore() is false, so repeated end-of-list
        // callbacks cost nothing.
        if (!searchingPagingRequest.canLoadMore()) return
        cancelAllRequests()
        searchingPagingRequest.nextPage()
        AppManager.getInstance().commService.searchRecipients(
                TAG_GET_RECIPIENTS,
                moduleId, submissionId, searchingPagingRequest.getParams(),
                object : DataResponseListener<RecipientResponse> {
                    override fun onResponse(result: RecipientResponse) {
                        loadMoreRecipients.value = result.recipients
                    }

                    override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                        // Undoes the nextPage() made before the request, so the next load-more
                        // asks for the same page again.
                        searchingPagingRequest.previousPage()
                        showNetworkError(networkError)
                    }
                }
        )
    }

    private fun cancelAllRequests() {
        AppManager.getInstance().commService.cancelRequests(TAG_GET_RECIPIENTS)
    }
}
