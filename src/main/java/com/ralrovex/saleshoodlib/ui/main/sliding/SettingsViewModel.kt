/*
 * Runs the settings screen's logout, account switching, locale change and login-by-key flows
 * through asynchronous listener callbacks, and reports results to the view through LiveData and
 * one-shot events. Logout and switching first post the accumulated online time when it is
 * positive, then go on whether that post succeeds or fails. Only a successful post resets the
 * stored time to zero. A switch chains these steps: the switch request, saving the token,
 * refetching partner accounts, saving the profile, loading the UI configuration, restarting the
 * timer, and signalling completion. setParams must run before any method that touches the lateinit
 * userRepo.
 */
package com.ralrovex.saleshoodlib.ui.main.sliding

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.AuthenticationResponse
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.repo.UserRepo
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

import java.util.LinkedList

class SettingsViewModel : BaseParameterViewModel() {

    //region declaration
    private val onlineTimeTag = "onlineTimeTag"
    private val removeDeviceTokenTag = "removeDeviceTokenTag"
    /**
     * Used as the request tag by fetchAccounts and by both repository calls inside
     * switchToAccount.
     */
    val userInfoRequestTag = "userInfoRequest"

    /**
     * Holds the list from the latest fetch, and its first element is taken as the account
     * currently logged in.
     */
    val allPartnerAccounts by lazy { MutableLiveData<LinkedList<User>>() }
    val readyToLogout by lazy { SingleLiveEvent<Any>() }
    val switchAccountCompleted by lazy { SingleLiveEvent<Any>() }
    val onLanguageUpdate by lazy { SingleLiveEvent<Any>() }
    val onSettingItemClicked by lazy{ SingleLiveEvent<Any>() }

    /**
     * Read once on first access, so later comparisons use that id, not the id after a switch.
     */
    private val currentUserId: Int by lazy { AppManager.getInstance().userManager.user.id }
    private lateinit var userRepo: UserRepo
    //endregion

    //region logout
    private val onlineDuration: Long
        get() = AppManager.getInstance().loadOnlineTime() + (System.currentTimeMillis() - AppManager.getInstance().startOnlineTime)

    fun postOnlineTimeAndRemoveToken(logoutText: String) {
        showSpinnerMessage.value = logoutText

        // onlineDuration is recomputed on every read, as the saved total plus the time elapsed
        // since start. For example, 5000 ms saved and 2000 ms elapsed gives 7000, which is
        // positive and so gets posted.
        if (onlineDuration > 0) {
            AppManager.getInstance().commService.refreshAccessTokenOrPostOnlineTime(onlineTimeTag, AppManager.getInstance().userManager.user.id, onlineDuration, object : DataResponseListener<Any> {
                override fun onResponse(result: Any) {
                    // On error the saved time is kept, so it is added again the next time the
                    // duration is computed.
                    AppManager.getInstance().saveOnlineTime(0)
                    removeDeviceToken()
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    removeDeviceToken()
                }
            })
        } else {
            // With no time to post, token removal is skipped and the logout is signalled directly.
            readyToLogout.call()
        }
    }
    //endregion

    //region switch account
    fun postOnlineTimeThenSwitchAccount(accountId: Int, switchingText: String){
        showSpinnerMessage.value = switchingText

        if (onlineDuration > 0) {
            AppManager.getInstance().commService.refreshAccessTokenOrPostOnlineTime(onlineTimeTag, AppManager.getInstance().userManager.user.id, onlineDuration, object : DataResponseListener<Any> {
                override fun onResponse(result: Any?) {
                    AppManager.getInstance().saveOnlineTime(0)
                    switchToAccount(accountId)
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    // A failed post does not block the switch.
                    switchToAccount(accountId)
                }
            })
        } else {
            switchToAccount(accountId)
        }
    }
    //endregion

    //region remove device token
    private fun removeDeviceToken() {
        // The token is identified by the device UUID. readyToLogout fires on both outcomes, and an
        // error also exposes its message through logError.
        AppManager.getInstance().commService.removeDeviceToken(removeDeviceTokenTag, Utils.getUUID(), object : DataResponseListener<Any> {
            override fun onResponse(result: Any) {
                readyToLogout.call()
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                logError.value = networkError?.errorMessage
                readyToLogout.call()
            }
        })
    }
    //endregion

