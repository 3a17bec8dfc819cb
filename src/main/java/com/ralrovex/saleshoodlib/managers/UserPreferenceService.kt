/*
 * Reads and stores per-user preferences, namely video autoplay and external or customer facing,
 * and answers access questions tied to the user's company. The two flags live in the app
 * preference store under keys that end with the current user's id, so their getters always read
 * the stored value for whoever is logged in. getUserPreference pulls both flags from the server
 * into that store, and updateVideoAutoPlayPreference pushes the autoplay setting back and changes
 * the stored value only once the server accepts it. One lazily created instance is shared through
 * two accessors.
 */
package com.ralrovex.saleshoodlib.managers

import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.UserPreference
import com.ralrovex.saleshoodlib.ui.main.HomeActivity
import com.ralrovex.saleshoodlib.utils.Log

import org.json.JSONException
import org.json.JSONObject

class UserPreferenceService private constructor() {
    companion object {
        /**
         * The Java getter is renamed so that it does not clash with the explicit getInstance()
         * below.
         */
        @get:JvmName("lazyInstance")
        val instance: UserPreferenceService by lazy { UserPreferenceService() }

        /** The same single instance, in the accessor form most callers use. */
        fun getInstance(): UserPreferenceService = instance
    }

    var canAutoPlayVideo: Boolean = false
        get() {
            val ralrovexManager = AppManager.getInstance()
            return ralrovexManager.appPreference.getBoolean(getUserPreferenceKey("PREFERENCES_VIDEO_AUTO_PLAY"),
                    false)
        }
        set(value) {
            // The backing field is written but the getter never reads it; the value that counts is
            // the one saved to the preference store.
            field = value
            val ralrovexManager = AppManager.getInstance()
            ralrovexManager.appPreference.saveBoolean(getUserPreferenceKey("PREFERENCES_VIDEO_AUTO_PLAY"), value)
        }

    var externalFacing: Boolean = false
        get() {
            val ralrovexManager = AppManager.getInstance()
            return ralrovexManager.appPreference.getBoolean(getUserPreferenceKey("PREFERENCES_EXTERNAL_FACING"),
                    false)
        }
        set(value) {
            field = value
            val ralrovexManager = AppManager.getInstance()
            ralrovexManager.appPreference.saveBoolean(getUserPreferenceKey("PREFERENCES_EXTERNAL_FACING"), value)
        }

    /**
     * Compared with the current user's company id by showStoryTab and canAccessUserProfile.
     */
    val sagePartnerId = 1249

    /**
     * The story tab is hidden for users of the partner company.
     */
    val showStoryTab: Boolean
        get() {
            val appManager = AppManager.getInstance()
            return appManager.userManager.user.company.id != sagePartnerId
        }

    fun canAccessUserProfile(userId: Int): Boolean {
        val appManager = AppManager.getInstance()
        // Partner company users may only open their own profile unless they are admin or manager.
        if (appManager.userManager.user.company.id == sagePartnerId) {
            if (appManager.userManager.user.isMe(userId) || appManager.userManager.isAdmin ||
                    appManager.userManager.user.isManagerAndAbove) {
                return true
            }
            return false
        }

        return true
    }

    /**
     * Loads the user preference and stores the auto play video
     * and customer facing settings.
     */
    fun getUserPreference(listener: DataResponseListener<Any>? = null) {
        val ralrovexManager = AppManager.getInstance()
        ralrovexManager.commService.getUserPreference(HomeActivity::class.java.name,
                object : DataResponseListener<UserPreference> {
                    override fun onResponse(result: UserPreference) {
                        // Assigning through the setters stores both values in the preference store
                        // under the current user's keys.
                        canAutoPlayVideo = result.autoPlayVideo
                        externalFacing = result.customerFacing
                        listener?.onResponse(result)
                    }

                    override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                        // On failure both flags are stored as false rather than keeping the
                        // earlier values.
                        canAutoPlayVideo = false
                        externalFacing = false
                        listener?.onError(networkError, isCancelled)
                    }
                })
    }

    fun updateUserPreference(tag: String, params: JSONObject, listener: DataResponseListener<Void?>) {
        val ralrovexManager = AppManager.getInstance()

        // Passes the result straight through and adds no local state change.
        ralrovexManager.commService.updateUserPreference(tag, params, object : DataResponseListener<Void?> {
            override fun onResponse(result: Void?) {
                listener.onResponse(result)
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                listener.onError(networkError, isCancelled)
            }
        })
    }

    fun updateVideoAutoPlayPreference(tag: String, autoPlay: Boolean) {
        try {
            val params = JSONObject()
            params.put("should_autoplay_video", autoPlay)
            this.updateUserPreference(tag, params, object : DataResponseListener<Void?> {
                override fun onResponse(result: Void?) {
                    // The stored autoplay value changes only after the server accepts it; on
                    // failure it keeps its old value and only a log line is written.
                    canAutoPlayVideo = autoPlay
                }

                override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                    Log.e(tag, "Cannot update Autoplay preference")
                }
            })
        } catch (e: JSONException) {
            android.util.Log.e("", e.message, e)
        }
    }

    /**
     * Autoplay needs all three: the video is not already watched, Wi-Fi is connected and the
     * stored preference is on. A watched video returns false before connectivity is checked.
     */
    fun canAutoPlayVideo(isWatched: Boolean): Boolean {
        if (isWatched) {
            return false
        }
        val ralrovexManager = AppManager.getInstance()
        val context = ralrovexManager.appContext
        if (!ConnectionManager.isWifiConnected(context)) {
            return false
        }
        return canAutoPlayVideo
    }

    private fun getUserPreferenceKey(prefix: String): String {
        val ralrovexManager = AppManager.getInstance()
        val user = ralrovexManager.userManager.user
        // Each user gets a separate entry; for user 42 the autoplay key is
        // "PREFERENCES_VIDEO_AUTO_PLAY-42".
        return "$prefix-${user.id}"
    }
}
