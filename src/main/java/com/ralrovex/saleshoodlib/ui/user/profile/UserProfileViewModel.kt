/*
 * Loads a user's profile into userData and lets the signed-in user update their own profile.
 * Progress and failures are reported through the base class's showProgress, showSpinnerMessage,
 * logError and showError fields. setParams must run before loadUserProfile, because the userId it
 * sets decides whether the profile comes from the locally stored user or from a network fetch. An
 * update is a two-step chain: updateMyProfile runs first, and on success reloadMyProfile fetches
 * the fresh profile, saves it and fires updateProfileEvent.
 */
package com.ralrovex.saleshoodlib.ui.user.profile

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.User
import com.ralrovex.saleshoodlib.models.eventBus.NetworkErrorEvent
import com.ralrovex.saleshoodlib.repo.UserRepo
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

import org.greenrobot.eventbus.EventBus

class UserProfileViewModel : BaseParameterViewModel() {

    private var currentUser : Boolean = false
    private var userId: Int = 0
    private var userRepo: UserRepo? = null
    var userData: MutableLiveData<User> = MutableLiveData()


    /**
     * Signalled by reloadMyProfile only after the refreshed profile has been saved, so observers
     * find the stored user already updated.
     */
    val updateProfileEvent: SingleLiveEvent<Int> by lazy {
        SingleLiveEvent<Int>()
    }

    fun loadUserProfile() {

        // For the signed-in user no request is made and no progress is shown; the stored user is
        // published directly.
        if (isCurrentUser()) {
            userData.value = AppManager.getInstance().userManager.user
        } else {
            showProgress.value = true
            AppManager.getInstance().commService.getUserProfile("UserProfileTag", userId, object : DataResponseListener<User> {

                override fun onResponse(user: User) {
                    userData.value = user
                    showProgress.value = false
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    logError.value = networkError?.errorMessage
                    showProgress.value = false
                    // Invalid-content errors are posted app-wide on the EventBus instead of going
                    // to this screen, with code 500 used when networkError is null; any other
                    // error reaches showError, which gets null if networkError is null.
                    if (Utils.isInvalidContentError(networkError)) {
                        EventBus.getDefault().post(
                                NetworkErrorEvent(networkError?.errorCode ?: 500))
                    } else {
                        showError.value = networkError?.errorMessage
                    }

                }
            })
        }
    }

    /**
     * The spinner set here is cleared only at the end of the chain, by either error handler or by
     * reloadMyProfile's success; the update's own success leaves it showing.
     */
    fun updateProfile(spinnerMessage: String, title: String?, avatar: Bitmap?) {
        showSpinnerMessage.value = spinnerMessage

        AppManager.getInstance().commService.updateMyProfile("UserProfileTag", title, avatar, object : DataResponseListener<User> {

            override fun onResponse(user: User) {
                // The user returned by the update is ignored; the profile is fetched again
                // instead.
                reloadMyProfile()
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                logError.value = networkError?.errorMessage
                showSpinnerMessage.value = null
                showError.value = networkError?.errorMessage
            }
        })
    }

    private fun reloadMyProfile() {
        AppManager.getInstance().commService.getMyProfile("UserProfileTag", object : DataResponseListener<User> {

            override fun onResponse(user: User) {
                AppManager.getInstance().userManager.saveProfile(user)
                updateProfileEvent.call()
                showSpinnerMessage.value = null
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                logError.value = networkError?.errorMessage
                showSpinnerMessage.value = null
                showError.value = networkError?.errorMessage
            }
        })
    }

    fun setCurrentUser(currentUser: Boolean) {
        this.currentUser = currentUser
    }

    fun isCurrentUser(): Boolean {
        // The check compares against the stored user, so while userId is still 0 before setParams
        // it is true only if that user's id is 0.
        return userId == AppManager.getInstance().userManager.user.id
    }

    override fun setParams(params: List<Any>) {
        // The list order is fixed: index 0 must be a UserRepo and index 1 an Int, or the casts
        // throw ClassCastException; a list with fewer than two items throws
        // IndexOutOfBoundsException.
        userRepo = params[0] as UserRepo
        userId = params[1] as Int
    }
}