    //region fetch all accounts
    fun fetchAccounts() {
        // Progress is cleared in both callbacks, and a null result leaves the previous list in
        // place.
        showProgress.value = true
        userRepo.fetchPartnerAccount(userInfoRequestTag, object : DataResponseListener<LinkedList<User>> {
            override fun onResponse(result: LinkedList<User>?) {
                showProgress.value = false
                if (result != null){
                    allPartnerAccounts.value = result
                }
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showProgress.value = false
            }
        })
    }
    //endregion

    //region switch to account
    fun switchToAccount(accountId: Int){
        // Each failure branch restarts the online timer but never calls switchAccountCompleted, so
        // observers receive nothing on error.
        userRepo.switchToAccount(userInfoRequestTag, accountId, object : DataResponseListener<AuthenticationResponse> {
            override fun onResponse(authenticationKey: AuthenticationResponse?) {
                AppManager.getInstance().userManager.saveAccessToken(authenticationKey)
                //fetch partner accounts after switching
                userRepo.fetchPartnerAccount(userInfoRequestTag, object : DataResponseListener<LinkedList<User>> {
                    override fun onResponse(result: LinkedList<User>?) {
                        showProgress.value = false
                        // A null result becomes an empty list, so getCurrentLoginAccount then
                        // yields null for saveProfile.
                        allPartnerAccounts.value = result ?: LinkedList<User>()
                        AppManager.getInstance().userManager.saveProfile(getCurrentLoginAccount())
                        SettingManager.getInstance().getUIConfiguration(object : SettingManager.OnGettingConfigurationListener{
                            override fun onGettingConfigurationFinished() {
                                // The timer restarts only after the configuration finishes
                                // loading, so the new account's online time counts from that
                                // point.
                                AppManager.getInstance().setStartOnlineTime(System.currentTimeMillis())
                                AppManager.getInstance().clearCompanyMemberCache()
                                switchAccountCompleted.call()
                            }
                        })
                    }

                    override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                        showProgress.value = false
                        AppManager.getInstance().setStartOnlineTime(System.currentTimeMillis())
                    }
                })
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showProgress.value = false
                AppManager.getInstance().setStartOnlineTime(System.currentTimeMillis())
            }

        })
    }

    fun didFetchAllAccounts(): Boolean {
        // True only for a non-empty list, so both null and empty count as not fetched.
        return allPartnerAccounts.value != null && allPartnerAccounts.value!!.size != 0
    }

    fun getCurrentLoginAccount(): User? {
        return allPartnerAccounts.value?.firstOrNull()
    }

    fun allTabInHomeNeedRefreshing(): Boolean{
        // True when the first account's id differs from the cached id. This includes an empty or
        // unfetched list, because null never equals an Int.
        return currentUserId != (getCurrentLoginAccount()?.id)
    }
    //endregion

    //region override function
    override fun setParams(params: List<Any>) {
        // Expects a UserRepo at index 0. Any other type fails the cast, and an empty list fails
        // the index.
        userRepo = params[0] as UserRepo
    }
    //endregion

    fun updateLocale(context: Context, locale: String) {
        showSpinnerMessage.value = context.resources.getString(R.string.text_updating)
        AppManager.getInstance().commService.updateLocale(locale, object : DataResponseListener<Void>{
            override fun onResponse(result: Void?) {
                showSpinnerMessage.value = null
                // The language is applied locally only after the server accepts it, so an error
                // leaves the current locale unchanged.
                AppManager.setLanguage(context, locale)
                onLanguageUpdate.call()
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showSpinnerMessage.value = null
                showToastMessage.value = networkError?.errorMessage
            }
        })
    }

    fun loginAsUser(context: Context, token: String) {
        showSpinnerMessage.value = context.resources.getString(R.string.text_updating)
        AppManager.getInstance().userManager.loginAsUserWithAuthenticationKey(token, object : DataResponseListener<User>{
            override fun onResponse(result: User?) {
                showSpinnerMessage.value = null
                AppManager.getInstance().clearCompanyMemberCache()
                // The company member cache is cleared only after the key login succeeds, and then
                // the loaded user's name is shown.
                Utils.showLongToast(context, "${result!!.fullName} profile is loaded")
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                showSpinnerMessage.value = null
                Utils.showLongToast(context, networkError?.errorMessage)
            }
        })
    }
}
