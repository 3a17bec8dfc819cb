/*
 * Holds one Material and runs the network requests a content screen needs for it: renaming,
 * bookmarking, reading its rating and fetching its cookies. Each request goes through the shared
 * commService with its own tag, and the result comes back on a listener. The listener then pushes
 * the result into one of the observable fields here, or into the progress and toast fields
 * inherited from the base class. setParams must run before any other method, because every request
 * reads material.
 */
package com.ralrovex.saleshoodlib.ui.main.library.content

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.UserPreferenceService
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Cookie
import com.ralrovex.saleshoodlib.models.Material
import com.ralrovex.saleshoodlib.models.eventBus.BookmarkMessageEvent
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel
import org.greenrobot.eventbus.EventBus

class ContentViewModel : BaseParameterViewModel() {

    /**
     * One tag per request kind, passed as the first argument of the matching commService call.
     */
    companion object {
        private const val TAG_CONTENT_RENAME = "TAG_CONTENT_RENAME"
        private const val TAG_CONTENT_BOOKMARK = "TAG_CONTENT_BOOKMARK"
        private const val TAG_CONTENT_REMOVE_BOOKMARK = "TAG_CONTENT_REMOVE_BOOKMARK"
        private const val TAG_CONTENT_RATING = "TAG_CONTENT_RATING"
        private const val TAG_COOKIES = "TAG_COOKIES"
    }

    /**
     * Assigned in setParams and replaced by the server's copy after a successful rename, so later
     * requests use the returned state.
     */
    lateinit var material: Material

    val onBookmarkChanged: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Carries no value; call() only signals to observers that the rename finished.
     */
    val updateFileNameSucceed = SingleLiveEvent<Unit>()

    val onGetContentRatingSucceed: SingleLiveEvent<Float> by lazy {
        SingleLiveEvent<Float>()
    }

    var isFileNameUpdated: Boolean = false

    val cookieList: SingleLiveEvent<List<Cookie>> by lazy {
        SingleLiveEvent<List<Cookie>>()
    }

    /**
     * Shows a localized "updating" spinner message and then asks the server to rename. On success
     * the returned Material replaces the local one and updateFileNameSucceed fires. On failure the
     * server's error text goes to the toast field.
     */
    fun updateMaterialName(context: Context, newName: String) {
        showSpinnerMessage.value = context.getString(R.string.text_updating)
        AppManager.getInstance().commService.updateMaterialName(TAG_CONTENT_RENAME,
            material.idInString, newName, object : DataResponseListener<Material> {
                override fun onResponse(data: Material?) {
                    showProgress.value = false
                    material = data!!
                    this@ContentViewModel.updateFileNameSucceed.call()
                }

                override fun onError(
                    networkError: NetworkResponseError,
                    isCancelled: Boolean
                ) {
                    showProgress.value = false
                    showToastMessage.value = networkError.errorMessage
                }
            })
    }

    /**
     * Sets the bookmark to value on the server. On success the local flag follows the server's
     * answer, with null read as false. On error the flag becomes !value, for example a failed
     * value=true leaves isBookmarked false, and observers are told either way.
     */
    fun setBookmark(value: Boolean) {
        val dataResponse = object : DataResponseListener<Boolean?> {
            override fun onResponse(data: Boolean?) {
                material.isBookmarked = data ?: false
                onBookmarkChanged.value = material.isBookmarked
                val event = BookmarkMessageEvent("BOOKMARK_MATERIAL")
                event.itemId = material.id
                event.isBookmarked = material.isBookmarked
                // A sticky post keeps the last event, so subscribers that register later still see
                // the new bookmark state for this item id.
                EventBus.getDefault().postSticky(event)
            }

            override fun onError(
                networkError: NetworkResponseError?,
                isCancelled: Boolean
            ) {
                showToastMessage.value = networkError?.errorMessage
                // Revert to the state before the request
                material.isBookmarked = !value
                onBookmarkChanged.value = material.isBookmarked
            }
        }
        AppManager.getInstance().commService.setBookmark(
            TAG_CONTENT_BOOKMARK,
            material.idInString, "Material", value, dataResponse
        )
    }

    /**
     * Fetches the full content details but uses only the rating. A null response or any error
     * emits nothing.
     */
    fun getContentRating() {
        AppManager.getInstance().commService.getContentDetails(TAG_CONTENT_RATING, material.idInString, object : DataResponseListener<Material?> {
            override fun onResponse(data: Material?) {
                if (data != null) {
                    onGetContentRatingSucceed.value = data.rating
                }
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
            }
        })
    }

    /**
     * Shows progress until the cookie list arrives or the request fails, and hides it in both
     * cases.
     */
    fun getCookies() {
        showProgress.value = true
        AppManager.getInstance().commService.getCookie(TAG_COOKIES, material.idInString, object : DataResponseListener<List<Cookie>> {
            override fun onResponse(data: List<Cookie>) {
                showProgress.value = false
                cookieList.value = data
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showProgress.value = false
                showToastMessage.value = networkError.errorMessage
            }
        })
    }

    /**
     * The answer depends on the preference service and on whether this material is completed.
     */
    fun getVideoAutoPlay() : Boolean {
        return UserPreferenceService.getInstance().canAutoPlayVideo(material.isCompleted)
    }

    /**
     * Expects the Material at index 0. An empty list or another type there throws.
     */
    override fun setParams(params: List<Any>) {
        material = params[0] as Material
    }

}
