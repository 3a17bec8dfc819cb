/*
 * Runs the Google sign-in and event-access lookup steps for a screen. Each request method sets
 * showProgress to true, calls an AppManager or SettingManager service with a listener, and in the
 * callback clears progress and posts to one of its lazily created LiveData fields. Set email
 * before calling performGoogleLogin, because its current value is sent with the login.
 * checkUserAccessibilityToEvent fills anotherAuthorizedUser before it posts
 * currentUserCanAccessContent, so an observer of that value can read the field. Errors go to
 * logError or showError depending on the method.
 */
package com.ralrovex.saleshoodlib.ui.auth.lookupaccount.googleoauth

import androidx.lifecycle.MutableLiveData

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.AllPrerequisiteEventsCompletion
import com.ralrovex.saleshoodlib.models.Authentication
import com.ralrovex.saleshoodlib.models.LPEventWrapper
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

import java.util.LinkedList

import org.json.JSONObject

class GoogleOAuthViewModel : BaseViewModel() {
    val googleLoginSuccess by lazy { MutableLiveData<Boolean>() }
    private val TAG_MARK_EXTERNAL_EVENT_COMPLETED = "TAG_MARK_EXTERNAL_EVENT_COMPLETED"
    private val TAG_REQUEST_AUTHORIZED_ACCOUNT = "TAG_REQUEST_AUTHORIZED_ACCOUNT"
    private val TAG_FETCH_PREREQUISITE_EVENT_COMPLETION =
        "TAG_FETCH_PREREQUISITE_EVENT_COMPLETION"
    /**
     * Receives a new Any on both success and error, so observers learn only that the call
     * finished, not its outcome.
     */
    val markExternalCompleted by lazy { MutableLiveData<Any>() }
    val fetchUIConfigCompleted by lazy { MutableLiveData<Any>() }
    val preRequisiteEventCompletion by lazy { MutableLiveData<LPEventWrapper>() }
    val currentUserCanAccessContent by lazy { MutableLiveData<Boolean>() }
    var anotherAuthorizedUser: User? = null
    var email:String = ""

    /**
     * Read once on first access because of lazy, so it keeps the first user's id even if the
     * logged-in user later changes.
     */
    val userIdInString by lazy { AppManager.getInstance().userManager.user.idInString }

    fun performGoogleLogin(googleId:String, googleIdToken:String) {
        showProgress.value = true

        AppManager.getInstance().userManager.loginWithGoogleAuth(email, googleId, googleIdToken, object :
            DataResponseListener<Authentication> {
            override fun onResponse(result: Authentication?) {
                showProgress.value = false
                googleLoginSuccess.value = true
            }

            // Failures are reported through logError here, unlike
            // fetchPrerequisiteEventCompletion, which uses showError. googleLoginSuccess is set to
            // false so observers can tell failure from success.
            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                logError.value = networkError.errorMessage
                showProgress.value = false
                googleLoginSuccess.value = false
            }
        })
    }

    fun saveSelectedHomeTab(tab : Int)
    {
        // Saved under the fixed key "HOME_SELECTED_TAB_KEY", so whatever reads the tab back must
        // use the same key.
        AppManager.getInstance().appPreference.saveInt("HOME_SELECTED_TAB_KEY", tab)
    }

    fun markHuddleEventExternalCompleted(eventId: Int) {
        showProgress.value = true
        AppManager.getInstance().commService.markHuddleEventExternalCompleted(TAG_MARK_EXTERNAL_EVENT_COMPLETED,
            eventId,
            object : DataResponseListener<Boolean> {
                override fun onResponse(result: Boolean) {
                    showProgress.value = false
                    markExternalCompleted.value = Any()
                }

                // Posts the same signal as onResponse, so the screen carries on whether or not the
                // server accepted the mark.
                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showProgress.value = false
                    markExternalCompleted.value = Any()
                }

            })
    }

    fun checkUserAccessibilityToEvent(jsonObject: JSONObject) {
        showProgress.value = true
        AppManager.getInstance().commService.fetchAuthorizedAccountsIsAllowedToAccessContent(TAG_REQUEST_AUTHORIZED_ACCOUNT
            ,
            jsonObject, object : DataResponseListener<LinkedList<User>> {
                override fun onResponse(result: LinkedList<User>) {
                    showProgress.value = false

                    // Set before currentUserCanAccessContent because setValue notifies active
                    // observers at once, and they may read this field.
                    anotherAuthorizedUser =
                        getAnotherAuthorizedAccountIsAbleToAccessTheContent(result)
                    currentUserCanAccessContent.value = isCurrentUserAuthorizedToAccessTheContent(result)
                }

                // Neither anotherAuthorizedUser nor currentUserCanAccessContent changes on error,
                // so observers of those values get no update.
                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showProgress.value = false
                }

            })

    }

    /**
     * Matches by id against the logged-in user, and an empty list gives false. Example: ids [5, 7]
     * with current user 7 give true.
     */
    fun isCurrentUserAuthorizedToAccessTheContent(authorizedUsers:LinkedList<User>):Boolean {
        return authorizedUsers.find { it.id == AppManager.getInstance().userManager.user.id } != null
    }

    fun fetchPrerequisiteEventCompletion(
        onBoardingEventId: String, eventId: String
    ) {
        showProgress.value = true
        AppManager.getInstance().commService.fetchPrerequisiteEventCompletion(
            TAG_FETCH_PREREQUISITE_EVENT_COMPLETION,
            onBoardingEventId,
            object : DataResponseListener<AllPrerequisiteEventsCompletion> {
                override fun onResponse(eventsCompletion: AllPrerequisiteEventsCompletion) {
                    showProgress.value = false
                    // Both id strings are parsed only here, on success. A non-numeric value throws
                    // NumberFormatException inside the callback. Only onBoardingEventId is sent to
                    // the server, while eventId is used only in the wrapper.
                    preRequisiteEventCompletion.value = LPEventWrapper(
                        Integer.parseInt(eventId),
                        eventsCompletion.learningPathId,
                        eventsCompletion.learningPathName,
                        Integer.parseInt(onBoardingEventId)
                    )
                }

                override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                    showError.value = networkError.errorMessage
                    showProgress.value = false
                    // Posting null marks failure, so observers must treat a null wrapper as an
                    // error rather than as data.
                    preRequisiteEventCompletion.value = null
                }

            })
    }


    /**
     * Null for an empty list, otherwise the first user in server order other than the
     * logged-in user, or null if there is none.
     */
    private fun getAnotherAuthorizedAccountIsAbleToAccessTheContent(users: LinkedList<User>): User? {
        // Example: ids [7, 3, 9] with logged-in user 7 return user 3.
        return if (users.isEmpty())
            null
        else
            users.find { it.id != AppManager.getInstance().userManager.user.id }
    }
    fun updateStartOnlineTime() {
        // Stores the current wall-clock time in milliseconds as the start of the online period.
        AppManager.getInstance().setStartOnlineTime(System.currentTimeMillis())
    }

    fun fetchUIConfiguration() {
        showProgress.value = true
        SettingManager.getInstance()
            .getUIConfiguration(object : SettingManager.OnGettingConfigurationListener {
                // This listener has only a finish callback, so fetchUIConfigCompleted signals that
                // the request ended and carries no result.
                override fun onGettingConfigurationFinished() {
                    fetchUIConfigCompleted.value = Any()
                    showProgress.value = false
                }

            })
    }
}
