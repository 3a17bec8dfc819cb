/*
 * Routes caught exceptions and the user id to the shared FirebaseCrashlytics instance, and wraps
 * the existing default uncaught-exception handler.
 */
package com.ralrovex.saleshoodlib.utils.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralrovex.saleshoodlib.models.User

object Crashlytics {

    private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    fun handleException(e: Exception) {
        crashlytics.recordException(e)
    }

    fun setUser(user: User) {
        crashlytics.setUserId(user.idInString)
    }

    fun handleUncaughtException() {
        // The handler is read before replacing it, may be null, and is passed into the wrapper.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(UncaughtExceptionHandler(defaultHandler))
    }
}
