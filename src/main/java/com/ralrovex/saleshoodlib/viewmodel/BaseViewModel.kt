package com.ralrovex.saleshoodlib.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError

open class BaseViewModel : ViewModel() {
    val showProgress: MutableLiveData<Boolean> = MutableLiveData()
    val showSpinnerMessage: MutableLiveData<String> = MutableLiveData()
    val showToastMessage: MutableLiveData<String> = MutableLiveData()
    val showError: MutableLiveData<String> = MutableLiveData()
    val logError: MutableLiveData<String> = MutableLiveData()

    /**
     * A null error posts an empty string, so observers still get an update. Setting value must
     * happen on the main thread.
     */
    protected open fun showNetworkError(networkError: NetworkResponseError?) {
        showToastMessage.value = networkError?.let {
            it.errorMessage
        } ?: ""
    }
}
