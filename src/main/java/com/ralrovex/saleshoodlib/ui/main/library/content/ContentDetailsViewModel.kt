/*
 * Drives the content-details screen for one content id: it fetches a preview Material and a detail
 * Material in separate requests and can delete the content. setParams must supply the Int id
 * first; until then requests use id 0. Each success stores its Material in previewContent or
 * detailContent before firing a Unit event, so observers read the stored property after the event.
 * Preview failures forward the NetworkResponseError itself, while detail and delete failures only
 * show a toast.
 */
package com.ralrovex.saleshoodlib.ui.main.library.content

import android.content.Context

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Material
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

class ContentDetailsViewModel : BaseParameterViewModel() {

    private var contentId: Int = 0
    var previewContent: Material? = null
    var detailContent: Material? = null
    /**
     * Titles in tab order 0, 1, 2, matching ContentDetailsAdapter's content, comments and
     * information pages.
     */
    val tabTitlesRes = intArrayOf(R.string.tab_content, R.string.tab_comments, R.string.tab_information)
    val onGetPreviewDataSucceed = SingleLiveEvent<Unit>()
    val onGetPreviewDataFailed = SingleLiveEvent<NetworkResponseError>()
    val onGetDetailDataSucceed = SingleLiveEvent<Unit>()
    val onDeleteContentSucceed = SingleLiveEvent<Unit>()
    var previousTabPosition = 0

    fun getContentPreview(context: Context) {
        // Only preview and delete raise a spinner; getContentDetail clears showProgress without
        // setting one.
        showSpinnerMessage.value = context.resources.getString(R.string.general_spinner_loading)
        val commService = AppManager.getInstance().commService
        commService.getContentPreview(
            TAG_CONTENT_PREVIEW, contentIdInString,
            object : DataResponseListener<Material> {
                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showProgress.value = false
                    // The raw error is passed on instead of a toast, so the observer decides how
                    // to react.
                    onGetPreviewDataFailed.value = networkError
                }

                override fun onResponse(result: Material) {
                    showProgress.value = false
                    // Stored before the event fires so the observer sees the new value.
                    previewContent = result
                    onGetPreviewDataSucceed.call()
                }
            })
    }

    fun getContentDetail() {
        val commService = AppManager.getInstance().commService
        commService.getContentDetails(
            TAG_CONTENT_DETAIL, contentIdInString,
            object : DataResponseListener<Material> {
                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showProgress.value = false
                    showToastMessage.value = networkError.errorMessage
                }

                override fun onResponse(result: Material) {
                    showProgress.value = false
                    detailContent = result
                    onGetDetailDataSucceed.call()
                }
            }
        )
    }

    fun deleteContent(context: Context) {
        showSpinnerMessage.value = context.getString(R.string.text_deleting)
        val commService = AppManager.getInstance().commService
        commService.deleteContentPreview(
            TAG_CONTENT_DELETE, contentIdInString,
            object : DataResponseListener<Void> {
                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showProgress.value = false
                    showToastMessage.value = networkError.errorMessage
                }

                // The result is a nullable Void, so success carries no data and only the event is
                // signalled.
                override fun onResponse(result: Void?) {
                    showProgress.value = false
                    onDeleteContentSucceed.call()
                }
            })
    }

    override fun setParams(params: List<Any>) {
        // Expects params[0] to be an Int; a missing element or another type throws.
        contentId = params[0] as Int
    }

    /**
     * Renders the id as decimal text for the commService calls, e.g. 42 becomes "42".
     */
    private val contentIdInString: String
        get() = "$contentId"

    companion object {
        private const val TAG_CONTENT_PREVIEW = "TAG_CONTENT_PREVIEW"
        private const val TAG_CONTENT_DETAIL = "TAG_CONTENT_DETAIL"
        private const val TAG_CONTENT_RATING = "TAG_CONTENT_RATING"
        private const val TAG_CONTENT_DELETE = "TAG_CONTENT_DELETE"
    }
}
