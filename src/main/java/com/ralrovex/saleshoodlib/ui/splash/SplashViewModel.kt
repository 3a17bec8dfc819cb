/*
 * Runs the splash-screen setup: it reads the cached company logo into a LiveData and runs a fixed
 * chain where the UI configuration fetch must finish before push registration starts.
 * prepareUserAndCompanyData is the entry point; it tags crash reports with the logged-in user,
 * then calls fetchCompanyConfiguration, whose callback calls registerPushNotification.
 * preparationCompleted is posted from both the success and the error callback of registration, so
 * observers get a signal to move on either way, and an error also sets showError.
 */
package com.ralrovex.saleshoodlib.ui.splash

import androidx.lifecycle.MutableLiveData

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.utils.crashlytics.Crashlytics
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

class SplashViewModel : BaseViewModel() {
    /**
     * Carries no payload; observers only react to a value being posted.
     */
    val preparationCompleted by lazy { MutableLiveData<Any>() }
    val companyLogo by lazy { MutableLiveData<String>() }

    /** Set by the splash timer; kept here so a recreated splash does not schedule it again. */
    @Volatile var timerFired = false

    fun fetchCompanyLogo() {
        companyLogo.value = AppManager.getInstance().brandingManager.getCachedCompanyLogo()
    }

    fun prepareUserAndCompanyData(errorRegisteringGCMMsg: String) {
        // Crash reports are tagged only when a user is logged in.
        if (AppManager.getInstance().userManager.isUserHasLoggedIn) {
            Crashlytics.setUser(AppManager.getInstance().userManager.user)
        }
        fetchCompanyConfiguration(errorRegisteringGCMMsg)
    }

    fun fetchCompanyConfiguration(errorRegisteringGCMMessage: String) {
        SettingManager.getInstance().getUIConfiguration(object : SettingManager.OnGettingConfigurationListener {
            override fun onGettingConfigurationFinished() {
                registerPushNotification(errorRegisteringGCMMessage)
            }
        })
    }

    fun registerPushNotification(errorRegisteringGCMMessage: String) {
        AppManager.getInstance().userManager.registerPushNotification(object : DataResponseListener<Boolean> {
            override fun onResponse(result: Boolean) {
                // The Boolean result is ignored, so true and false both count as done;
                // LiveData.value must be set on the main thread, so this callback has to arrive
                // there.
                preparationCompleted.value = Any()
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                // Prefers the server's message and falls back to the caller's text when the error
                // or its message is null.
                showError.value = networkError?.errorMessage ?: errorRegisteringGCMMessage
                preparationCompleted.value = Any()
            }
        })
    }
}
