/*
 * Stores, reads and clears a login email in the app preferences under one fixed key; clearing
 * writes an empty string instead of removing the key.
 */
package com.ralrovex.saleshoodlib.managers

class LoginManager {

    fun saveLoginEmailTemporarily(email: String) {
        AppManager.getInstance().appPreference.saveString("APP_TEMPORARY_LOGIN_EMAIL", email)
    }

    fun getTemporaryLoginEmail(): String {
        return AppManager.getInstance().appPreference.getString("APP_TEMPORARY_LOGIN_EMAIL")
    }

    fun removeTemporaryLoginEmail() {
        AppManager.getInstance().appPreference.saveString("APP_TEMPORARY_LOGIN_EMAIL", "")
    }

}
