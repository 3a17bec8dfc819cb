/*
 * Loads huddle categories through the shared communication service and exposes them, along with
 * bookmark outcomes, as LiveData for the library screen. loadData cancels any pending request
 * under the same tag before starting a new one. The data listener then clears the progress flag
 * and publishes only the categories that contain items. setBookmark sends a bookmark change and
 * re-publishes the category's flag on both success and error, so observers can resync their toggle
 * either way.
 */
package com.ralrovex.saleshoodlib.ui.main.library

import androidx.lifecycle.MutableLiveData

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.HuddleCategory
import com.ralrovex.saleshoodlib.models.HuddleCategoryResult
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

import java.util.LinkedList

class LibraryViewModel(private val dataCacheKey: String, private val apiCacheKey: String) : BaseViewModel() {

    /**
     * Holds only the categories whose item count is non-zero; each successful load replaces the
     * whole list.
     */
    var huddleCategories = MutableLiveData<List<HuddleCategory>>()
    var bookmarkChanged = MutableLiveData<Boolean>()

    fun loadData(showLoading: Boolean) {
        showProgress.value = showLoading
        // Drops any earlier load still pending under the same tag before the new request is
        // issued.
        AppManager.getInstance().commService.cancelRequests(requestTag)
        AppManager.getInstance().commService.getHuddleCategories(
                requestTag, dataCacheKey, apiCacheKey, 1, 100000, getDataResponseListener(), getDataResponseListener()
        )
    }

    fun setBookmark(category: HuddleCategory, value:Boolean) {
        AppManager.getInstance().commService.setBookmark(
                TAG_CATEGORY_BOOKMARK,
                category.idInString,
                "HuddleCategory",
                value,
                object : DataResponseListener<Boolean> {
                    override fun onResponse(result: Boolean?) {
                        // A null result counts as not bookmarked, so the category always ends up
                        // with a definite flag.
                        category.isBookmarked = result ?: false
                        bookmarkChanged.value = category.isBookmarked
                    }
                    override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                        showToastMessage.value = networkError?.errorMessage
                        // On failure the unchanged flag is published again, so observers set the
                        // toggle back to the category's current state.
                        bookmarkChanged.value = category.isBookmarked
                    }
                }
        )
    }

    private fun getDataResponseListener() = object : DataResponseListener<HuddleCategoryResult> {
        override fun onResponse(result: HuddleCategoryResult?) {
            // Progress is cleared even when the result is null, and in that case the list is left
            // untouched.
            showProgress.value = false
            result?.let {
                val availableCategories = LinkedList<HuddleCategory>()
                for (category in it.categories!!)
                    // For example, categories with counts 3, 0 and 5 leave two entries, in their
                    // original order.
                    if (category.numberOfItems != 0) availableCategories.add(category)
                huddleCategories.value = availableCategories
            }
        }

        override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
            showProgress.value = false
            showToastMessage.value = networkError?.errorMessage
        }
    }

    companion object {
        private const val requestTag = "Huddles"
        private const val TAG_CATEGORY_BOOKMARK = "TAG_CATEGORY_BOOKMARK"
        private const val TAG_CATEGORY_REMOVE_BOOKMARK = "TAG_CATEGORY_REMOVE_BOOKMARK"
    }
}
