/*
 * Mirrors tag filter categories, selected tag items and the external-facing flag from
 * TagFilterService and UserPreferenceService into LiveData. Each load or save calls
 * TagFilterService with a listener. That listener clears showProgress and re-reads the affected
 * values from the services. On error it posts the error message to showToastMessage, except in
 * setCustomerFacing. The services hold the data, and this class only copies it. So the LiveData
 * values reflect the services' state when the last callback ran.
 */
package com.ralrovex.saleshoodlib.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ralrovex.saleshoodlib.managers.TagFilterService
import com.ralrovex.saleshoodlib.managers.UserPreferenceService
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.TagCategory
import com.ralrovex.saleshoodlib.models.TagItem

class SingletonLibraryTagViewModel : BaseViewModel() {
    var tagFilters = MutableLiveData<List<TagCategory>>()
    var selectedTagItems = MutableLiveData<List<TagItem>>()
    var externalFacing = MutableLiveData<Boolean>()

    /**
     * Fetches only when the service's filters are null. An empty list counts as already loaded and
     * is published without a network call.
     */
    fun loadTagFilters(showLoading: Boolean) {
        if (TagFilterService.shared().tagFilters == null) {
            reloadTagFilters(showLoading)

        } else {
            updateLiveData()
        }
    }

    /**
     * Always fetches. showLoading only decides whether the spinner appears, and both callbacks
     * turn it off.
     */
    fun reloadTagFilters(showLoading: Boolean) {
        showProgress.value = showLoading
        TagFilterService.shared().loadTagFilters(object : DataResponseListener<List<TagCategory>> {
            override fun onResponse(result: List<TagCategory>?) {
                showProgress.value = false
                // The result argument is not used; all three values are read back from the
                // services.
                updateLiveData()
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showProgress.value = false
                showToastMessage.value = networkError?.errorMessage
            }
        })
    }

    private fun updateLiveData() {
        tagFilters.value = TagFilterService.shared().tagFilters
        selectedTagItems.value = TagFilterService.shared().selectedTagItems
        externalFacing.value = UserPreferenceService.getInstance().externalFacing
    }

    /**
     * Saves the selection and the customer-facing flag together. The caller's listener is notified
     * only after this view model's LiveData and progress state are updated, so it sees fresh
     * values.
     */
    fun saveAllTagFilterSelected(isCustomerFacing: Boolean, selectedTags: List<Int>, responseListener: DataResponseListener<Void>) {
        showProgress.value = true
        TagFilterService.shared().saveAllTagFilterSelected(isCustomerFacing, selectedTags, object : DataResponseListener<Void> {
            override fun onResponse(result: Void?) {
                selectedTagItems.value = TagFilterService.shared().selectedTagItems
                externalFacing.value = UserPreferenceService.getInstance().externalFacing
                showProgress.value = false
                responseListener.onResponse(result)
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showProgress.value = false
                showToastMessage.value = networkError?.errorMessage
                responseListener.onError(networkError, isCancelled)
            }
        })
    }

    fun setCustomerFacing(isCustomerFacing: Boolean) {
        showProgress.value = true
        TagFilterService.shared().setCustomerFacing(isCustomerFacing, object : DataResponseListener<Void> {
            override fun onResponse(result: Void?) {
                showProgress.value = false
                externalFacing.value = UserPreferenceService.getInstance().externalFacing
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                // On failure only the spinner is cleared: no toast is shown and externalFacing
                // keeps its old value.
                showProgress.value = false
            }
        })
    }

    /**
     * Unlike saveAllTagFilterSelected, this leaves externalFacing untouched and reports to no
     * caller listener.
     */
    fun saveTagFilterSelected(selectedTags: List<Int>) {
        showProgress.value = true
        TagFilterService.shared().saveTagFilterSelected(selectedTags, object : DataResponseListener<Void> {
            override fun onResponse(result: Void?) {
                selectedTagItems.value = TagFilterService.shared().selectedTagItems
                showProgress.value = false
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showProgress.value = false
                showToastMessage.value = networkError?.errorMessage
            }
        })
    }
}
