/*
 * Drives the account lookup screen. Each action calls a manager reached through AppManager and
 * reports back through LiveData: accountProvider carries a lookup result, getTokenCompleted is a
 * bare completion signal, and lastLoginEmail holds the stored email. Progress and errors go
 * through showProgress and showError, inherited from BaseViewModel. Callbacks assign .value, which
 * LiveData accepts only on the main thread, so listeners must be invoked there.
 */
package com.ralrovex.saleshoodlib.ui.auth.lookupaccount

import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.AccountProvider
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

class LookUpAccountViewModel : BaseViewModel() {
    /**
     * The lazy delegate builds one instance on first access, and observers and writers share it
     * for the ViewModel's lifetime.
     */
    val accountProvider: MutableLiveData<AccountProvider> by lazy {
        MutableLiveData<AccountProvider>()
    }

    val getTokenCompleted: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    val lastLoginEmail: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     * Unlike getAccessAndRefreshToken, this method never sets showProgress to true; it only clears
     * it when the lookup ends.
     */
    fun performLookup(email: String, lookUpErrorMessage: String) {
        AppManager.getInstance()
                .commService
                .lookupProvider(email, object : DataResponseListener<AccountProvider> {
                    override fun onResponse(result: AccountProvider) {
                        accountProvider.value = result
                        showProgress.value = false
                    }

                    override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                        showProgress.value = false
                        // The caller's message replaces the network error. Because isCancelled is
                        // not checked, a cancelled lookup shows it too.
                        showError.value = lookUpErrorMessage
                    }
                })
    }

    fun getAccessAndRefreshToken(email: String, oAuthToken: String) {
        showProgress.value = true
        AppManager.getInstance()
                .userManager
                .getAccessAndRefreshToken(email, oAuthToken, object : DataResponseListener<Void?> {
                    override fun onResponse(result: Void?) {
                        showProgress.value = false
                        // A new Any() is posted on every success, so observers react to the event
                        // itself and the value carries no data.
                        getTokenCompleted.value = Any()
                    }

                    override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                        showProgress.value = false
                        // Here the network error's own text is shown, not a caller-supplied
                        // message.
                        showError.value = networkError.errorMessage
                    }
                })
    }

    fun fetchLastLoginEmail() {
        // The stored value is read during this call and published at once.
        lastLoginEmail.value =
                AppManager.getInstance()
                        .userManager
                        .lastLoginEmail
    }

    /**
     * This writes through loginManager, while fetchLastLoginEmail reads from userManager;
     * lastLoginEmail is not updated here.
     */
    fun saveLoginEmail(email: String) {
        AppManager.getInstance().loginManager.saveLoginEmailTemporarily(email)
    }
}
